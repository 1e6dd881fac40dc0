// Stand-in for Minecraft's Entity (the game is not available here): identity, position, motion, flags
// and persistent data, with a plain fall-and-land movement step on the level's blocks.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean sprinting;
    private boolean removed;
    protected boolean onGround;
    public int tickCount;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Component getName() {
        return type.getDescription();
    }

    /** How the host's output names the entity: its name and number. */
    public String label() {
        return getName().getString() + " #" + getId();
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public boolean onGround() {
        return onGround;
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public double getEyeY() {
        return y + getBbHeight() * 0.85;
    }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Entity other) {
        return position().distanceToSqr(other.position());
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isInWater() {
        return level.getBlockState(blockPosition()).is(Blocks.WATER) || isUnderWater();
    }

    public boolean isUnderWater() {
        return level.getBlockState(BlockPos.containing(x, getEyeY(), z)).is(Blocks.WATER);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public void tick() {
        tickCount++;
        move();
    }

    /** Moves by the current motion; falls with gravity and lands on the first block that stops motion. */
    protected void move() {
        Vec3 motion = deltaMovement;
        double ground = groundBelow();
        double nextY = y + motion.y;
        if (nextY <= ground) {
            y = ground;
            onGround = true;
            motion = new Vec3(motion.x, 0.0, motion.z);
        } else {
            y = nextY;
            onGround = false;
            motion = new Vec3(motion.x, (motion.y - 0.08) * 0.98, motion.z);
        }
        x += motion.x;
        z += motion.z;
        double friction = onGround ? 0.6 : 0.91;
        deltaMovement = new Vec3(motion.x * friction, motion.y, motion.z * friction);
    }

    private double groundBelow() {
        for (int by = (int) Math.floor(y); by >= level.getMinBuildHeight(); by--) {
            if (level.getBlockState(BlockPos.containing(x, by, z)).blocksMotion()) {
                return by + 1;
            }
        }
        return level.getMinBuildHeight();
    }
}
