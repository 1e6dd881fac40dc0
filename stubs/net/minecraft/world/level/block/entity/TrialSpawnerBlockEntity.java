// Stand-in for Minecraft's TrialSpawnerBlockEntity (the game is not available here): a trial spawner; it keeps its
// settings as saved (spawn_data and its configs), as the spawner stand-in does. It spawns nothing here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TrialSpawnerBlockEntity extends SpawnerBlockEntity {
    public TrialSpawnerBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.TRIAL_SPAWNER, pos, state);
    }
}
