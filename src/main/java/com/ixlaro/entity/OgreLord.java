package com.ixlaro.entity;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * The Ogre King. His club rides on his back until he fights; then he smashes it down (a crushing
 * area blow that dazes, knocks shields aside and shakes the ground) or sweeps it wide. Only a
 * player's trap can catch him, and once he has torn free he cannot be caught again for a while.
 */
public class OgreLord extends OgreGrunt {
    private static final RawAnimation SMASH = RawAnimation.begin().thenPlay("CLUB_SMASH");
    private static final RawAnimation SWEEP = RawAnimation.begin().thenPlay("CLUB_SWEEP");
    private static final int SMASH_ID = 1;
    private static final int SWEEP_ID = 2;
    private static final int SMASH_TICKS = 55;
    private static final int SWEEP_TICKS = 45;
    /** Ticks after a trap catches him during which no trap can. */
    private static final int TRAP_IMMUNITY_TICKS = 1200;
    private static final MeleeAttackHit SMASH_HIT = new MeleeAttackHit(34,
            OgreDamage.multiplier(OgreDamage.Tier.KING, OgreDamage.Blow.CRUSHING), 0.3F, true, 2.6F, 1.1D,
            OgreDamage.BLAST_EDGE_SHARE, 0.45D, 60, 0, true, 0.0F, true, 1.6D, 0.0D, 0.0D, 0.0D, 0.0D);
    private static final MeleeAttackHit SWEEP_HIT = new MeleeAttackHit(26,
            OgreDamage.multiplier(OgreDamage.Tier.KING, OgreDamage.Blow.HEAVY), 0.15F, true, 3.0F, 1.4D,
            OgreDamage.ARC_EDGE_SHARE, 0.3D, 0, 0, false, 0.0F, false, 1.4D, 0.0D, 0.0D, 0.0D, 0.0D);

    private long trapImmuneUntil;

    public OgreLord(EntityType<? extends OgreLord> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 250;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 400.0D)
                .add(Attributes.ATTACK_DAMAGE, 18.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ARMOR, 16.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D);
    }

    @Override
    public boolean removeWhenFarAway(double distanceToClosestPlayer) {
        return false;
    }

    /** The club is in hand while he fights, on his back otherwise. */
    public boolean isClubInHand() {
        return isAggressive() || getSyncedGruntAttackId() != 0;
    }

    /** His blows are full-body clips; the model's own head turning fades out under them. */
    public boolean isProceduralHeadTrackingSuppressed() {
        return getSyncedGruntAttackId() != 0;
    }

    public boolean canBeTrapped() {
        return isAlive() && level().getGameTime() >= trapImmuneUntil;
    }

    /** Caught: he roars, and no trap holds him again for a minute. */
    public void onTrapped() {
        trapImmuneUntil = level().getGameTime() + TRAP_IMMUNITY_TICKS;
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.5F, 0.6F);
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        if (getRandom().nextInt(3) == 0) {
            startGruntAttack(SWEEP_ID, 0);
            return new MeleeAttackPlan(60, SWEEP_TICKS, List.of(SWEEP_HIT));
        }
        startGruntAttack(SMASH_ID, 0);
        return new MeleeAttackPlan(75, SMASH_TICKS, List.of(SMASH_HIT));
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return attackId == SWEEP_ID ? SWEEP : SMASH;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return attackId == SWEEP_ID ? SWEEP_TICKS : SMASH_TICKS;
    }
}
