// Stand-in for Minecraft's TargetingConditions (the game is not available here): whether one living entity may pick another as a target: alive, within range, passing the selector, (for combat) attackable and not allied, and in the looking mob's line of sight unless that is waived.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0D;
    private boolean checkLineOfSight = true;
    @Nullable
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions forCombat() {
        return new TargetingConditions(true);
    }

    public static TargetingConditions forNonCombat() {
        return new TargetingConditions(false);
    }

    public TargetingConditions range(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions ignoreLineOfSight() {
        this.checkLineOfSight = false;
        return this;
    }

    public TargetingConditions selector(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean test(@Nullable LivingEntity tester, LivingEntity target) {
        if (tester == target || !target.isAlive() || selector != null && !selector.test(target)) {
            return false;
        }
        if (tester == null) {
            return true;
        }
        if (isCombat && (!tester.canAttack(target) || tester.isAlliedTo(target))) {
            return false;
        }
        if (range >= 0.0D && tester.distanceToSqr(target) > range * range) {
            return false;
        }
        return !checkLineOfSight || !(tester instanceof Mob mob) || mob.getSensing().hasLineOfSight(target);
    }
}
