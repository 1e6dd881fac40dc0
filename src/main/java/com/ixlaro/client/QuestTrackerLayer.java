package com.ixlaro.client;

import com.ixlaro.tribute.OgreQuest;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.network.chat.Component;

/**
 * The errand panel in the top-left corner of the HUD.
 *
 * <p>Layout, top to bottom:
 * <ul>
 *   <li>a gold header</li>
 *   <li>the quest objective in white</li>
 *   <li>a progress line: {@code progress / target} while the errand is being run,
 *       or where to report once it is met (the king or the captain)</li>
 * </ul>
 *
 * <p>It lists only the current quest, never the rest of the chain.
 */
public final class QuestTrackerLayer implements LayeredDraw.Layer {

    /**
     * Text starts at LEFT + PADDING + 1 = 16, clearing the 2px gold bar that spans x 10 to 12.
     */
    private static final int LEFT = 10;
    /** Top edge while the anger HUD is hidden. */
    private static final int TOP = 10;
    /** Top edge once the anger HUD is up, so the panel sits below it. */
    private static final int BELOW_ANGER_HUD = 62;
    private static final int PADDING = 5;
    private static final int GOLD = 0xFFE6C24A;

    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        // Must run before the early return below, or the opacity would freeze at its last value
        // whenever the panel is skipped.
        float opacity = QuestTrackerState.advanceFade(); // still animates while hidden

        OgreQuest quest = OgreQuest.byOrdinal(QuestTrackerState.quest());
        // Anything under 1% opacity is not drawn at all. A null quest means there is nothing to
        // show.
        if (opacity <= 0.01F || quest == null || minecraft.options.hideGui || minecraft.player == null) {
            return;
        }

        // Progress at or above the target counts as met, so an overshoot still shows the report
        // line.
        boolean met = QuestTrackerState.progress() >= quest.target();
        Component header = Component.translatable("hud.ixlaro.errand");
        Component objective = Component.translatable("quest.ixlaro." + quest.id() + ".goal");
        Component progress = met
                ? Component.translatable(QuestTrackerState.king()
                        ? "hud.ixlaro.errand.report_king"
                        : "hud.ixlaro.errand.report_captain")
                : Component.literal(QuestTrackerState.progress() + " / " + quest.target());

        Font font = minecraft.font;
        // The panel is as wide as its widest line plus padding on both sides. For example, a
        // widest line of 80px gives 90px.
        int width = Math.max(font.width(header), Math.max(font.width(objective), font.width(progress))) + PADDING * 2;
        // Three lines, 2px gaps after the first two lines, and padding top and bottom. With
        // lineHeight 9 this is 27 + 10 + 4 = 41px.
        int height = font.lineHeight * 3 + PADDING * 2 + 4;
        int top = AngerHudState.isVisible() ? BELOW_ANGER_HUD : TOP;

        graphics.fill(LEFT, top, LEFT + width, top + height, withAlpha(0xAA000000, opacity));
        // Gold accent bar along the left edge.
        graphics.fill(LEFT, top, LEFT + 2, top + height, withAlpha(GOLD, opacity));

        int x = LEFT + PADDING + 1;
        int y = top + PADDING;
        graphics.drawString(font, header, x, y, withAlpha(GOLD, opacity), true);
        graphics.drawString(font, objective, x, y + font.lineHeight + 2, withAlpha(0xFFFFFFFF, opacity), true);
        graphics.drawString(font, progress, x, y + font.lineHeight * 2 + 4,
                withAlpha(met ? GOLD : 0xFFBBBBBB, opacity), true);
    }

    /**
     * Scales the colour's own alpha by opacity and keeps its RGB. For example, 0xAA (170) at 0.5
     * becomes 85 (0x55), truncated toward zero.
     */
    private static int withAlpha(int color, float opacity) {
        int alpha = (int) (((color >>> 24) & 0xFF) * opacity);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
