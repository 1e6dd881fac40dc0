package com.ixlaro.client.particle;

import com.ixlaro.ModMobEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/**
 * Animated sprite circling an entity's head while it has the dazed effect.
 * It is removed as soon as the entity is gone, dead, or no longer dazed.
 */
public final class DazedParticle extends TextureSheetParticle {
    /**
     * Multiplied by the scale passed to spawn.
     */
    private static final float BASE_SIZE = 0.07f;
    /**
     * Radians per tick, so one lap takes about 28.6 ticks.
     */
    private static final float SPIN_PER_TICK = 0.22f;

    /* Sprites captured by the registered provider; used by #spawn. */
    private static SpriteSet activeSprites;

    private final SpriteSet sprites;
    private final int entityId;
    private final float baseSize;

    /* Orbit height as a fraction of the entity's height. */
    private final double startHeight;

    /* Orbit geometry of this instance, fixed at construction. */
    private final double orbitRadius;
    private final float startAngle;
    private final float spinDirection;
    private final double wobble;

    private DazedParticle(ClientLevel level, LivingEntity entity, float scale, SpriteSet sprites) {
        super(level, entity.getX(), entity.getY(), entity.getZ());
        this.sprites = sprites;
        this.entityId = entity.getId();
        this.baseSize = BASE_SIZE * scale;
        /* Never ages out; it lives until the entity loses the effect. */
        this.lifetime = Integer.MAX_VALUE;
        this.hasPhysics = false;
        this.gravity = 0f;
        this.xd = this.yd = this.zd = 0.0;
        // Between 92% and 102% of the entity's height, around the top of the head.
        this.startHeight = Mth.lerp(this.random.nextDouble(), 0.92, 1.02);
        // For width 0.6 and scale 1 this gives 0.242 to 0.302.
        this.orbitRadius = entity.getBbWidth() * 0.32 + 0.05 * scale + this.random.nextDouble() * 0.06;
        this.startAngle = this.random.nextFloat() * (float) (Math.PI * 2);
        this.spinDirection = this.random.nextBoolean() ? 1f : -1f;
        this.wobble = this.random.nextDouble() * (float) (Math.PI * 2);
        this.quadSize = this.baseSize;
        this.setAnimatedSprite();
        // Placed on the orbit before the first render.
        this.place(entity, 0f);
    }

    /* Steps through four frames, four ticks each. */
    private void setAnimatedSprite() {
        // For example, age 9 gives frame 2.
        int frame = (this.age / 4) % 4;
        this.setSprite(this.sprites.get(frame, 3));
    }

    private void place(LivingEntity entity, float partialTick) {
        float angle = this.startAngle + this.spinDirection * SPIN_PER_TICK * this.age;
        // The height bobs by ±2.5% of the entity's height around startHeight.
        double height = entity.getBbHeight() * (this.startHeight + 0.025 * Math.sin(this.age * 0.16 + this.wobble));
        // The radius swells and shrinks by ±12%.
        double radius = this.orbitRadius * (1.0 + 0.12 * Math.sin(this.age * 0.40 + this.wobble));
        this.setPos(
                entity.getX() + Mth.cos(angle) * radius,
                entity.getY() + height,
                entity.getZ() + Mth.sin(angle) * radius);
    }

    @Override
    public void tick() {
        // Checked before aging. With the lifetime at Integer.MAX_VALUE, this is the only way the
        // particle ends.
        if (!(this.level.getEntity(this.entityId) instanceof LivingEntity entity)
                || !entity.isAlive()
                || !entity.hasEffect(ModMobEffects.DAZED)) {
            this.remove();
            return;
        }

        // The previous position is kept for render interpolation between ticks.
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.age++;
        this.setAnimatedSprite();
        this.place(entity, (this.age % 80) / 79f);
        this.alpha = 1f;
        // Pulses between 80% and 100% of baseSize.
        this.quadSize = this.baseSize * (0.9f + 0.1f * Mth.sin(this.age * 0.18f));
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /**
     * Spawns a DazedParticle on the given client level for the given entity.
     * Returns null when no provider has registered sprites yet.
     */
    public static DazedParticle spawn(ClientLevel level, LivingEntity entity, float scale) {
        if (activeSprites == null) {
            return null;
        }
        DazedParticle particle = new DazedParticle(level,entity,scale,activeSprites);
        Minecraft.getInstance().particleEngine.add(particle);
        return particle;
    }

    /**
     * Only records the sprites; particles are created through #spawn, so
     * createParticle returns null.
     */
    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        public Provider(SpriteSet sprites) {
            // Static, so the most recently built provider's sprites are used.
            DazedParticle.activeSprites = sprites;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) { return null; }
    }
}
