package com.ixlaro.client;

import net.minecraft.client.Minecraft;

/**
 * What the errand HUD shows, read back by {@link QuestTrackerLayer}.
 *
 * <p>The panel is not on screen all the time: it fades in when the errand
 * changes, or while it is held, and fades out once neither applies.
 * Fading is opacity alone - the panel keeps one size.
 */
public final class QuestTrackerState {

    /** Ticks the panel stays up after the errand changes. */
    private static final long SHOW_TICKS_AFTER_CHANGE = 160;

    /** A quest ordinal, or {@code -1} for "no errand". */
    private static int quest = -1;
    /**
     * Raw count compared against the quest target by the layer.
     */
    private static int progress;
    /**
     * Selects the report line: the king when true, the captain otherwise.
     */
    private static boolean king;
    private static boolean held;

    /** Game time until which the panel stays up regardless of {@link #held}. */
    private static long showUntil;
    /** Current on-screen opacity, eased toward {@code 0} or {@code 1}. */
    private static float opacity;

    private QuestTrackerState() {
    }

    /**
     * Replaces the shown quest state with fresh values.
     */
    public static void update(int newQuest, int newProgress, boolean newKing) {
        // A change to king alone does not re-show the panel.
        boolean changed = newQuest != quest || newProgress != progress;
        quest = newQuest;
        progress = newProgress;
        king = newKing;
        // Clearing the errand (newQuest below 0) never triggers the show window.
        if (changed && newQuest >= 0) {
            // Show the new goal immediately, without the player holding anything.
            showUntil = now() + SHOW_TICKS_AFTER_CHANGE;
        }
    }

    public static void setHeld(boolean isHeld) {
        held = isHeld;
    }

    public static int quest() {
        return quest;
    }

    public static int progress() {
        return progress;
    }

    public static boolean king() {
        return king;
    }

    /** Eased on-screen opacity, advanced one step per frame. */
    public static float advanceFade() {
        // No errand means hidden, even while held.
        boolean show = quest >= 0 && (held || now() < showUntil);
        // Steps once per frame, not per tick. Fading in takes 13 frames from 0 to 1, and fading
        // out takes 25.
        opacity = Math.clamp(opacity + (show ? 0.08F : -0.04F), 0.0F, 1.0F);
        return opacity;
    }

    private static long now() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded, game time reads 0.
        return minecraft.level == null ? 0L : minecraft.level.getGameTime();
    }
}
