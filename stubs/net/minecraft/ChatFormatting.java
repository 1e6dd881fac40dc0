// Stand-in for Minecraft's ChatFormatting (the game is not available here): the text colours and styles the mod names.
package net.minecraft;

public enum ChatFormatting {
    BLUE,
    DARK_GRAY,
    DARK_GREEN,
    GOLD,
    GRAY,
    GREEN,
    ITALIC,
    RED
}
