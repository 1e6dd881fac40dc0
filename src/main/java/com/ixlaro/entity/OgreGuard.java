package com.ixlaro.entity;

import com.ixlaro.ModItems;

import java.util.List;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * A spear guard. Up close it stabs (a long, narrow thrust that pierces armour and knocks a shield
 * aside); a target standing off at range gets the spear thrown at it, and the guard has no blow
 * until it has fetched the spear back.
 */
public class OgreGuard extends OgreGrunt {
    private static final EntityDataAccessor<Boolean> DATA_SPEAR_OUT =
            SynchedEntityData.defineId(OgreGuard.class, EntityDataSerializers.BOOLEAN);
    private static final RawAnimation STAB = RawAnimation.begin().thenPlay("SPEAR_STAB");
    private static final RawAnimation THROW = RawAnimation.begin().thenPlay("SPEAR_THROW");
    private static final int STAB_ID = 1;
    private static final int THROW_ID = 2;
    private static final int STAB_TICKS = 35;
    private static final int THROW_TICKS = 30;
    private static final int THROW_RELEASE_TICK = 14;
    private static final double STAB_REACH = 3.0D;
    private static final double THROW_MIN_RANGE = 6.0D;
    private static final double THROW_MAX_RANGE = 16.0D;
    /** Ticks until a thrown spear is back in hand. */
    private static final int SPEAR_RETURN_TICKS = 100;
    /** How far the spear tips forward at the height of the thrust, in degrees. */
    private static final float STAB_TILT_DEGREES = 35.0F;
    private static final MeleeAttackHit STAB_HIT = new MeleeAttackHit(18,
            OgreDamage.multiplier(OgreDamage.Tier.GUARD, OgreDamage.Blow.STANDARD), 0.25F, false, 0.0F, 0.5D,
            0.0F, 0.1D, 0, 0, true, 0.0F, false, 0.0D, 0.0D, STAB_REACH, 0.35D, 35.0D);

    private long spearBackAt;

    public OgreGuard(EntityType<? extends OgreGuard> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 70.0D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ARMOR, 8.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_SPEAR_OUT, false);
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.HUNTERS_SPEAR.get()));
    }

    /** True while a stab is under way: the guard's own hits count as spear stabs only then. */
    public boolean isSpearStab() {
        return getSyncedGruntAttackId() == STAB_ID;
    }

    /** The spear is drawn in hand unless it has been thrown and not yet fetched back. */
    public boolean shouldRenderHeldSpear() {
        return !entityData.get(DATA_SPEAR_OUT);
    }

    /** In the stab the spear is held point-forward. */
    public boolean isSpearStabPose() {
        return isSpearStab() && getGruntAttackProgress(0.0F) >= 0.0F;
    }

    /** The thrust tips the spear forward and back once over the stab clip; 0 outside a stab. */
    public float getStabSpearTiltDegrees(float partialTick) {
        float progress = isSpearStab() ? getGruntAttackProgress(partialTick) : -1.0F;
        return progress < 0.0F ? 0.0F : -STAB_TILT_DEGREES * Mth.sin(progress * Mth.PI);
    }

    private boolean canThrowAt(LivingEntity target) {
        double distanceSqr = distanceToSqr(target);
        return shouldRenderHeldSpear() && distanceSqr >= THROW_MIN_RANGE * THROW_MIN_RANGE
                && distanceSqr <= THROW_MAX_RANGE * THROW_MAX_RANGE;
    }

    @Override
    protected double getMeleeAttackReachSqr(LivingEntity target) {
        if (!shouldRenderHeldSpear()) {
            return -1.0D;
        }
        if (canThrowAt(target)) {
            return THROW_MAX_RANGE * THROW_MAX_RANGE;
        }
        double reach = (getBbWidth() + target.getBbWidth()) * 0.5D + STAB_REACH;
        return reach * reach;
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        LivingEntity target = getTarget();
        if (target != null && canThrowAt(target)) {
            startGruntAttack(THROW_ID, 0);
            scheduleStrike(THROW_RELEASE_TICK);
            return new MeleeAttackPlan(45, THROW_TICKS, List.of());
        }
        startGruntAttack(STAB_ID, 0);
        return new MeleeAttackPlan(50, STAB_TICKS, List.of(STAB_HIT));
    }

    @Override
    protected void performStrike(int attackId) {
        LivingEntity target = getTarget();
        if (attackId != THROW_ID || target == null || !target.isAlive()) {
            return;
        }
        OgreSpear spear = new OgreSpear(level(), this, OgreDamage.raw(OgreDamage.Tier.GUARD, OgreDamage.Blow.HEAVY));
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        // Aimed at the target's middle, lifted a little with distance so the drop carries it there.
        double dy = target.getY(0.5D) - spear.getY() + Math.sqrt(dx * dx + dz * dz) * 0.1D;
        spear.shoot(dx, dy, dz, 1.8F, 2.0F);
        level().addFreshEntity(spear);
        level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.HOSTILE, 1.0F, 0.5F);
        entityData.set(DATA_SPEAR_OUT, true);
        spearBackAt = level().getGameTime() + SPEAR_RETURN_TICKS;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (!shouldRenderHeldSpear() && level().getGameTime() >= spearBackAt) {
            entityData.set(DATA_SPEAR_OUT, false);
        }
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return attackId == THROW_ID ? THROW : STAB;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return attackId == THROW_ID ? THROW_TICKS : STAB_TICKS;
    }
}
