// Stand-in for Minecraft's MeleeAttackGoal (the game is not available here): chases the mob's target along a path, re-pathing now and then, and hits it once a second while it is within reach and in sight.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;

public class MeleeAttackGoal extends Goal {
    private static final int ATTACK_INTERVAL = 20;

    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private Path path;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive()) {
            return false;
        }
        path = mob.getNavigation().createPath(target, 0);
        return path != null || inReach(target);
    }

    // Without followingTargetEvenIfNotSeen the chase ends with the path; with it, while the target stays in the mob's restriction.
    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.getTarget();
        if (target == null || !target.isAlive() || target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        return followingTargetEvenIfNotSeen ? mob.isWithinRestriction(target.blockPosition()) : !mob.getNavigation().isDone();
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(path, speedModifier);
        mob.setAggressive(true);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) {
            return;
        }
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--ticksUntilNextPathRecalculation <= 0 && (followingTargetEvenIfNotSeen || mob.getSensing().hasLineOfSight(target))) {
            // Farther targets are re-pathed less often.
            double distance = mob.distanceToSqr(target);
            ticksUntilNextPathRecalculation = 4 + mob.getRandom().nextInt(7) + (distance > 1024.0D ? 10 : distance > 256.0D ? 5 : 0);
            if (!mob.getNavigation().moveTo(target, speedModifier)) {
                ticksUntilNextPathRecalculation += 15;
            }
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        if (ticksUntilNextAttack <= 0 && inReach(target) && mob.getSensing().hasLineOfSight(target)) {
            ticksUntilNextAttack = ATTACK_INTERVAL;
            mob.swing(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(target);
        }
    }

    // Reach: twice the mob's width, squared, plus the target's width.
    private boolean inReach(LivingEntity target) {
        double reach = mob.getBbWidth() * 2.0F;
        return mob.distanceToSqr(target) <= reach * reach + target.getBbWidth();
    }
}
