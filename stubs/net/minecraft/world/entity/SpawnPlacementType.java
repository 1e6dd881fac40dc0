// Stand-in for Minecraft's SpawnPlacementType (the game is not available here): whether a block can hold a
// natural spawn of a type.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public interface SpawnPlacementType {
    boolean isSpawnPositionOk(LevelReader level, BlockPos pos, EntityType<?> type);
}
