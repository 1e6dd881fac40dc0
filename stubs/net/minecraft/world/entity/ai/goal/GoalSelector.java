// Stand-in for Minecraft's GoalSelector (the game is not available here): runs a mob's goals by priority. Each control flag (MOVE, LOOK, JUMP, TARGET) is held by at most one running goal; a goal starts only when each of its flags is free, or held by an interruptable goal of a higher priority number, and not disabled.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);
    private int tickCount;

    public void addGoal(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public Set<WrappedGoal> getAvailableGoals() {
        return availableGoals;
    }

    public void setControlFlag(Goal.Flag flag, boolean enabled) {
        if (enabled) {
            disabledFlags.remove(flag);
        } else {
            disabledFlags.add(flag);
        }
    }

    // Called every tick: every other tick goals are stopped and started, and all running goals tick; in between
    // only the goals that require it tick.
    public void tick() {
        if (tickCount++ % 2 != 0) {
            availableGoals.stream().filter(w -> w.isRunning() && w.getGoal().requiresUpdateEveryTick()).forEach(w -> w.getGoal().tick());
            return;
        }
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.isRunning() && (hasDisabledFlag(wrapped) || !wrapped.getGoal().canContinueToUse())) {
                wrapped.stop();
            }
        }
        lockedFlags.values().removeIf(wrapped -> !wrapped.isRunning());
        for (WrappedGoal wrapped : availableGoals) {
            if (!wrapped.isRunning() && !hasDisabledFlag(wrapped) && flagsFreeFor(wrapped) && wrapped.getGoal().canUse()) {
                for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
                    WrappedGoal old = lockedFlags.put(flag, wrapped);
                    if (old != null && old.isRunning()) old.stop();
                }
                wrapped.start();
            }
        }
        availableGoals.stream().filter(WrappedGoal::isRunning).forEach(w -> w.getGoal().tick());
    }

    private boolean hasDisabledFlag(WrappedGoal wrapped) {
        return wrapped.getGoal().getFlags().stream().anyMatch(disabledFlags::contains);
    }

    private boolean flagsFreeFor(WrappedGoal wrapped) {
        for (Goal.Flag flag : wrapped.getGoal().getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.isRunning() && !holder.canBeReplacedBy(wrapped)) return false;
        }
        return true;
    }
}
