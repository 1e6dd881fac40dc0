// Stand-in for Minecraft's Particle (the game is not available here): a client-side effect with a position,
// motion, colour, age and lifetime, ticked by the ParticleEngine until it is removed.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Particle {
    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo, yo, zo, x, y, z, xd, yd, zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected int age;
    /** One to two seconds unless the particle sets its own. */
    protected int lifetime = 20 + random.nextInt(21);
    /** Share of the standard pull of 0.04 a tick; negative rises. */
    protected float gravity;
    /** What the motion keeps each tick. */
    protected float friction = 0.98F;
    protected float rCol = 1.0F, gCol = 1.0F, bCol = 1.0F, alpha = 1.0F;
    protected float roll, oRoll;
    private float bbWidth = 0.2F, bbHeight = 0.2F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        setParticleSpeed(xd, yd, zd);
    }

    /** Ages it (removed at its lifetime), then it falls by its gravity, moves and slows by its friction. */
    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
    }

    public abstract void render(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void setSize(float width, float height) {
        bbWidth = width;
        bbHeight = height;
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    /**
     * Moves by the amount; with physics its box stops at the blocks' collision boxes (along y, then x, then z),
     * and a stopped fall sets it on the ground. A stopped axis loses its motion.
     */
    public void move(double dx, double dy, double dz) {
        if (hasPhysics) {
            double wantX = dx, wantY = dy, wantZ = dz;
            dy = clip(1, dy, 0.0, 0.0);
            dx = clip(0, dx, 0.0, dy);
            dz = clip(2, dz, dx, dy);
            onGround = wantY < 0.0 && dy != wantY;
            xd = dx != wantX ? 0.0 : xd;
            yd = dy != wantY ? 0.0 : yd;
            zd = dz != wantZ ? 0.0 : zd;
        }
        setPos(x + dx, y + dy, z + dz);
    }

    private double clip(int axis, double d, double movedX, double movedY) {
        if (d == 0.0) {
            return 0.0;
        }
        double half = bbWidth / 2.0;
        AABB box = new AABB(x + movedX - half, y + movedY, z - half, x + movedX + half, y + movedY + bbHeight, z + half);
        AABB swept = box.expandTowards(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0);
        for (VoxelShape shape : level.getBlockCollisions(null, swept)) {
            AABB block = shape.bounds();
            double[] lo = {block.minX - box.maxX, block.minY - box.maxY, block.minZ - box.maxZ};
            double[] hi = {block.maxX - box.minX, block.maxY - box.minY, block.maxZ - box.minZ};
            if (d > 0.0 && lo[axis] >= 0.0) {
                d = Math.min(d, lo[axis]);
            } else if (d < 0.0 && hi[axis] <= 0.0) {
                d = Math.max(d, hi[axis]);
            }
        }
        return d;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** The stand-in keeps no light levels: every spot is lit fully. */
    protected int getLightColor(float partialTick) {
        return LightTexture.FULL_BRIGHT;
    }
}
