// Stand-in for Minecraft's LevelReader (the game is not available here): the level as spawn rules read it.
package net.minecraft.world.level;

import net.minecraft.core.Holder;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getHeight(Heightmap.Types type, int x, int z);

    int getRawBrightness(BlockPos pos, int skyDarkening);

    int getSeaLevel();

    boolean isUnobstructed(Entity entity);

    boolean hasChunk(int chunkX, int chunkZ);

    Holder<Biome> getBiome(BlockPos pos);
}
