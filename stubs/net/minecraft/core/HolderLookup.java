// Stand-in for Minecraft's HolderLookup (the game is not available here): the registries a save is read against.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
