// Stand-in for Minecraft's DataFixTypes (the game is not available here): the stand-in upgrades no old data.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
