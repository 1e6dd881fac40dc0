// Stand-in for Minecraft's EntityDataSerializer (the game is not available here): the kind of a synched value.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
