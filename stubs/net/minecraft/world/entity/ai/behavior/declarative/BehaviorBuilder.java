// Stand-in for Minecraft's BehaviorBuilder (the game is not available here): only the predicate behaviour the mod builds.
package net.minecraft.world.entity.ai.behavior.declarative;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.OneShot;

public final class BehaviorBuilder {
    private BehaviorBuilder() {
    }

    // Succeeds, doing nothing else, while the predicate holds.
    public static <E extends LivingEntity> OneShot<E> triggerIf(Predicate<E> predicate) {
        return new OneShot<>((level, entity, time) -> predicate.test(entity));
    }
}
