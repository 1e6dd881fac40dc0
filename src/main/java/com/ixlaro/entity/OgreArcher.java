package com.ixlaro.entity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * The ogre archer, on foot or riding a mudsnout boar as a jockey. It looses volleys of storm
 * arrows at the ground where its target stands; the arrows splash the players around the impact.
 */
public class OgreArcher extends OgreGrunt implements RangedAttackMob {
    private static final RawAnimation SHOOT = RawAnimation.begin().thenPlay("BOW_SHOOT");
    private static final int SHOOT_ID = 1;
    private static final int SHOOT_TICKS = 20;
    private static final int VOLLEY = 3;
    private static final float ARROW_SPEED = 1.6F;
    private static final float ARROW_SPLASH_DAMAGE = OgreDamage.raw(OgreDamage.Tier.ARCHER, OgreDamage.Blow.MINOR);

    public OgreArcher(EntityType<? extends OgreArcher> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 25;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 45.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.27D)
                .add(Attributes.ARMOR, 2.0D);
    }

    /** Riding a boar (the jockey pose); any other vehicle does not count. */
    public boolean isMounted() {
        return getVehicle() instanceof MudsnoutBoar;
    }

    @Override
    protected Goal createAttackGoal() {
        // A shot every 2 to 3 s from within 20 blocks.
        return new RangedAttackGoal(this, 1.0D, 40, 60, 20.0F);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        startGruntAttack(SHOOT_ID, 0);
        for (int i = 0; i < VOLLEY; i++) {
            StormArrow arrow = new StormArrow(level(), getX(), getEyeY() - 0.1D, getZ(), this, ARROW_SPLASH_DAMAGE);
            double dx = target.getX() - getX();
            double dz = target.getZ() - getZ();
            // Aimed at the target's feet, raised by what an arrow drops over its flight (gravity
            // 0.05 a tick for distance / speed ticks); the spread scatters the volley around them.
            double flightTicks = Math.sqrt(dx * dx + dz * dz) / ARROW_SPEED;
            double dy = target.getY() - arrow.getY() + 0.025D * flightTicks * flightTicks;
            arrow.shoot(dx, dy, dz, ARROW_SPEED, 3.0F);
            level().addFreshEntity(arrow);
        }
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1.0F,
                0.8F + getRandom().nextFloat() * 0.2F);
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return SHOOT;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return SHOOT_TICKS;
    }
}
