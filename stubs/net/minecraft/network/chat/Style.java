// Stand-in for Minecraft's Style (the game is not available here): text styles do not show in plain text, so
// there is only the empty one.
package net.minecraft.network.chat;

public final class Style {
    public static final Style EMPTY = new Style();

    private Style() {
    }
}
