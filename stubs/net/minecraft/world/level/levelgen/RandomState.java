// Stand-in for Minecraft's RandomState (the game is not available here): the noises of a world; biomes here come
// from the level, so it only hands out the climate sampler.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

public final class RandomState {
    private final Climate.Sampler sampler = new Climate.Sampler();

    public Climate.Sampler sampler() {
        return sampler;
    }
}
