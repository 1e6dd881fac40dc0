// Stand-in for Minecraft's Tag (the game is not available here): one value of a saved tree, and the ids of its kinds.
package net.minecraft.nbt;

public interface Tag {
    int TAG_INT = 3;
    int TAG_COMPOUND = 10;
}
