package com.ixlaro.entity;

import com.ixlaro.ModEntities;
import com.ixlaro.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * The spear an ogre guard throws. It strikes the first mob it meets once, for a fixed damage
 * (armour still counts), then drops away; it cannot be picked up and crumbles after a while, as
 * the guard fetches its own spear back. Blackhide armour does not turn it aside.
 */
public class OgreSpear extends AbstractArrow {
    private static final int LIFETIME_TICKS = 200;
    private float damage = 10.0F;
    private boolean dealtDamage;

    public OgreSpear(EntityType<? extends OgreSpear> entityType, Level level) {
        super(entityType, level);
        pickup = AbstractArrow.Pickup.DISALLOWED;
    }

    public OgreSpear(Level level, LivingEntity thrower, float damage) {
        this(ModEntities.OGRE_SPEAR.get(), level);
        setOwner(thrower);
        setPos(thrower.getX(), thrower.getEyeY() - 0.3D, thrower.getZ());
        this.damage = damage;
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return new ItemStack(ModItems.HUNTERS_SPEAR.get());
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // One strike only, and never into the thrower's own side.
        return !dealtDamage && !(getOwner() instanceof OgreGrunt thrower && thrower.isAlliedTo(target))
                && super.canHitEntity(target);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity owner = getOwner();
        dealtDamage = true;
        result.getEntity().hurt(damageSources().trident(this, owner == null ? this : owner), damage);
        // Bounces off and falls, as a thrown trident does.
        setDeltaMovement(getDeltaMovement().multiply(-0.01D, -0.1D, -0.01D));
        playSound(SoundEvents.ARROW_HIT, 1.0F, 0.6F);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide && tickCount > LIFETIME_TICKS) {
            discard();
        }
    }
}
