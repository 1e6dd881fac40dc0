/*
 * Client-side ambient particle with four visual kinds, whose size, lifetime and friction are fixed
 * per kind at construction. The Provider is built with one Kind and passes it, with the spawn
 * velocity, to every particle it creates. Each tick lets the base class move and age the particle
 * first, then fades alpha in and out over the lifetime. It then applies the kind's own drift to
 * the velocity that the next base tick will use.
 */
package com.ixlaro.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class BogrotBodyParticle extends TextureSheetParticle {

    public enum Kind { MOTE, FLY, FLIES, BUBBLE }

    private final Kind kind;
    private final float baseSize;
    /**
     * Random offset in radians so particles spawned together do not sway in step.
     */
    private final float driftPhase;

    private BogrotBodyParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd,
                               SpriteSet sprites, Kind kind) {
        super(level, x, y, z);
        this.setParticleSpeed(xd, yd, zd);
        this.kind = kind;
        this.hasPhysics = false;
        this.gravity = 0.0f;
        this.driftPhase = this.random.nextFloat() * (float) (Math.PI * 2.0);

        this.baseSize = switch (kind) {
            case MOTE -> 0.075f;
            case FLY -> 0.13f;
            case FLIES -> 0.22f;
            case BUBBLE -> 0.22f;
        };
        this.quadSize = this.baseSize;

        // Lifetimes in ticks are MOTE 34 to 44, FLY 42 to 56, and FLIES and BUBBLE 38 to 50,
        // because nextInt(n) returns 0 to n-1.
        this.lifetime = switch (kind) {
            case MOTE -> 34 + this.random.nextInt(11);
            case FLY -> 42 + this.random.nextInt(15);
            case FLIES -> 38 + this.random.nextInt(13);
            case BUBBLE -> 38 + this.random.nextInt(13);
        };

        this.friction = switch (kind) {
            case FLY -> 0.90f;
            case FLIES -> 0.94f;
            default -> 0.97f;
        };

        // Asking the sprite set for index 0 of 1 always selects its first sprite, and the sprite
        // is not changed afterwards.
        this.setSprite(sprites.get(0, 1));
    }

    @Override
    public void tick() {
        super.tick();
        // The base tick removes the particle once its age reaches the lifetime, so stop before
        // changing any more state.
        if (this.removed) {
            return;
        }

        float progress = (float) this.age / this.lifetime;
        // Rises over the first fifth of life and falls over the last fifth, clamped to 1 in
        // between; at progress 0.1 the value is 0.5, and at 0.5 it is 2.5, which clamps to 1.
        float lifeAlpha = Math.min(progress * 5.0f, (1.0f - progress) * 5.0f);
        this.alpha = Mth.clamp(lifeAlpha, 0.0f, 1.0f);

        switch (this.kind) {
            case MOTE -> {
                this.xd += Mth.sin(this.age * 0.22f + this.driftPhase) * 0.00018;
                this.zd += Mth.cos(this.age * 0.19f + this.driftPhase) * 0.00018;
                // Small upward push for the first 45% of life, then a stronger downward one, so
                // motes rise and then sink.
                this.yd += progress < 0.45f ? 0.00025 : -0.00070;
            }
            case FLY -> {
                // Velocity is overwritten rather than added to, so a FLY keeps none of its spawn
                // velocity after the first tick and only sways by these small amounts.
                this.xd = Mth.sin(this.age * 0.42f + this.driftPhase) * 0.0045;
                this.yd = Mth.cos(this.age * 0.29f + this.driftPhase) * 0.0015;
                this.zd = Mth.cos(this.age * 0.38f + this.driftPhase) * 0.0045;
            }
            case FLIES -> {
                this.xd += Mth.sin(this.age * 0.34f + this.driftPhase) * 0.0025;
                this.yd += Mth.cos(this.age * 0.27f + this.driftPhase) * 0.0015;
                this.zd += Mth.cos(this.age * 0.31f + this.driftPhase) * 0.0025;
            }
            case BUBBLE -> {
                this.xd += Mth.sin(this.age * 0.16f + this.driftPhase) * 0.00012;
                this.zd += Mth.cos(this.age * 0.14f + this.driftPhase) * 0.00012;
                this.yd += progress < 0.55f ? 0.00030 : -0.00065;
                // Grows from 88% to 108% of its base size over the lifetime, while rising until
                // 55% of life and sinking after.
                this.quadSize = this.baseSize * Mth.lerp(progress, 0.88f, 1.08f);
            }
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;
        private final Kind kind;

        public Provider(SpriteSet sprites, Kind kind) {
            this.sprites = sprites;
            this.kind = kind;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
            return new BogrotBodyParticle(level, x, y, z, xd, yd, zd, this.sprites, this.kind);
        }
    }
}
