/*
 * Splash arrow whose constructor fixes its owner and damage, blocks pickup and silences it.
 * onHitBlock records the landing tick on the server and deals a single area hit. tick uses that
 * landing tick to choose between a 100-tick flight limit and a 600-tick limit after landing.
 */
package com.ixlaro.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

// Arrow that never hits entities directly; on its first block hit it damages nearby players
// (not spectators or creative players) within a small radius of the impact.
public final class StormArrow extends Arrow {
    private static final double SPLASH_RADIUS = 1.6D;
    private static final int MAX_LIFETIME_TICKS = 100;
    private static final int LANDED_LIFETIME_TICKS = 600;

    private final float splashDamage;
    /**
     * A value of -1 means the arrow has not landed yet. The field also stops the splash after the
     * first block hit and selects between the two lifetimes.
     */
    private int landedAtTick = -1;

    public StormArrow(Level level, double x, double y, double z, LivingEntity owner, float splashDamage) {
        super(level, x, y, z, new ItemStack(Items.ARROW), null);
        this.splashDamage = splashDamage;
        setOwner(owner);
        pickup = AbstractArrow.Pickup.DISALLOWED;
        setSilent(true);
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return false;
    }

    @Override
    protected void onHitBlock(BlockHitResult hitResult) {
        super.onHitBlock(hitResult);
        // The parent's block-hit handling runs on every hit. Later hits return here because
        // landedAtTick is already set.
        if (!(level() instanceof ServerLevel level) || landedAtTick >= 0) {
            return;
        }
        landedAtTick = tickCount;
        Vec3 impact = hitResult.getLocation();
        // The box is a 3.2-block cube around the impact. The distance test below trims it to a
        // 1.6-block sphere (squared 2.56), measured to each player's position.
        AABB box = new AABB(impact, impact).inflate(SPLASH_RADIUS);
        double radiusSqr = SPLASH_RADIUS * SPLASH_RADIUS;
        for (Player player : level.getEntitiesOfClass(Player.class, box,
                candidate -> candidate.isAlive()
                        && !candidate.isSpectator()
                        && !candidate.isCreative()
                        && candidate.distanceToSqr(impact) <= radiusSqr)) {
            player.hurt(damageSources().arrow(this, getOwner()), splashDamage);
        }
        level.sendParticles(ParticleTypes.CRIT, impact.x, impact.y + 0.1D, impact.z, 3, 0.15D, 0.05D, 0.15D, 0.1D);
        level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.ARROW_HIT, SoundSource.HOSTILE,
                0.5F, 0.9F + random.nextFloat() * 0.4F);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        // Example: an arrow still in flight at tick 101 is discarded, while one that landed at
        // tick 40 lasts until tick 641.
        boolean expired = landedAtTick < 0
                ? tickCount > MAX_LIFETIME_TICKS
                : tickCount - landedAtTick > LANDED_LIFETIME_TICKS;
        if (expired) {
            discard();
        }
    }
}
