package com.ixlaro.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * The anger the HUD shows, as AngerHudPayload delivered it. After each update the HUD stays for a
 * few seconds, then fades out over one second and hides.
 */
public final class AngerHudState {
    /** Five seconds at full opacity after an update. */
    private static final int HOLD_TICKS = 100;
    /** Then one second of fading. */
    private static final int FADE_TICKS = 20;

    private static int angerLevel;
    private static int maxAngerLevel;
    private static boolean visible;
    private static long shownAt;
    /** The level the update came in; a HUD left over from a world the player has left isn't shown. */
    private static ClientLevel shownIn;

    private AngerHudState() {
    }

    /** Shows the given anger from now on, restarting the hold and fade. */
    public static void show(int anger, int maxAnger) {
        angerLevel = anger;
        maxAngerLevel = maxAnger;
        visible = true;
        shownAt = now();
        shownIn = Minecraft.getInstance().level;
    }

    public static boolean isVisible() {
        return visible && shownIn == Minecraft.getInstance().level;
    }

    /**
     * The opacity to draw at now: 1 during the hold, falling to 0 over the fade. Once it reaches
     * 0 the HUD hides until the next update.
     */
    public static float advanceFade() {
        long age = now() - shownAt;
        if (age >= HOLD_TICKS + FADE_TICKS) {
            visible = false;
            return 0.0F;
        }
        return age <= HOLD_TICKS ? 1.0F : 1.0F - (float) (age - HOLD_TICKS) / FADE_TICKS;
    }

    public static int getAngerLevel() {
        return angerLevel;
    }

    public static int getMaxAngerLevel() {
        return maxAngerLevel;
    }

    /** Game time of the client's level; the fade stands still while there is none. */
    private static long now() {
        Minecraft minecraft = Minecraft.getInstance();
        return minecraft.level == null ? shownAt : minecraft.level.getGameTime();
    }
}
