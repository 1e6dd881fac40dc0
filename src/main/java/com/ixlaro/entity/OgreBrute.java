package com.ixlaro.entity;

import com.ixlaro.effect.CombatEffects;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * The big armoured ogre. Its signature blow is a two-handed ground slam (a wide smack that dazes,
 * breaks the ground and rings out a shockwave); between slams it backhands. A brute stuck against
 * a wall while chasing smashes through it.
 */
public class OgreBrute extends OgreGrunt {
    private static final RawAnimation SLAM = RawAnimation.begin().thenPlay("GROUND_SLAM");
    private static final RawAnimation BACKHAND = RawAnimation.begin().thenPlay("BACKHAND");
    private static final int SLAM_ID = 1;
    private static final int BACKHAND_ID = 2;
    private static final int SLAM_TICKS = 50;
    private static final int SLAM_IMPACT_TICK = 30;
    private static final int BACKHAND_TICKS = 40;
    private static final int SLAM_DAZE_TICKS = 60;
    private static final MeleeAttackHit BACKHAND_HIT = new MeleeAttackHit(22,
            OgreDamage.multiplier(OgreDamage.Tier.BRUTE, OgreDamage.Blow.STANDARD), 0.2F, true, 2.0F, 1.0D,
            OgreDamage.ARC_EDGE_SHARE, 0.35D, 0, 0, false, 0.0F, false, 1.2D, 0.0D, 0.0D, 0.0D, 0.0D);

    private boolean slamming;

    public OgreBrute(EntityType<? extends OgreBrute> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 50;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 140.0D)
                .add(Attributes.ATTACK_DAMAGE, 11.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.24D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D);
    }

    /** The slam is a full-body clip, so the model's own head turning is faded out under it. */
    public boolean isProceduralHeadTrackingSuppressed() {
        return getSyncedGruntAttackId() == SLAM_ID;
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        // Slam every other time on average; the slam is a smack on its impact frame.
        if (getRandom().nextBoolean()) {
            startGruntAttack(SLAM_ID, 0);
            scheduleStrike(SLAM_IMPACT_TICK);
            return new MeleeAttackPlan(80, SLAM_TICKS, List.of());
        }
        startGruntAttack(BACKHAND_ID, 0);
        return new MeleeAttackPlan(55, BACKHAND_TICKS, List.of(BACKHAND_HIT));
    }

    @Override
    protected void performStrike(int attackId) {
        Vec3 impact;
        slamming = true;
        try {
            impact = performSmack(0.0D);
        } finally {
            slamming = false;
        }
        if (impact != null && level() instanceof ServerLevel level) {
            StaticShockwaveParticles.spawn(level, impact, (float) (SMACK_RADIUS * getSmackScale()));
            OgreGroundBreaker.breakAround(level, this, impact, 1.5D, 3, 0.35F, OgreGroundBreaker.Strength.HEAVY);
        }
    }

    // Targets the slam hurts are dazed as well.
    @Override
    protected boolean doScaledHurtTarget(LivingEntity target, float damageMultiplier, float armorPierceFraction) {
        boolean hurt = super.doScaledHurtTarget(target, damageMultiplier, armorPierceFraction);
        if (hurt && slamming && target.isAlive()) {
            CombatEffects.applyDazed(target, SLAM_DAZE_TICKS, this);
        }
        return hurt;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        // Once a second while chasing into a wall, break a couple of blocks in front of the chest.
        if (getTarget() != null && horizontalCollision && tickCount % 20 == 0 && level() instanceof ServerLevel level) {
            Vec3 ahead = position().add(Vec3.directionFromRotation(0.0F, getYRot()).scale(getBbWidth())).add(0.0D, 1.0D, 0.0D);
            OgreGroundBreaker.breakNearby(level, this, ahead, 2, OgreGroundBreaker.Strength.HEAVY);
        }
    }

    @Override
    protected double getSmackScale() {
        return 1.35D;
    }

    @Override
    protected double getSmackReach() {
        return 1.5D;
    }

    @Override
    protected float getSmackDamage() {
        return OgreDamage.raw(OgreDamage.Tier.BRUTE, OgreDamage.Blow.HEAVY);
    }

    @Override
    protected float getSmackPower() {
        return 1.5F;
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return attackId == SLAM_ID ? SLAM : BACKHAND;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return attackId == SLAM_ID ? SLAM_TICKS : BACKHAND_TICKS;
    }
}
