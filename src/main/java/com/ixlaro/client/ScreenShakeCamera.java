package com.ixlaro.client;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * The client side of ScreenShakePayload: while ScreenShakeState still holds a shake, each frame turns
 * the view a little off the player's own facing, by as much as the fading intensity allows.
 */
public final class ScreenShakeCamera {
    /** Degrees the view may turn at intensity 1; the boar's wall impact (0.8) turns it up to 4. */
    private static final float DEGREES_PER_INTENSITY = 5.0F;

    private ScreenShakeCamera() {
    }

    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return;
        }
        long now = minecraft.level.getGameTime();
        float amount = ScreenShakeState.intensity(now) * DEGREES_PER_INTENSITY;
        if (amount <= 0.0F) {
            return;
        }
        // Sines of unrelated frequencies jitter each axis its own way, yet move smoothly between
        // frames, where random offsets would flicker at a high frame rate.
        double time = now + event.getPartialTick();
        event.setYaw(event.getYaw() + amount * (float) Math.sin(time * 2.3));
        event.setPitch(event.getPitch() + amount * (float) Math.sin(time * 3.1 + 1.0));
        // The tilt stays smaller: a rolling horizon is the most unsettling part of a shake.
        event.setRoll(event.getRoll() + amount * 0.5F * (float) Math.sin(time * 1.7 + 2.0));
    }
}
