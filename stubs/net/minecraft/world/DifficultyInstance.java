// Stand-in for Minecraft's DifficultyInstance (the game is not available here): the difficulty where a mob spawns;
// the mod hands it on and reads nothing from it.
package net.minecraft.world;

public class DifficultyInstance {
}
