/*
 * Draws a blood stain as a flat quad on a block top, spawned through spawn when a
 * BloodDropletParticle lands. Construction fixes lifetime, final frame, rotation and the
 * supporting block, and registers the stain with BloodParticleBudget; setOwner adds the owner to
 * that count and remove releases both once. Each tick ages the stain, removes it when its life
 * ends or, every tenth tick, when its support loses collision or gains fluid above, then steps the
 * frame by age and fades alpha over the last 20 ticks. render builds the four rotated corners
 * itself instead of facing the camera.
 */
package com.ixlaro.client.particle;

import com.ixlaro.client.BloodParticleBudget;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A flat, randomly rotated blood stain lying on a surface. It advances through the sprite frames
 * by age up to a final frame chosen from its size tier, then fades out at the end of its life.
 */
public final class BloodStainParticle extends TextureSheetParticle {

    private static final int FRAME_COUNT = 4;
    /**
     * Lifetime is 120 plus 0 to 60 random ticks, before scaling.
     */
    private static final int MIN_LIFETIME_TICKS = 20 * 6;
    private static final int LIFETIME_RANGE_TICKS = 20 * 3 + 1;
    private static final int FADE_TICKS = 20;
    /**
     * Applied when particle status is not ALL, halving the range to 60..90 ticks.
     */
    private static final float DECREASED_LIFETIME_SCALE = 0.5F;
    /**
     * Half the quad's side, so multiplier 1 gives a 0.4-block stain.
     */
    private static final float BASE_HALF_SIZE = 0.20F;
    private static final int SUPPORT_CHECK_INTERVAL_TICKS = 10;

    /**
     * Set by the Provider constructor; spawn does nothing while it is null.
     */
    private static SpriteSet activeSprites;

    private final SpriteSet sprites;
    private final int generation = BloodParticleBudget.generation();
    /**
     * Computed once from one random angle so corner only multiplies.
     */
    private final float rotationCos;
    private final float rotationSin;
    /**
     * Lies 0.05 below the stain, which for a droplet-spawned stain is the block whose top it rests
     * on.
     */
    private final BlockPos support;
    private final int finalFrame;
    private int ownerId = BloodParticleBudget.NO_OWNER;
    private boolean released;

