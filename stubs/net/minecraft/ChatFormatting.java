// Stand-in for Minecraft's ChatFormatting (the game is not available here): the text colours the mod names.
package net.minecraft;

public enum ChatFormatting {
    GRAY,
    DARK_GRAY,
    GOLD
}
