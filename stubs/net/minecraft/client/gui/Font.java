// Stand-in for Minecraft's Font (the game is not available here): every glyph is 6 pixels wide and a line 9 high.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        int[] count = {0};
        text.accept((index, style, codepoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * 6;
    }

    /**
     * Wraps the text into rows no wider than maxWidth, breaking after the last space that fits (or inside a
     * word too long for a row) and at each line break; the space a row breaks at is dropped.
     */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> rows = new ArrayList<>();
        int perRow = Math.max(1, maxWidth / 6);
        for (String line : text.getString().split("\n", -1)) {
            while (line.length() > perRow) {
                int cut = line.lastIndexOf(' ', perRow);
                String row = line.substring(0, cut > 0 ? cut : perRow);
                rows.add(FormattedCharSequence.forward(row, Style.EMPTY));
                line = line.substring(cut > 0 ? cut + 1 : perRow);
            }
            rows.add(FormattedCharSequence.forward(line, Style.EMPTY));
        }
        return rows;
    }
}
