// Stand-in for Minecraft's RangedAttackGoal (the game is not available here): walks toward the target until it is within the attack radius and has been seen for a quarter second, looks at it, and shoots whenever the interval (longer the farther the target is) runs out while the target is in sight.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    @Nullable
    private LivingEntity target;
    private int attackTime = -1;
    private int seeTime;

    /**
     * The game's class also has a constructor that takes one interval for both bounds. This stub
     * has only this one.
     */
    public RangedAttackGoal(RangedAttackMob rangedAttackMob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        this.rangedAttackMob = rangedAttackMob;
        // The cast is unchecked here. The game's constructor first throws IllegalArgumentException
        // for an argument that is not a LivingEntity.
        this.mob = (Mob) rangedAttackMob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity candidate = mob.getTarget();
        if (candidate == null || !candidate.isAlive()) {
            return false;
        }
        target = candidate;
        return true;
    }

    @Override
    public boolean canContinueToUse() {
        return canUse() || target.isAlive() && !mob.getNavigation().isDone();
    }

    @Override
    public void stop() {
        target = null;
        seeTime = 0;
        attackTime = -1;
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        double distance = Math.sqrt(mob.distanceToSqr(target));
        boolean canSee = mob.getSensing().hasLineOfSight(target);
        seeTime = canSee ? seeTime + 1 : 0;
        if (distance <= attackRadius && seeTime >= 5) {
            mob.getNavigation().stop();
        } else {
            mob.getNavigation().moveTo(target, speedModifier);
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        float share = (float) (distance / attackRadius);
        if (--attackTime == 0) {
            if (!canSee) {
                return;
            }
            rangedAttackMob.performRangedAttack(target, (float) Mth.clamp(share, 0.1D, 1.0D));
            attackTime = Mth.floor(attackIntervalMin + share * (attackIntervalMax - attackIntervalMin));
        } else if (attackTime < 0) {
            attackTime = Mth.floor(attackIntervalMin + share * (attackIntervalMax - attackIntervalMin));
        }
    }
}
