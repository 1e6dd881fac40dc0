// Stand-in for Minecraft's ItemDisplayContext (the game is not available here): how an item drawn is held.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE,
    THIRD_PERSON_RIGHT_HAND
}
