// Stand-in for Minecraft's Climate (the game is not available here): the level keeps its biomes per cell, so the
// sampler that the game's noise biomes read carries nothing.
package net.minecraft.world.level.biome;

public final class Climate {
    private Climate() {
    }

    public static final class Sampler {
    }
}
