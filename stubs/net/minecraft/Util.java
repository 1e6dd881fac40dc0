// Stand-in for Minecraft's Util (the game is not available here): the clock the mod reads.
package net.minecraft;

public final class Util {
    private Util() {
    }

    /** Milliseconds from a fixed point, never going back (the game's monotonic clock). */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
