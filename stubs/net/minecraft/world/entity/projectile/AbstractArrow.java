// Stand-in for Minecraft's AbstractArrow (the game is not available here): flies with drag and
// gravity, hurts the first entity on its path with an arrow damage source, or sticks in the first
// block it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Projectile {
    /** Ticks a stuck arrow stays before it vanishes (one minute). */
    private static final int STUCK_LIFETIME = 1200;
    /** Nothing picks arrows up in the stand-in; the mod marks the ones it must never give back. */
    public Pickup pickup = Pickup.DISALLOWED;
    private int stuckTicks = -1;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    /** The stack a pickup would give. */
    protected abstract ItemStack getDefaultPickupItem();

    /** Moves one tick's motion: the first entity on the path is hit, else the first block, else it flies on. */
    @Override
    public void tick() {
        super.tick();
        if (stuckTicks >= 0) {
            if (++stuckTicks > STUCK_LIFETIME) {
                discard();
            }
            return;
        }
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        BlockHitResult block = level().clip(new ClipContext(from, from.add(motion), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        boolean blocked = block.getType() != HitResult.Type.MISS;
        Vec3 to = blocked ? block.getLocation() : from.add(motion);
        Entity target = firstEntityOnPath(from, to);
        if (target != null) {
            onHitEntity(new EntityHitResult(target));
            return;
        }
        setPos(to.x, to.y, to.z);
        if (blocked) {
            onHitBlock(block);
            return;
        }
        double drag = isInWater() ? 0.6 : 0.99;
        setDeltaMovement(motion.scale(drag).add(0.0, -0.05, 0.0));
        setYRot((float) Math.toDegrees(Math.atan2(motion.x, motion.z)));
        setXRot((float) Math.toDegrees(Math.atan2(motion.y, motion.horizontalDistance())));
    }

    /** The hittable entity whose box (grown by 0.3) the path enters first, checked every quarter block. */
    private Entity firstEntityOnPath(Vec3 from, Vec3 to) {
        Vec3 path = to.subtract(from);
        int steps = Math.max(1, (int) Math.ceil(path.length() * 4.0));
        var candidates = level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(path).inflate(1.0),
                e -> e != this && canHitEntity(e));
        for (int i = 0; i <= steps && !candidates.isEmpty(); i++) {
            Vec3 point = from.add(path.scale((double) i / steps));
            for (Entity candidate : candidates) {
                AABB box = candidate.getBoundingBox().inflate(0.3);
                if (point.x >= box.minX && point.x <= box.maxX && point.y >= box.minY && point.y <= box.maxY
                        && point.z >= box.minZ && point.z <= box.maxZ) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Damage grows with speed. A hurt target ends the arrow; one that takes no damage sends it back
     * slowly from where it was.
     */
    protected void onHitEntity(EntityHitResult result) {
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        if (result.getEntity().hurt(damageSources().arrow(this, getOwner()), damage)) {
            playSound(SoundEvents.ARROW_HIT, 1.0F, 1.2F);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    /** Sticks where it hit. */
    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        stuckTicks = 0;
        setDeltaMovement(Vec3.ZERO);
        playSound(SoundEvents.ARROW_HIT, 1.0F, 1.2F);
    }

    public enum Pickup {
        DISALLOWED
    }
}
