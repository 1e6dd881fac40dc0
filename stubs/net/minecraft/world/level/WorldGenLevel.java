// Stand-in for Minecraft's WorldGenLevel (the game is not available here): the level as generation writes it.
// Here generation writes straight into the ServerLevel, which implements this.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface WorldGenLevel extends ServerLevelAccessor, LevelHeightAccessor {
    long getSeed();

    boolean setBlock(BlockPos pos, BlockState state, int flags);

    DifficultyInstance getCurrentDifficultyAt(BlockPos pos);

    boolean noCollision(Entity entity, AABB area);

    void addFreshEntityWithPassengers(Entity entity);

    BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos);
}
