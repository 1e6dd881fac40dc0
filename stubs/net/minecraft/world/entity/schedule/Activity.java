// Stand-in for Minecraft's Activity (the game is not available here): the named groups of behaviours a brain switches between.
package net.minecraft.world.entity.schedule;

public final class Activity {
    public static final Activity CORE = new Activity();
    public static final Activity IDLE = new Activity();
    public static final Activity SWIM = new Activity();

    private Activity() {
    }
}
