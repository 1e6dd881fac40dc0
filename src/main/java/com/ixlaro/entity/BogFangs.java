/*
 * Evoker fangs that, on their bite tick, widen their hitbox, gather each living target inside it
 * except the owner and the owner's allies, let the inherited tick run its bite, then poison the
 * gathered targets and shrink the box back. The bite tick comes from a local counter; only the
 * position-and-warmup constructor shifts it by the warmup delay.
 */
package com.ixlaro.entity;

import com.ixlaro.ModEntities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Evoker fangs whose bite also applies {@link MobEffects#POISON} to targets in a slightly
 * enlarged strike footprint.
 */
public class BogFangs extends EvokerFangs {
    /** Horizontal and upward extent added to the hitbox on the strike tick. */
    private static final double HIT_GROW_SIDE = 0.55;
    /**
     * Applied only upward, so the top rises 0.6 blocks while the bottom stays on the ground; the
     * sides grow 0.55 each way, widening the box by 1.1.
     */
    private static final double HIT_GROW_UP = 0.6;
    /** Ticks after the warmup delay at which the bite happens. */
    private static final int BITE_AFTER_WARMUP_TICKS = 8;
    /**
     * 100 ticks is five seconds of poison.
     */
    private static final int POISON_DURATION_TICKS = 100;
    /**
     * Stays at 8 when built through the type-only constructor, since nothing there reads a warmup.
     */
    private int biteTick = BITE_AFTER_WARMUP_TICKS;
    /**
     * Counts ticks since spawn, starting at 1 on the first tick, and is compared with biteTick to
     * find the strike.
     */
    private int ticksAlive;

    public BogFangs(EntityType<? extends BogFangs> type, Level level) {
        super(type, level);
    }

    public BogFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(ModEntities.BOG_FANGS.get(), level);
        CompoundTag nbt = new CompoundTag();
        // The warmup delay reaches the parent through its own save-data reader, by way of a tag
        // holding only the Warmup key.
        nbt.putInt("Warmup", warmupDelay);
        this.readAdditionalSaveData(nbt);
        this.setOwner(owner);
        // Converts radians to degrees: a yRot of π/2 becomes 90.
        this.setYRot(yRot * 57.295776F);
        this.setPos(x, y, z);
        // The bite falls eight ticks after the warmup: a warmupDelay of 5 bites on tick 13.
        this.biteTick = warmupDelay + BITE_AFTER_WARMUP_TICKS;
    }

    @Override
    public void tick() {
        ++this.ticksAlive;
        // Server side only, and only on the single tick that equals biteTick.
        boolean biteThisTick = !this.level().isClientSide && this.ticksAlive == this.biteTick;
        // Kept so the enlarged box can be undone after the inherited tick.
        AABB idleBox = this.getBoundingBox();
        List<LivingEntity> poisonHits = List.of();
        if (biteThisTick) {
            // Enlarge the hitbox for the vanilla bite, and collect poison targets before it runs
            this.setBoundingBox(idleBox.inflate(HIT_GROW_SIDE, 0.0, HIT_GROW_SIDE)
                    .expandTowards(0.0, HIT_GROW_UP, 0.0));
            LivingEntity owner = this.getOwner();
            // Targets come from the enlarged box plus 0.2 sideways; the owner and its allies are
            // skipped, and with no owner every living, non-invulnerable entity in range counts.
            poisonHits = this.level().getEntitiesOfClass(
                    LivingEntity.class,
                    this.getBoundingBox().inflate(0.2, 0.0, 0.2),
                    e -> e.isAlive()
                            && !e.isInvulnerable()
                            && e != owner
                            && (owner == null || !owner.isAlliedTo(e)));
        }
        // Runs the inherited countdown and bite while the box is still enlarged.
        super.tick();
        if (biteThisTick) {
            LivingEntity owner = this.getOwner();
            for (LivingEntity t : poisonHits) {
                // Amplifier 1 is Poison II; the owner is passed as the effect's source.
                t.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION_TICKS, 1), owner);
            }
            // Restoring here limits the enlarged box to this one tick.
            this.setBoundingBox(idleBox);
        }
    }
}
