/*
 * Replaces the vanilla boss bar for any boss whose shown name starts with "Ogre King" with a
 * two-texture bar. The empty frame is drawn in full, then the filled texture is cropped to the
 * boss's progress and laid over it. onBossBarRender is the entry point for the overlay event, and
 * every other boss is left alone, so vanilla draws it as usual.
 */
package com.ixlaro.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;

public final class RoyalDefensesHud {
    private static final String OGRE_KING_TITLE = "Ogre King";

    private static final ResourceLocation OGRE_KING_EMPTY = ResourceLocation.fromNamespaceAndPath(
            "ixlaro",
            "textures/gui/ogre_king_boss_bar_empty.png"
    );
    private static final ResourceLocation OGRE_KING_FULL = ResourceLocation.fromNamespaceAndPath(
            "ixlaro",
            "textures/gui/ogre_king_boss_bar_full.png"
    );
    private static final int KING_BAR_WIDTH = 256;
    private static final int KING_BAR_HEIGHT = 32;
    private static final int KING_FILL_X = 18;
    private static final int KING_FILL_WIDTH = 220;

    private RoyalDefensesHud() {
    }

    public static void onBossBarRender(CustomizeGuiOverlayEvent.BossEventProgress event) {
        Component name = event.getBossEvent().getName();
        // The check is a prefix match on the plain string, so any name that begins with the title
        // gets the custom bar.
        if (name.getString().startsWith(OGRE_KING_TITLE)) {
            renderOgreKingBar(event);
        }
    }

    private static void renderOgreKingBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
        // Cancelling the event keeps vanilla from drawing its own bar for this boss.
        event.setCanceled(true);
        // Reserve a taller slot for the custom bar.
        event.setIncrement(34);

        GuiGraphics graphics = event.getGuiGraphics();
        // The bar is centred across the scaled screen. On a screen 427 wide, left = (427 - 256) /
        // 2 = 85.
        int left = (event.getWindow().getGuiScaledWidth() - KING_BAR_WIDTH) / 2;
        int top = event.getY() - 8;

        graphics.blit(
                OGRE_KING_EMPTY,
                left,
                top,
                0.0F,
                0.0F,
                KING_BAR_WIDTH,
                KING_BAR_HEIGHT,
                KING_BAR_WIDTH,
                KING_BAR_HEIGHT
        );

        // The fill covers only the 220-pixel inner area that starts 18 pixels in. Progress 0.5
        // gives round(110.0) = 110 pixels, and the clamp keeps stray progress values within
        // 0..220.
        int filledWidth = Mth.clamp(
                Math.round(event.getBossEvent().getProgress() * KING_FILL_WIDTH),
                0,
                KING_FILL_WIDTH
        );
        if (filledWidth > 0) {
            // The texture u offset equals the screen offset of 18, so the cropped fill lines up
            // pixel for pixel with the frame beneath it.
            graphics.blit(
                    OGRE_KING_FULL,
                    left + KING_FILL_X,
                    top,
                    KING_FILL_X,
                    0.0F,
                    filledWidth,
                    KING_BAR_HEIGHT,
                    KING_BAR_WIDTH,
                    KING_BAR_HEIGHT
            );
        }
    }
}
