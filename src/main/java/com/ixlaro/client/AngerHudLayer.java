/*
 * Draws the anger gauge in the top-left corner of the HUD. It shows a frame from a vertical strip
 * atlas chosen by the anger/max ratio, then a face portrait chosen from the anger value, then an
 * "anger / max" label centred below. The layer reads all of its data from AngerHudState. It draws
 * nothing while the HUD is hidden, the GUI is off or there is no player. Once past those checks it
 * calls advanceFade every frame and uses the result as the opacity for everything it draws,
 * skipping the draw when that opacity is 0.01 or less.
 */
package com.ixlaro.client;

import com.ixlaro.api.patrol.PatrolTier;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;

public final class AngerHudLayer implements LayeredDraw.Layer {
    private static final int LEFT_OFFSET = 10;
    private static final int TOP_OFFSET = 10;
    private static final int HUD_WIDTH = 39;
    private static final int HUD_HEIGHT = 38;
    /**
     * The atlas height is 31 frames of 38 pixels (31 × 38 = 1178), one frame for each step from 0
     * to 30.
     */
    private static final int ATLAS_HEIGHT = 1178;
    private static final int FACE_WIDTH = 22;
    private static final int FACE_HEIGHT = 19;
    private static final int FACE_X = 15;
    private static final int FACE_Y = 16;

    private static final ResourceLocation ANGER_ATLAS = texture("anger_atlas_0_to_30");
    private static final ResourceLocation GRUNT_HAPPY = texture("grunt_happy");
    private static final ResourceLocation GRUNT_CAPTAIN = texture("grunt_captain");
    private static final ResourceLocation MAGE = texture("mage");
    private static final ResourceLocation BRUTE = texture("brute");

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (!AngerHudState.isVisible()) {
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.options.hideGui || minecraft.player == null) {
            return;
        }

        float opacity = AngerHudState.advanceFade();
        if (opacity <= 0.01F) {
            return;
        }

        int anger = AngerHudState.getAngerLevel();
        int max = AngerHudState.getMaxAngerLevel();
        // The anger ratio is scaled to 0..30 and clamped. For example, anger 12 of max 24 gives
        // round(15.0) = 15, which reads the atlas at v = 15 × 38 = 570.
        int frame = Math.clamp(Math.round(anger * 30.0F / max), 0, 30);
        ResourceLocation face = faceForAnger(anger);
        // The captain and brute faces sit two pixels higher than the others
        int faceY = FACE_Y - (face.equals(GRUNT_CAPTAIN) || face.equals(BRUTE) ? 2 : 0);

        // The alpha tint applies to both blits below, so the gauge and the face fade together.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, opacity);
        guiGraphics.blit(ANGER_ATLAS, LEFT_OFFSET, TOP_OFFSET, 0.0F, frame * HUD_HEIGHT,
                HUD_WIDTH, HUD_HEIGHT, HUD_WIDTH, ATLAS_HEIGHT);
        guiGraphics.blit(face, FACE_X, faceY, 0.0F, 0.0F,
                FACE_WIDTH, FACE_HEIGHT, FACE_WIDTH, FACE_HEIGHT);
        // Opaque white is restored so that anything drawn after this layer is not faded.
        guiGraphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);

        String amount = anger + " / " + max;
        int textColor = withAlpha(0xFFFFFFFF, opacity);
        // The label is centred under the 39-pixel gauge: x = 10 + (39 − text width) / 2, y = 10 +
        // 38 = 48.
        guiGraphics.drawString(minecraft.font, amount,
                LEFT_OFFSET + (HUD_WIDTH - minecraft.font.width(amount)) / 2,
                TOP_OFFSET + HUD_HEIGHT, textColor, true);
    }

    /**
     * Anger of 0 or less shows the happy grunt. Otherwise the patrol tier picks the face: 1–14
     * gives the captain, 15–24 the mage and 25 or more the brute.
     */
    private static ResourceLocation faceForAnger(int anger) {
        if (anger <= 0) {
            return GRUNT_HAPPY;
        }
        return switch (PatrolTier.fromAnger(anger)) {
            case SMALL -> GRUNT_CAPTAIN;
            case MEDIUM -> MAGE;
            case LARGE -> BRUTE;
        };
    }

    private static ResourceLocation texture(String name) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro",
                "textures/gui/anger_hud/" + name + ".png");
    }

    /**
     * Only the alpha byte is scaled. For example, 0xFFFFFFFF at opacity 0.5 gives alpha (int)
     * 127.5 = 127, so the result is 0x7FFFFFFF.
     */
    private static int withAlpha(int color, float opacity) {
        int alpha = (int) (((color >>> 24) & 0xFF) * opacity);
        return (alpha << 24) | (color & 0x00FFFFFF);
    }
}
