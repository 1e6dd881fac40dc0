// Stand-in for Minecraft's ChunkGenerator (the game is not available here): there is no noise terrain, so the
// heights a structure reads are those of the level's own blocks (flat ground, or whatever was placed).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public class ChunkGenerator {
    private final LevelReader level;

    public ChunkGenerator(LevelReader level) {
        this.level = level;
    }

    public int getSeaLevel() {
        return level.getSeaLevel();
    }

    /** The first free y above the column's highest block that counts for the heightmap type. */
    public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor heightAccessor, RandomState randomState) {
        return level.getHeight(type, x, z);
    }
}
