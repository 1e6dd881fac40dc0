// Stand-in for Minecraft's ParticleStatus (the game is not available here): the particles video setting.
package net.minecraft.client;

public enum ParticleStatus {
    ALL,
    DECREASED,
    MINIMAL
}
