// Stand-in for Minecraft's SpawnerBlockEntity (the game is not available here): a mob spawner; it keeps its
// spawner settings as saved (SpawnData, SpawnPotentials, delays, counts and ranges). It spawns nothing here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class SpawnerBlockEntity extends BlockEntity {
    private CompoundTag spawner = new CompoundTag();

    public SpawnerBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.MOB_SPAWNER, pos, state);
    }

    protected SpawnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        spawner = tag.copy();
        spawner.remove("id");
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.merge(spawner.copy());
    }
}
