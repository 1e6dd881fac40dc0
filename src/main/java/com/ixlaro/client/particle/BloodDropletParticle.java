/*
 * Simulates and draws one blood droplet on the client. The constructor picks a size tier, tilt and
 * sprite and reports the droplet to BloodParticleBudget; tick then applies its own gravity and
 * drag until the droplet touches ground, where land asks the budget and the nearby blocks whether
 * a BloodStainParticle may be placed. A successful landing switches to the impacting state, in
 * which tick only steps impact frames and removes the particle after IMPACT_TICKS; a failed
 * landing, fluid contact or running out of airborne lifetime removes it at once. getQuadSize and
 * render reshape the sprite each frame from age, camera and owner, and remove reports back to the
 * budget once.
 */
package com.ixlaro.client.particle;

import com.ixlaro.client.BloodParticleBudget;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * A falling blood droplet. While airborne it shows the first sprite frame and rolls along its
 * screen-space path; on landing it spawns a {@link BloodStainParticle} and plays short impact
 * frames resting on the ground before it is removed.
 */
public final class BloodDropletParticle extends TextureSheetParticle {

    /**
     * Frame 0 is the airborne look; applyImpactFrame reaches frames 1 to 3.
     */
    private static final int FRAME_COUNT = 5;
    private static final int IMPACT_FIRST_FRAME = 1;
    private static final int IMPACT_FRAME_TICKS = 2;
    /**
     * At two ticks per frame, impactAge 0..5 maps to frames 1,1,2,2,3,3, so the index never passes
     * the last entry of FRAME_BOTTOM_ROW.
     */
    public static final int IMPACT_TICKS = 6;
    /** Bottom pixel row of each frame, used to rest impact frames on the ground. */
    private static final int[] FRAME_BOTTOM_ROW = { 8, 11, 14, 15 };
    /**
     * Half the height of a 16-row canvas; a quad reaches quadSize above and below its centre, so
     * one row spans quadSize / 8.
     */
    private static final float CANVAS_HALF_ROWS = 8.0F;
    /**
     * Airborne droplets start at 35% size and gain 0.16 per tick, reaching full size after about
     * four ticks (0.35 + 4.06 * 0.16 = 1).
     */
    private static final float FORM_START = 0.35F;
    private static final float FORM_PER_TICK = 0.16F;
    /**
     * The local player's own droplets shrink to nothing within half a block of the camera and are
     * full size beyond 1.5 blocks.
     */
    private static final float NEAR_FADE_START = 0.5F;
    private static final float NEAR_FADE_END = 1.5F;
    /**
     * Applied by tick because the particle's own gravity is zeroed; with 0.9 drag a fall settles
     * near 0.126 blocks per tick, since v = 0.9 * (v - 0.014).
     */
    private static final double GRAVITY_PER_TICK = 0.014D;
    private static final double AIR_DRAG = 0.9D;
    private static final int MAX_AIRBORNE_TICKS = 48;
    private static final float BASE_QUAD_SIZE = 0.26F;
    private static final float SMALL_SIZE_SCALE = 0.75F;
    private static final float MEDIUM_SIZE_SCALE = 1.0F;
    private static final float LARGE_SIZE_SCALE = 1.25F;
    /**
     * The collision box stays the same whatever the tier or multiplier, so visual size does not
     * change where the droplet lands.
     */
    private static final float COLLISION_SIZE = 0.1F;
    private static final double SURFACE_TOLERANCE = 0.35D;
    /**
     * Stains sit just above the surface plus up to 0.004 of random lift, so overlapping stains
     * differ slightly in height.
     */
    private static final double STAIN_LIFT = 0.012D;
    private static final double STAIN_LIFT_JITTER = 0.004D;

    /**
     * Set only by the Provider constructor; spawn creates nothing while it is null.
     */
    private static SpriteSet activeSprites;

