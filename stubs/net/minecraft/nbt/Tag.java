// Stand-in for Minecraft's Tag (the game is not available here): one value of a saved tree.
package net.minecraft.nbt;

public interface Tag {
}
