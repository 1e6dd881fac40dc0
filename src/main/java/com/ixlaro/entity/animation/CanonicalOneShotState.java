package com.ixlaro.entity.animation;

import java.util.function.IntUnaryOperator;

import software.bernie.geckolib.animation.AnimationController;

/**
 * Client view of a one-shot animation whose id and start tick come from the server (synced data).
 * The server's pair is the canonical one: a new id or start tick restarts the clip, and the clip
 * counts as over once its length has passed since the start tick, even while the id stays set.
 */
public final class CanonicalOneShotState {
    private int id;
    private long startTick;

    public void clear() {
        id = 0;
    }

    /**
     * Returns the id to show now, or 0 when nothing should play. {@code lengthTicks} maps an id to
     * the length of its clip in ticks.
     */
    public int update(AnimationController<?> controller, int wantedId, long wantedStartTick,
                      IntUnaryOperator lengthTicks, long now) {
        if (wantedId <= 0 || now - wantedStartTick >= lengthTicks.applyAsInt(wantedId)) {
            clear();
            return 0;
        }
        if (wantedId != id || wantedStartTick != startTick) {
            id = wantedId;
            startTick = wantedStartTick;
            // Without the reset a clip already shown last time (same id, later start) would not
            // replay, since the controller keeps a finished one-shot on its last frame.
            controller.forceAnimationReset();
            AnimationDebug.log("{} plays one-shot {} from tick {}", controller.getName(), wantedId, wantedStartTick);
        }
        return id;
    }
}
