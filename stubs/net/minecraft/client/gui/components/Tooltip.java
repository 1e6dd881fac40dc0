// Stand-in for Minecraft's Tooltip (the game is not available here): the text a widget shows when hovered.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public final class Tooltip {
    private final Component message;

    private Tooltip(Component message) {
        this.message = message;
    }

    public static Tooltip create(Component message) {
        return new Tooltip(message);
    }

    /** (host) The text, as the player reads it when hovering the widget. */
    public Component message() {
        return message;
    }
}
