package com.ixlaro.client;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;

/**
 * The camera shake the client currently owes, as ScreenShakePayload delivered it. The camera reads
 * intensity() while it lasts; a stronger impact replaces a weaker one still running.
 */
public final class ScreenShakeState {
    /** The server sends the shake to players within 24 blocks; it fades to nothing at that edge. */
    private static final double RANGE = 24.0;
    /** A shake lasts half a second and fades linearly. */
    private static final int DURATION_TICKS = 10;

    private static float startIntensity;
    private static long startTick;

    private ScreenShakeState() {
    }

    public static void start(double x, double y, double z, float intensity) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.level == null) {
            return;
        }
        double distance = Math.sqrt(minecraft.player.distanceToSqr(x, y, z));
        float felt = intensity * (float) Math.max(0.0, 1.0 - distance / RANGE);
        long now = minecraft.level.getGameTime();
        if (felt > intensity(now)) {
            startIntensity = felt;
            startTick = now;
        }
    }

    /** Leaving a world drops its shake, so the next world's clock does not pick it up. */
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        startIntensity = 0.0F;
    }

    /** The shake left at the given game time, 0 once it has faded. */
    public static float intensity(long gameTime) {
        long age = gameTime - startTick;
        return age < 0 || age >= DURATION_TICKS ? 0.0F : startIntensity * (1.0F - (float) age / DURATION_TICKS);
    }
}