    private final SpriteSet sprites;
    private final int sizeTier;
    private final float sizeScale;
    private final int generation = BloodParticleBudget.generation();
    /**
     * Stays NO_OWNER for droplets made through Provider; spawn replaces it with the given id.
     */
    private int ownerId = BloodParticleBudget.NO_OWNER;
    private float entitySizeScale = MEDIUM_SIZE_SCALE;
    private boolean impacting;
    private int impactAge;
    /**
     * Top of the landing surface, set by land and read by applyImpactFrame.
     */
    private double groundY;
    /**
     * Guards remove so the budget hears about this droplet only once.
     */
    private boolean released;
    private final float naturalTilt;
    /**
     * Share of the natural tilt kept once the droplet has flown a while; zero for about half of
     * the droplets.
     */
    private final float settledTiltRetention;
    private final boolean angledFlight;

    private BloodDropletParticle(final ClientLevel level, final double x, final double y, final double z,
            final double xd, final double yd, final double zd, final SpriteSet sprites, final int severity,
            final boolean angledFlight) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.angledFlight = angledFlight;
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
        // Physics lets move collide with blocks and set onGround, which tick uses to detect
        // landing.
        this.hasPhysics = true;
        this.gravity = 0.0F;
        this.lifetime = MAX_AIRBORNE_TICKS;
        this.sizeTier = chooseSizeTier(Mth.clamp(severity, 0, 2));
        this.sizeScale = sizeScaleForTier(this.sizeTier);
        this.quadSize = BASE_QUAD_SIZE * this.sizeScale;
        // Random tilt of up to about 10 degrees either way around vertical.
        this.naturalTilt = Mth.lerp(this.random.nextFloat(), -0.18F, 0.18F);
        this.settledTiltRetention = this.random.nextBoolean() ? 0.0F : Mth.lerp(this.random.nextFloat(), 0.2F, 0.4F);
        // roll and oRoll start equal so the first frame draws without interpolating from zero.
        this.roll = this.naturalTilt;
        this.oRoll = this.roll;
        this.setSize(COLLISION_SIZE, COLLISION_SIZE);
        this.setPos(x, y, z);
        this.setSprite(sprites.get(0, FRAME_COUNT - 1));
        // The budget counts the droplet as soon as it is constructed; remove balances this through
        // dropletRemoved.
        BloodParticleBudget.dropletAdded();
    }

    public void setOwner(final int ownerId) {
        this.ownerId = ownerId;
    }

    public static void spawn(final ClientLevel level, final double x, final double y, final double z,
            final double xd, final double yd, final double zd, final int ownerId, final int severity,
            final float sizeMultiplier, final boolean angledFlight) {
        if (activeSprites == null || !BloodParticleBudget.canSpawnDroplet()) return;
        final BloodDropletParticle droplet = new BloodDropletParticle(
                level, x, y, z, xd, yd, zd, activeSprites, severity, angledFlight);
        // The multiplier stacks on the tier scale, e.g. a large tier with multiplier 2 gives 0.26
        // * 1.25 * 2 = 0.65.
        droplet.entitySizeScale = sizeMultiplier;
        droplet.quadSize *= sizeMultiplier;
        droplet.setOwner(ownerId);
        Minecraft.getInstance().particleEngine.add(droplet);
    }

    /**
     * Higher severity favours larger droplets: severity 0 gives 70% small, 25% medium, 5% large; 1
     * gives 30/50/20; 2 gives 15/40/45.
     */
    private int chooseSizeTier(final int severity) {
        final float roll = this.random.nextFloat();
        return switch (severity) {
            case 0 -> roll < 0.70F ? 0 : roll < 0.95F ? 1 : 2;
            case 2 -> roll < 0.15F ? 0 : roll < 0.55F ? 1 : 2;
            default -> roll < 0.30F ? 0 : roll < 0.80F ? 1 : 2;
        };
    }

    private static float sizeScaleForTier(final int sizeTier) {
        return switch (sizeTier) {
            case 0 -> SMALL_SIZE_SCALE;
            case 2 -> LARGE_SIZE_SCALE;
            default -> MEDIUM_SIZE_SCALE;
        };
    }

    @Override
    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        // Once landed the droplet no longer moves or ages; only impactAge counts toward removal.
        if (this.impacting) {
            if (++this.impactAge >= IMPACT_TICKS) {
                this.remove();
                return;
            }
            this.applyImpactFrame();
            return;
        }
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }

        this.setSprite(this.sprites.get(0, FRAME_COUNT - 1));
        // Gravity is added before moving and drag after, so even the first tick falls by the extra
        // 0.014.
        this.yd -= GRAVITY_PER_TICK;
        this.move(this.xd, this.yd, this.zd);
        this.xd *= AIR_DRAG;
        this.yd *= AIR_DRAG;
        this.zd *= AIR_DRAG;
        if (!this.level.getFluidState(BlockPos.containing(this.x, this.y, this.z)).isEmpty()) {
            this.remove();
            return;
        }
        // If land fails (budget full, no surface within tolerance, or the space above it blocked
        // or wet) the droplet vanishes instead of playing impact frames.
        if (this.onGround) {
            if (this.land()) {
                this.impacting = true;
                this.impactAge = 0;
                // Physics off and velocity zeroed keep the resting droplet in place while
                // applyImpactFrame sets its height.
                this.hasPhysics = false;
                this.xd = 0.0D;
                this.yd = 0.0D;
                this.zd = 0.0D;
                this.applyImpactFrame();
            } else {
                this.remove();
            }
        }
    }

    private void applyImpactFrame() {
        // For frame 1 the bottom row is 11, so the centre sits (11 + 1 - 8) / 8 = 0.5 quadSize
        // above the ground; a medium droplet of 0.26 rests its centre 0.13 above groundY.
        final int frame = IMPACT_FIRST_FRAME + this.impactAge / IMPACT_FRAME_TICKS;
        this.setSprite(this.sprites.get(frame, FRAME_COUNT - 1));
        // Rest the bottom of the frame's visible pixels on the ground.
        this.setPos(this.x, this.groundY + this.quadSize
                * (FRAME_BOTTOM_ROW[frame] + 1 - CANVAS_HALF_ROWS) / CANVAS_HALF_ROWS, this.z);
    }

    private boolean land() {
        // The stain budget is asked first, so a droplet that could not leave a stain just
        // disappears.
        if (!BloodParticleBudget.canSpawnStain(this.ownerId)) return false;
        final Surface surface = findLandingSurface();
        if (surface == null) return false;
        final double topY = surface.topY();
        // The stain's own block must hold no fluid and no collision shape, otherwise the stain
        // would lie inside a solid or submerged block.
        final BlockPos at = BlockPos.containing(this.x, topY + STAIN_LIFT, this.z);
        if (this.level.getFluidState(at).isEmpty()
                && this.level.getBlockState(at).getCollisionShape(this.level, at).isEmpty()) {
            BloodStainParticle.spawn(this.level, this.x,
                    topY + STAIN_LIFT + this.random.nextDouble() * STAIN_LIFT_JITTER, this.z,
                    this.ownerId, this.sizeTier, this.entitySizeScale);
            this.groundY = topY;
            return true;
        }
        return false;
    }

    private Surface findLandingSurface() {
        // Starting 0.15 above covers a droplet that sank slightly below a block top. Example: at y
        // = 64.02 over a full block at 63, block 64 is air, then block 63 gives top 64.0, within
        // 0.35, so it lands there.
        final BlockPos start = BlockPos.containing(this.x, this.y + 0.15D, this.z);
        // Look up to two blocks down for a dry solid top within tolerance of the droplet's height.
        for (int offset = 0; offset <= 2; offset++) {
            final BlockPos candidate = start.below(offset);
            final BlockState floor = this.level.getBlockState(candidate);
            if (!floor.getFluidState().isEmpty()) continue;
            final VoxelShape shape = floor.getCollisionShape(this.level, candidate);
            if (shape.isEmpty()) continue;
            // Uses the shape's highest point, so a bottom slab at y = 63 gives a top of 63.5.
            final double topY = candidate.getY() + shape.max(Direction.Axis.Y);
            if (this.y >= topY - SURFACE_TOLERANCE && this.y <= topY + SURFACE_TOLERANCE) {
                return new Surface(candidate, topY);
            }
        }
        return null;
    }

    private record Surface(BlockPos pos, double topY) {}

    @Override
    public void remove() {
        // super.remove runs before the guard, so every call kills the particle while the budget
        // sees only the first.
        super.remove();
        if (this.released) return;
        this.released = true;
        BloodParticleBudget.dropletRemoved(this.generation);
    }

    @Override
    public float getQuadSize(final float partialTicks) {
        final boolean hidingLocalPlayer = this.ownerId == Minecraft.getInstance().player.getId()
                && Minecraft.getInstance().options.getCameraType().isFirstPerson();
        if (hidingLocalPlayer) return 0.0F;
        // Impacting droplets are full size; airborne ones follow the forming ramp, e.g. age 2 at
        // partialTicks 0.5 gives 0.35 + 2.5 * 0.16 = 0.75.
        final float formed = this.impacting
                ? 1.0F
                : Math.min(1.0F, FORM_START + (this.age + partialTicks) * FORM_PER_TICK);
        final float size = this.quadSize * formed;
        if (this.ownerId != Minecraft.getInstance().player.getId()) return size;
        final Vec3 eye = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        final double dx = Mth.lerp(partialTicks, this.xo, this.x) - eye.x;
        final double dy = Mth.lerp(partialTicks, this.yo, this.y) - eye.y;
        final double dz = Mth.lerp(partialTicks, this.zo, this.z) - eye.z;
        final float distance = (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Distance uses the interpolated position; e.g. 1.0 block away keeps (1.0 - 0.5) / 1.0 =
        // 0.5 of the size.
        return size * Mth.clamp((distance - NEAR_FADE_START) / (NEAR_FADE_END - NEAR_FADE_START), 0.0F, 1.0F);
    }

    @Override
    public void render(final VertexConsumer consumer, final Camera camera, final float partialTick) {
        // Impacting droplets keep the last roll set while airborne.
        if (!this.impacting) {
            final Vector3f left = camera.getLeftVector();
            final Vector3f up = camera.getUpVector();
            // Velocity is projected onto the camera axes, negating the left vector to get a
            // rightward component.
            final double screenRight = -(this.xd * left.x() + this.yd * left.y() + this.zd * left.z());
            final double screenUp = this.xd * up.x() + this.yd * up.y() + this.zd * up.z();
            // Roll the sprite so it points along its screen-space velocity.
            float pathAngle = (float) Math.atan2(screenRight, -screenUp);
            // The minimum starts at 0.26 radians and shrinks linearly to zero by age 8, e.g. 0.13
            // at age 4.
            final float minimumAngle = this.angledFlight
                    ? 0.26F * Mth.clamp(1.0F - this.age / 8.0F, 0.0F, 1.0F)
                    : 0.0F;
            if (Math.abs(pathAngle) < minimumAngle) {
                // Angled flights keep a minimum tilt early on, on the side of their sideways motion.
                pathAngle = screenRight < 0.0D || screenRight == 0.0D && this.naturalTilt < 0.0F
                        ? -minimumAngle : minimumAngle;
            }
            // The natural tilt fades over ten ticks down to settledTiltRetention: with retention
            // 0.3 at age 5 it keeps 0.3 + 0.7 * 0.5 = 0.65.
            final float tiltFade = this.settledTiltRetention
                    + (1.0F - this.settledTiltRetention)
                    * Mth.clamp(1.0F - this.age / 10.0F, 0.0F, 1.0F);
            this.roll = pathAngle + this.naturalTilt * tiltFade;
            this.oRoll = this.roll;
        }
        super.render(consumer, camera, partialTick);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet sprites;

        public Provider(final SpriteSet sprites) {
            this.sprites = sprites;
            // Publishes the sprite set that the static spawn relies on.
            BloodDropletParticle.activeSprites = sprites;
        }

        @Override
        public Particle createParticle(final SimpleParticleType type, final ClientLevel level, final double x,
                final double y, final double z, final double xd, final double yd, final double zd) {
            // Droplets made this way use severity 1, straight flight and no owner.
            return new BloodDropletParticle(level, x, y, z, xd, yd, zd, this.sprites, 1, false);
        }
    }
}
