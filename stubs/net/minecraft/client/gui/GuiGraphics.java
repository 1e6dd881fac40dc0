// Stand-in for Minecraft's GuiGraphics (the game is not available here): nothing is drawn; each string is
// recorded with its position, so a screen can be read as text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final List<String> drawn = new ArrayList<>();

    /** Returns the x just past the text, as the game's does. */
    public int drawString(Font font, String text, int x, int y, int color) {
        drawn.add(text + " @" + x + "," + y);
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    /** (host) What was drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }
}
