// Stand-in for Minecraft's UseAnim (the game is not available here): the pose a held item is used in.
package net.minecraft.world.item;

public enum UseAnim {
    NONE,
    EAT,
    SPEAR,
    TOOT_HORN
}
