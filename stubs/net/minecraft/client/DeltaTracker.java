// Stand-in for Minecraft's DeltaTracker (the game is not available here): the frame's timing, handed to each HUD layer.
package net.minecraft.client;

public interface DeltaTracker {
    /** A frame drawn right on a tick: the host draws only such frames. */
    DeltaTracker ZERO = new DeltaTracker() {
    };
}
