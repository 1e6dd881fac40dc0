// Stand-in for Minecraft's GuiGraphics (the game is not available here): nothing is drawn; each string is recorded
// with where it lands on the screen (through the pose), so a screen or HUD can be read, and so is each texture drawn
// from a file, with its size; rectangles are kept as corners and colour.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    /** Returns the x just past the text, as the game's does. */
    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    /** An empty string leaves no mark, so it is not recorded. */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (!text.isEmpty()) {
            drawn.add(text + " @" + at(x, y));
        }
        return x + font.width(text);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        fills.add(new int[] {minX, minY, maxX, maxY, color});
    }

    public void blit(ResourceLocation atlas, int x, int y, float uOffset, float vOffset, int width, int height,
            int textureWidth, int textureHeight) {
        drawn.add(atlas + " " + width + "x" + height + " @" + at(x, y));
    }

    public void blit(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
    }

    /** Where a point of the current pose lands on the screen. */
    private String at(int x, int y) {
        Vector3f point = pose.pose().transformPosition(new Vector3f(x, y, 0));
        return Math.round(point.x) + "," + Math.round(point.y);
    }

    /** (host) The strings drawn, in order. */
    public List<String> drawn() {
        return drawn;
    }

    /** (host) The rectangles filled, as {minX, minY, maxX, maxY, colour}, in order. */
    public List<int[]> fills() {
        return fills;
    }
}