    private BloodStainParticle(final ClientLevel level, final double x, final double y, final double z,
            final SpriteSet sprites, final int sizeTier, final float sizeMultiplier) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.xd = 0.0D;
        this.yd = 0.0D;
        this.zd = 0.0D;
        this.hasPhysics = false;
        this.gravity = 0.0F;
        // Stains live half as long unless particles are set to "All".
        final float lifetimeScale = BloodParticleBudget.status() == ParticleStatus.ALL
                ? 1.0F : DECREASED_LIFETIME_SCALE;
        // E.g. a random roll of 30 gives (120 + 30) * 0.5 = 75 ticks when status is not ALL.
        this.lifetime = (int) ((MIN_LIFETIME_TICKS + this.random.nextInt(LIFETIME_RANGE_TICKS)) * lifetimeScale);
        this.quadSize = BASE_HALF_SIZE * sizeMultiplier;
        // Small tiers end on the first or second frame; larger tiers grow to a later frame.
        this.finalFrame = sizeTier <= 0 ? this.random.nextInt(2) : Math.min(sizeTier + 1, FRAME_COUNT - 1);
        final float angle = this.random.nextFloat() * (float) Math.PI * 2.0F;
        this.rotationCos = Mth.cos(angle);
        this.rotationSin = Mth.sin(angle);
        this.support = BlockPos.containing(x, y - 0.05D, z);
        this.setSprite(sprites.get(0, FRAME_COUNT - 1));
        BloodParticleBudget.stainAdded();
    }

    public void setOwner(final int ownerId) {
        this.ownerId = ownerId;
        // Setting the owner also reports it to the budget, which remove later balances through
        // stainRemoved.
        BloodParticleBudget.stainOwned(ownerId);
    }

    static void spawn(final ClientLevel level, final double x, final double y, final double z,
            final int ownerId, final int sizeTier, final float sizeMultiplier) {
        // The budget is checked again here even after the landing droplet asked.
        if (activeSprites == null || !BloodParticleBudget.canSpawnStain(ownerId)) return;
        final BloodStainParticle stain = new BloodStainParticle(
                level, x, y, z, activeSprites, sizeTier, sizeMultiplier);
        stain.setOwner(ownerId);
        Minecraft.getInstance().particleEngine.add(stain);
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Age is incremented here, so the checks below and the frame choice use the new age.
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        // Every few ticks, drop the stain if its supporting block is gone or fluid covers it.
        if (this.age % SUPPORT_CHECK_INTERVAL_TICKS == 0
                && (this.level.getBlockState(this.support).getCollisionShape(this.level, this.support).isEmpty()
                        || !this.level.getFluidState(this.support.above()).isEmpty())) {
            this.remove();
            return;
        }
        this.setSprite(this.sprites.get(frameForAge(this.age), FRAME_COUNT - 1));
        // Alpha stays 1 until the last 20 ticks, then falls linearly; with lifetime 120, age 110
        // gives 10 / 20 = 0.5.
        this.alpha = Math.min(1.0F, (this.lifetime - this.age) / (float) FADE_TICKS);
    }

    /**
     * Integer division spreads frames: with finalFrame 3, ages 0-1 give 0, age 2 gives 1, ages 3-4
     * give 2 and age 5 reaches 3.
     */
    private int frameForAge(final int age) {
        // Grows from the first frame to the final one over about six ticks.
        return Math.min(this.finalFrame, age * (this.finalFrame + 1) / 6);
    }

    @Override
    public void render(final VertexConsumer consumer, final Camera camera, final float partialTick) {
        // The current position is used without partial-tick interpolation since the stain never
        // moves, and is made camera-relative for the buffer.
        final Vec3 cam = camera.getPosition();
        final float cx = (float) (this.x - cam.x);
        final float cy = (float) (this.y - cam.y);
        final float cz = (float) (this.z - cam.z);
        final float s = this.quadSize;
        final int light = this.getLightColor(partialTick);
        final float u0 = this.getU0();
        final float u1 = this.getU1();
        final float v0 = this.getV0();
        final float v1 = this.getV1();
        // Corners go around the square in order, each paired with the UV corner at the same local
        // position.
        corner(consumer, cx, cy, cz, -s, -s, u0, v0, light);
        corner(consumer, cx, cy, cz, -s, s, u0, v1, light);
        corner(consumer, cx, cy, cz, s, s, u1, v1, light);
        corner(consumer, cx, cy, cz, s, -s, u1, v0, light);
    }

    private void corner(final VertexConsumer consumer, final float cx, final float cy, final float cz,
            final float lx, final float lz, final float u, final float v, final int light) {
        // A plain 2D rotation of the local offset; e.g. at 90 degrees the corner (s, 0) moves to
        // (0, s).
        final float rx = lx * this.rotationCos - lz * this.rotationSin;
        final float rz = lx * this.rotationSin + lz * this.rotationCos;
        consumer.addVertex(cx + rx, cy, cz + rz).setUv(u, v)
                .setColor(this.rCol, this.gCol, this.bCol, this.alpha).setLight(light);
    }

    @Override
    public void remove() {
        super.remove();
        if (this.released) return;
        this.released = true;
        // Hands back both the generation and the owner captured earlier.
        BloodParticleBudget.stainRemoved(this.generation, this.ownerId);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(final SpriteSet sprites) {
            this.sprites = sprites;
            // Publishes the sprite set that spawn relies on.
            BloodStainParticle.activeSprites = sprites;
        }

        @Override
        public Particle createParticle(final SimpleParticleType type, final ClientLevel level, final double x,
                final double y, final double z, final double xd, final double yd, final double zd) {
            // Stains made this way use tier 1 and scale 1, and keep NO_OWNER since setOwner is not
            // called.
            return new BloodStainParticle(level, x, y, z, this.sprites, 1, 1.0F);
        }
    }
}
