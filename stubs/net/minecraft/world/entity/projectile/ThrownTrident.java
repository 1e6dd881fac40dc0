// Stand-in for Minecraft's ThrownTrident (the game is not available here): a thrown trident carries the stack it
// was thrown as; it deals its base damage to the first thing it hits, then bounces off and falls.
package net.minecraft.world.entity.projectile;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ThrownTrident extends AbstractArrow {
    private ItemStack weapon = ItemStack.EMPTY;
    private boolean dealtDamage;

    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) {
        super(type, level);
        setBaseDamage(8.0);
    }

    /** Thrown by the shooter from its eyes, as a copy of the stack. */
    public ThrownTrident(Level level, LivingEntity shooter, ItemStack stack) {
        this(EntityType.TRIDENT, level);
        setOwner(shooter);
        setPos(shooter.getX(), shooter.getEyeY() - 0.1, shooter.getZ());
        weapon = stack.copy();
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }

    @Override
    protected ItemStack getDefaultPickupItem() {
        return weapon.copy();
    }

    /** One hit only: after it the trident no longer hits anything. */
    @Override
    protected boolean canHitEntity(Entity target) {
        return !dealtDamage && super.canHitEntity(target);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        dealtDamage = true;
        result.getEntity().hurt(damageSources().trident(this, getOwner()), (float) getBaseDamage());
        playSound(SoundEvents.ARROW_HIT, 1.0F, 1.0F);
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
    }
}
