// Stand-in for Minecraft's Biome (the game is not available here): the mod tells biomes apart by key only.
package net.minecraft.world.level.biome;

public final class Biome {
}
