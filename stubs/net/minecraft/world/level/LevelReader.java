// Stand-in for Minecraft's LevelReader (the game is not available here): the level as spawn rules read it.
package net.minecraft.world.level;

import net.minecraft.core.Holder;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);

    int getRawBrightness(BlockPos pos, int skyDarkening);

    int getSeaLevel();

    boolean isUnobstructed(Entity entity);

    /** Whether a fluid fills any block the box reaches into. */
    default boolean containsAnyLiquid(AABB box) {
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
            if (!getFluidState(pos).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    boolean hasChunk(int chunkX, int chunkZ);

    Holder<Biome> getBiome(BlockPos pos);
}
