// Stand-in for Minecraft's AdvancementProgress (the game is not available here): which criteria of one
// advancement a player has; done when none remain.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> remaining;

    public AdvancementProgress(List<String> criteria) {
        this.remaining = new LinkedHashSet<>(criteria);
    }

    public boolean isDone() {
        return remaining.isEmpty();
    }

    /** False when the criterion was already granted or is not one of this advancement's. */
    public boolean grantProgress(String criterion) {
        return remaining.remove(criterion);
    }

    public Iterable<String> getRemainingCriteria() {
        return List.copyOf(remaining);
    }
}
