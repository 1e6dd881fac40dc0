/*
 * Client fly sprite that orbits a living owner, found again by entity id each tick. It is removed
 * when the owner is missing, dead, or no longer shown with visuals by BogrotMechanics. Flies come
 * only from spawn, because the Provider just stores the sprite set and returns null. spawn first
 * asks BogrotParticleBudget whether the global cap and the owner's desired count leave room. The
 * constructor registers the fly, remove releases it once under the creation generation, and
 * position is recomputed from the owner every tick rather than from a velocity.
 */
package com.ixlaro.client.particle;

import com.ixlaro.effect.BogrotMechanics;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class BogrotFlyParticle extends TextureSheetParticle {
    private static final int FRAME_COUNT = 4;
    private static final int FRAME_TICKS = 2;

    private static SpriteSet activeSprites;

    private final SpriteSet sprites;
    private final int ownerId;
    private final int generation;
    /**
     * Per-fly orbit values: start angle, signed angular speed in radians per tick, extra radius as
     * a fraction of owner width, and height as a fraction of owner height.
     */
    private final float phase, speed, radiusScale, heightScale;
    private boolean released;

    private BogrotFlyParticle(ClientLevel level, LivingEntity owner, SpriteSet sprites, int orbitIndex) {
        super(level, owner.getX(), owner.getY() + owner.getBbHeight() * 0.65, owner.getZ());
        this.generation = BogrotParticleBudget.generation();
        this.sprites = sprites;
        this.ownerId = owner.getId();
        this.phase = this.random.nextFloat() * (float) (Math.PI * 2.0) + orbitIndex * (float) Math.PI;
        // Random direction, with a magnitude of 0.105 to 0.14 radians per tick.
        this.speed = (this.random.nextBoolean() ? 1.0f : -1.0f) * (0.105f + this.random.nextFloat() * 0.035f);
        this.radiusScale = 0.08f + this.random.nextFloat() * 0.16f;
        this.heightScale = 0.72f + this.random.nextFloat() * 0.12f;
        this.hasPhysics = false;
        this.gravity = 0.0f;
        // Must be set before updatePosition below, because the orbit radius adds quadSize to keep
        // the sprite clear of the body.
        this.quadSize = 0.15f * modelScale(owner);
        this.lifetime = 45 + this.random.nextInt(11);
        this.setSprite(sprites.get(0, FRAME_COUNT - 1));
        BogrotParticleBudget.addFly(this.ownerId);
        // Put on the orbit at once, previous position too, so the first frame is not drawn at the
        // construction point.
        this.updatePosition(owner);
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
    }

    public static void spawn(ClientLevel level, LivingEntity owner, int desired, int orbitIndex) {
        if (activeSprites == null || !BogrotParticleBudget.canAddFly(owner.getId(), desired)) {
            return;
        }
        Minecraft.getInstance().particleEngine.add(new BogrotFlyParticle(level, owner, activeSprites, orbitIndex));
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        Entity found = this.level.getEntity(this.ownerId);
        if (!(found instanceof LivingEntity owner) || !owner.isAlive() || !BogrotMechanics.showsVisuals(owner)) {
            this.remove();
            return;
        }

        // Each of the four frames lasts two ticks, giving an eight-tick loop.
        this.setSprite(this.sprites.get(this.age / FRAME_TICKS % FRAME_COUNT, FRAME_COUNT - 1));
        // Fades in over the first four ticks and out over the last four.
        float fade = Math.min(this.age / 4.0f, (this.lifetime - this.age) / 4.0f);
        this.alpha = Mth.clamp(fade, 0.0f, 1.0f);
        this.updatePosition(owner);
    }

    /* Scale from the owner's bounding box relative to a player-sized one. */
    private static float modelScale(LivingEntity owner) {
        // A player-sized box of 0.6 by 1.8 gives 1. Width 1.2 and height 3.6 give sqrt(4) = 2,
        // while width 0.3 and height 0.9 give sqrt(0.25) = 0.5, which is clamped up to 0.70. The
        // 0.01 floor keeps the square root away from zero.
        double widthRatio = owner.getBbWidth() / 0.6;
        double heightRatio = owner.getBbHeight() / 1.8;
        float scale = (float) Math.sqrt(Math.max(0.01, widthRatio * heightRatio));
        return Mth.clamp(scale, 0.70f, 2.25f);
    }

    private void updatePosition(LivingEntity owner) {
        // For a player, width 0.6 and quadSize 0.15 give a radius of 0.3 + 0.15 + 0.048 to 0.144,
        // about 0.50 to 0.59, which breathes by up to 8%.
        float angle = this.phase + this.age * this.speed;
        /* Place the sprite itself outside its body volume. Very large mobs need
           proportionally larger clearance than the static minimum. */
        double radius = Math.max(
                0.28,
                owner.getBbWidth() * 0.5 + this.quadSize + owner.getBbWidth() * this.radiusScale)
                * (1.0 + Math.sin(this.age * 0.08 + this.phase) * 0.08);
        // Spiral runs from 0 to 1, lifting the fly by up to 24% of the owner's height, or at least
        // 0.18.
        double spiral = (Math.sin(this.age * 0.115 + this.phase) + 1.0) * 0.5;
        double spiralHeight = spiral * Math.max(0.18, owner.getBbHeight() * 0.24);
        double bob = Math.sin(this.age * 0.29 + this.phase) * Math.max(0.025, owner.getBbHeight() * 0.025);
        this.setPos(owner.getX() + Math.cos(angle) * radius,
                owner.getY() + owner.getBbHeight() * this.heightScale + spiralHeight + bob,
                owner.getZ() + Math.sin(angle) * radius);
    }

    @Override
    public void remove() {
        super.remove();
        if (!this.released) {
            this.released = true;
            BogrotParticleBudget.removeFly(this.ownerId, this.generation);
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
            activeSprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return null;
        }
    }
}
