// Stand-in for Minecraft's WrappedGoal (the game is not available here): a goal in a selector, with its priority and whether it runs.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    private final Goal goal;
    private final int priority;
    private boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    // Only a goal with a lower priority number displaces an interruptable running one.
    boolean canBeReplacedBy(WrappedGoal other) {
        return goal.isInterruptable() && other.priority < priority;
    }

    void start() {
        running = true;
        goal.start();
    }

    void stop() {
        running = false;
        goal.stop();
    }

    public boolean isRunning() {
        return running;
    }

    public Goal getGoal() {
        return goal;
    }
}
