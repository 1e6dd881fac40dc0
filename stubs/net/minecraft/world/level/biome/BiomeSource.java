// Stand-in for Minecraft's BiomeSource (the game is not available here): the biomes come from the level, which keeps
// one per 4x4x4 cell (the fillbiome command sets them).
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.world.level.LevelReader;

public class BiomeSource {
    private final LevelReader level;

    public BiomeSource(LevelReader level) {
        this.level = level;
    }

    public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ, Climate.Sampler sampler) {
        return level.getBiome(new BlockPos(QuartPos.toBlock(quartX), QuartPos.toBlock(quartY), QuartPos.toBlock(quartZ)));
    }
}
