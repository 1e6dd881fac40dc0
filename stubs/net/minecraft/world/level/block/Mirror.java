// Stand-in for Minecraft's Mirror (the game is not available here): LEFT_RIGHT flips z, FRONT_BACK flips x.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE,
    LEFT_RIGHT,
    FRONT_BACK
}
