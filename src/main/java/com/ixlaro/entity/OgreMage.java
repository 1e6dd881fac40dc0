package com.ixlaro.entity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * The swamp mage. Its attack is a cast: the stone in its staff glows, and a line of bog fangs
 * bursts from the ground toward the target. It keeps its distance, and when badly hurt it stops
 * to drink a healing brew.
 */
public class OgreMage extends OgreGrunt {
    private static final EntityDataAccessor<Boolean> DATA_DRINKING =
            SynchedEntityData.defineId(OgreMage.class, EntityDataSerializers.BOOLEAN);
    private static final RawAnimation CAST = RawAnimation.begin().thenPlay("CAST");
    private static final int CAST_ID = 1;
    private static final int CAST_TICKS = 30;
    private static final int CAST_RELEASE_TICK = 20;
    private static final int CAST_RECOVERY_TICKS = 80;
    private static final double CAST_RANGE = 14.0D;
    /** The mage stops closing in this far from its target. */
    private static final double KEEP_AWAY = 7.0D;
    private static final int FANG_COUNT = 12;
    private static final double FANG_SPACING = 1.25D;
    private static final int DRINK_TICKS = 32;
    private static final int DRINK_COOLDOWN_TICKS = 400;
    private static final float DRINK_HEAL = 12.0F;

    private long drinkEndsAt;
    private long nextDrinkAt;

    public OgreMage(EntityType<? extends OgreMage> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 35;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 50.0D)
                .add(Attributes.ATTACK_DAMAGE, 6.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ARMOR, 2.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_DRINKING, false);
    }

    /** The brew in the left hand, shown only while drinking. */
    public ItemStack getVisiblePotionStack() {
        return entityData.get(DATA_DRINKING) ? new ItemStack(Items.POTION) : ItemStack.EMPTY;
    }

    public boolean isStoneGlowing() {
        return getSyncedGruntAttackId() == CAST_ID;
    }

    /** Casting and drinking are full-body clips; the model's own head turning fades out under them. */
    public boolean isProceduralHeadTrackingSuppressed() {
        return isStoneGlowing() || entityData.get(DATA_DRINKING);
    }

    @Override
    protected double getMeleeAttackReachSqr(LivingEntity target) {
        // No casting with a brew at the lips.
        return entityData.get(DATA_DRINKING) ? -1.0D : CAST_RANGE * CAST_RANGE;
    }

    // Casting range is not where it stops: it keeps closing in (to get a clear line) until KEEP_AWAY.
    @Override
    protected boolean keepsMovingThroughAttackRange() {
        return true;
    }

    @Override
    protected boolean shouldHoldCombatSpacing(LivingEntity target) {
        return distanceToSqr(target) <= KEEP_AWAY * KEEP_AWAY || super.shouldHoldCombatSpacing(target);
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        startGruntAttack(CAST_ID, 0);
        scheduleStrike(CAST_RELEASE_TICK);
        return new MeleeAttackPlan(CAST_RECOVERY_TICKS, CAST_TICKS, List.of());
    }

    @Override
    protected void performStrike(int attackId) {
        LivingEntity target = getTarget();
        if (target == null || !target.isAlive()) {
            return;
        }
        // Fangs run from just ahead of the mage along the line to the target, each one tick later
        // than the one before, like a wave through the ground.
        double low = Math.min(getY(), target.getY());
        double high = Math.max(getY(), target.getY()) + 1.0D;
        float angle = (float) Mth.atan2(target.getZ() - getZ(), target.getX() - getX());
        for (int i = 0; i < FANG_COUNT; i++) {
            double distance = FANG_SPACING * (i + 1);
            double x = getX() + Mth.cos(angle) * distance;
            double z = getZ() + Mth.sin(angle) * distance;
            double y = groundBetween(x, z, low, high);
            if (!Double.isNaN(y)) {
                level().addFreshEntity(new BogFangs(level(), x, y, z, angle, i, this));
            }
        }
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.0F, 0.8F);
    }

    /** The top of the highest standable block between the two heights, or NaN if there is none. */
    private double groundBetween(double x, double z, double low, double high) {
        for (int y = Mth.floor(high); y >= Mth.floor(low) - 1; y--) {
            BlockPos feet = BlockPos.containing(x, y, z);
            if (level().getBlockState(feet).isAir()
                    && level().getBlockState(feet.below()).isFaceSturdy(level(), feet.below(), Direction.UP)) {
                return feet.getY();
            }
        }
        return Double.NaN;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        long now = level().getGameTime();
        if (entityData.get(DATA_DRINKING)) {
            if (now >= drinkEndsAt) {
                entityData.set(DATA_DRINKING, false);
                heal(DRINK_HEAL);
                level().playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_DRINK, SoundSource.HOSTILE, 1.0F, 0.8F);
            }
        } else if (!hasActiveMeleeAttack() && now >= nextDrinkAt && getHealth() < getMaxHealth() * 0.5F) {
            entityData.set(DATA_DRINKING, true);
            drinkEndsAt = now + DRINK_TICKS;
            nextDrinkAt = now + DRINK_COOLDOWN_TICKS;
        }
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return CAST;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return CAST_TICKS;
    }
}
