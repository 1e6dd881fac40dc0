// Stand-in for Minecraft's Font (the game is not available here): every glyph is 6 pixels wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return text.length() * 6;
    }
}
