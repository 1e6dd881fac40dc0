// Stand-in for Minecraft's SoundSource (the game is not available here): the volume slider a sound plays under.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
