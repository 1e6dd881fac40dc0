// Stand-in for Minecraft's Difficulty (the game is not available here).
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD
}
