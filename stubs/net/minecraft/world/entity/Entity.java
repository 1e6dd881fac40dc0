// Stand-in for Minecraft's Entity (the game is not available here): identity, position, rotation, motion with
// plain box collisions against the level's full blocks, riding, synched and saved data, tags and sounds.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final EntityType<?> type;
    private final Level level;
    private int id = NEXT_ID.getAndIncrement();
    private final UUID uuid;
    private final CompoundTag persistentData = new CompoundTag();
    private final Set<String> tags = new LinkedHashSet<>();
    private final List<Entity> passengers = new ArrayList<>();
    protected final RandomSource random;
    protected final SynchedEntityData entityData;
    private EntityDimensions dimensions;
    private AABB bb;
    private double x;
    private double y;
    private double z;
    public double xo;
    public double yo;
    public double zo;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private Entity vehicle;
    private Component customName;
    private boolean customNameVisible;
    private boolean sprinting;
    private boolean shiftKeyDown;
    private boolean silent;
    private boolean removed;
    private boolean addedToLevel;
    private int airSupply = 300;
    /** While not null, spawnAtLocation collects its items here instead of adding them (death drops). */
    protected List<ItemEntity> capturedDrops;
    protected boolean onGround;
    public boolean horizontalCollision;
    public boolean hasImpulse;
    /** Set when the server changed the motion, so clients take it over. */
    public boolean hurtMarked;
    /** Only changes how the game's renderer culls the entity; kept because the mod sets it. */
    public boolean noCulling;
    public float fallDistance;
    public int tickCount;
    public int invulnerableTime;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.random = RandomSource.create(level.entitySeeds.nextLong());
        this.uuid = new UUID(random.nextLong(), random.nextLong());
        this.dimensions = type.getDimensions();
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
        setPos(0.0, 0.0, 0.0);
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /** Called by SynchedEntityData when one of this entity's values changes. */
    public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public RegistryAccess registryAccess() {
        return level.registryAccess();
    }

    public int getId() {
        return id;
    }

    /** A client copy takes the server entity's id. */
    public void setId(int id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public Set<String> getTags() {
        return tags;
    }

    public Component getName() {
        return customName != null ? customName : type.getDescription();
    }

    public Component getDisplayName() {
        return getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public boolean hasCustomName() {
        return customName != null;
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    /** The server's tracker tells the entity when a player starts seeing it, and when the player stops. */
    public void startSeenByPlayer(ServerPlayer player) {
    }

    public void stopSeenByPlayer(ServerPlayer player) {
    }

    /** How the host's output names the entity: its name and number. */
    public String label() {
        return getName().getString() + " #" + getId();
    }

    public boolean isAddedToLevel() {
        return addedToLevel;
    }

    /** The level calls this when it takes the entity in. */
    public void onAddedToLevel() {
        addedToLevel = true;
    }

    // ---- position, rotation and size

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /** The height at that share of the entity's height. */
    public double getY(double scale) {
        return y + getBbHeight() * scale;
    }

    public double getRandomX(double scale) {
        return x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public double getRandomY() {
        return y + getBbHeight() * random.nextDouble();
    }

    public double getRandomZ(double scale) {
        return z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale;
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        bb = dimensions.makeBoundingBox(x, y, z);
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    /** Places the entity with a rotation, and forgets the old position (no movement in between). */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    public void teleportTo(double x, double y, double z) {
        stopRiding();
        moveTo(x, y, z, yRot, xRot);
        for (Entity passenger : passengers) {
            positionRider(passenger);
        }
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    /** The block the entity stands on. */
    public BlockPos getOnPos() {
        return BlockPos.containing(x, y - 0.2, z);
    }

    public BlockState getBlockStateOn() {
        return level.getBlockState(getOnPos());
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    protected void setRot(float yRot, float xRot) {
        setYRot(yRot % 360.0F);
        setXRot(xRot % 360.0F);
    }

    public float getYHeadRot() {
        return yRot;
    }

    public void setYHeadRot(float yHeadRot) {
    }

    public void setYBodyRot(float yBodyRot) {
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public Vec3 getLookAngle() {
        return Vec3.directionFromRotation(xRot, yRot);
    }

    public float getBbWidth() {
        return dimensions.width();
    }

    public float getBbHeight() {
        return dimensions.height();
    }

    public EntityDimensions getDimensions(Pose pose) {
        return type.getDimensions();
    }

    public void refreshDimensions() {
        dimensions = getDimensions(Pose.STANDING);
        setPos(x, y, z);
    }

    public float getEyeHeight() {
        return dimensions.eyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    /** The eye's position between the last tick's and this one's, by the part of a tick passed. */
    public Vec3 getEyePosition(float partialTick) {
        return new Vec3(Mth.lerp(partialTick, xo, x), Mth.lerp(partialTick, yo, y) + getEyeHeight(), Mth.lerp(partialTick, zo, z));
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public void setBoundingBox(AABB box) {
        bb = box;
    }

    public float distanceTo(Entity other) {
        return (float) Math.sqrt(distanceToSqr(other));
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.x, other.y, other.z);
    }

    public double distanceToSqr(Vec3 pos) {
        return distanceToSqr(pos.x, pos.y, pos.z);
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    // ---- motion

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        setDeltaMovement(new Vec3(dx, dy, dz));
    }

    public void push(double dx, double dy, double dz) {
        setDeltaMovement(deltaMovement.add(dx, dy, dz));
        hasImpulse = true;
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    /** How high the entity walks up without jumping. */
    public float maxUpStep() {
        return 0.0F;
    }

    /** Turns an input (strafe, up, forward) into motion along the entity's yaw, scaled by speed. */
    public void moveRelative(float speed, Vec3 input) {
        double length = input.lengthSqr();
        if (length < 1.0E-7) {
            return;
        }
        Vec3 move = (length > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(yRot * Mth.DEG_TO_RAD);
        float cos = Mth.cos(yRot * Mth.DEG_TO_RAD);
        setDeltaMovement(deltaMovement.add(move.x * cos - move.z * sin, move.y, move.z * cos + move.x * sin));
    }

    /**
     * Moves by the given amount, stopped by full blocks: the box is clipped along y, then x and z; a walker
     * that hits a wall steps up by maxUpStep when there is room. Sets the collision flags, on-ground, and the
     * fall distance (landing causes fall damage).
     */
    public void move(MoverType type, Vec3 motion) {
        AABB box = getBoundingBox();
        double dy = clip(box, 1, motion.y);
        AABB moved = box.move(0.0, dy, 0.0);
        double dx = clip(moved, 0, motion.x);
        moved = moved.move(dx, 0.0, 0.0);
        double dz = clip(moved, 2, motion.z);
        moved = moved.move(0.0, 0.0, dz);
        boolean landed = dy != motion.y && motion.y < 0.0;
        boolean blocked = dx != motion.x || dz != motion.z;
        if (blocked && (landed || onGround) && maxUpStep() > 0.0F) {
            double up = clip(box, 1, maxUpStep());
            AABB raised = box.move(0.0, up, 0.0);
            double sx = clip(raised, 0, motion.x);
            raised = raised.move(sx, 0.0, 0.0);
            double sz = clip(raised, 2, motion.z);
            raised = raised.move(0.0, 0.0, sz);
            double down = clip(raised, 1, -up);
            if (sx * sx + sz * sz > dx * dx + dz * dz) {
                dx = sx;
                dz = sz;
                dy = up + down;
                moved = raised.move(0.0, down, 0.0);
            }
        }
        setPos(x + (moved.minX - box.minX), y + (moved.minY - box.minY), z + (moved.minZ - box.minZ));
        horizontalCollision = dx != motion.x || dz != motion.z;
        boolean verticalCollision = dy != motion.y;
        // Without vertical motion (a fresh spawn) the entity stands on whatever is right under it.
        onGround = verticalCollision && motion.y < 0.0 || motion.y == 0.0 && clip(moved, 1, -1.0E-3) > -1.0E-3;
        if (onGround) {
            if (fallDistance > 0.0F) {
                causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            }
            fallDistance = 0.0F;
        } else if (dy < 0.0) {
            fallDistance -= (float) dy;
        }
        setDeltaMovement(dx != motion.x ? 0.0 : deltaMovement.x, verticalCollision ? 0.0 : deltaMovement.y,
                dz != motion.z ? 0.0 : deltaMovement.z);
    }

    /** The part of a move of d along one axis (0 x, 1 y, 2 z) that the box makes before a full block stops it. */
    private double clip(AABB box, int axis, double d) {
        if (d == 0.0) {
            return 0.0;
        }
        double[] min = {box.minX, box.minY, box.minZ};
        double[] max = {box.maxX, box.maxY, box.maxZ};
        double[] lo = min.clone();
        double[] hi = max.clone();
        if (d > 0.0) {
            hi[axis] += d;
        } else {
            lo[axis] += d;
        }
        int[] from = new int[3];
        int[] to = new int[3];
        for (int i = 0; i < 3; i++) {
            from[i] = Mth.floor(lo[i] + 1.0E-7);
            to[i] = Mth.floor(hi[i] - 1.0E-7);
        }
        for (int bx = from[0]; bx <= to[0]; bx++) {
            for (int by = from[1]; by <= to[1]; by++) {
                for (int bz = from[2]; bz <= to[2]; bz++) {
                    if (!level.getBlockState(new BlockPos(bx, by, bz)).blocksMotion()) {
                        continue;
                    }
                    int block = axis == 0 ? bx : axis == 1 ? by : bz;
                    if (d > 0.0 && max[axis] <= block + 1.0E-7) {
                        d = Math.min(d, block - max[axis]);
                    } else if (d < 0.0 && min[axis] >= block + 1 - 1.0E-7) {
                        d = Math.max(d, block + 1 - min[axis]);
                    }
                }
            }
        }
        return d;
    }

    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        return false;
    }

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    // ---- fluids (water only: each water block is full)

    private boolean isWater(BlockPos pos) {
        return level.getBlockState(pos).getFluidState().is(FluidTags.WATER);
    }

    public boolean isInWater() {
        return isWater(blockPosition()) || isUnderWater();
    }

    public boolean isInWaterOrBubble() {
        return isInWater();
    }

    /** The game's fluids are water and lava: a fluid at the feet that is not water is lava. */
    public boolean isInLava() {
        return !level.getBlockState(blockPosition()).getFluidState().isEmpty() && !isWater(blockPosition());
    }

    public boolean isUnderWater() {
        return isEyeInFluid(FluidTags.WATER);
    }

    public boolean isEyeInFluid(TagKey<Fluid> fluid) {
        return level.getBlockState(BlockPos.containing(x, getEyeY(), z)).getFluidState().is(fluid);
    }

    /** How deep the entity stands in the fluid, from its feet up to the top of the fluid blocks it touches. */
    public double getFluidHeight(TagKey<Fluid> fluid) {
        int top = Mth.floor(y);
        while (top <= Mth.floor(y + getBbHeight()) && level.getBlockState(BlockPos.containing(x, top, z)).getFluidState().is(fluid)) {
            top++;
        }
        return Math.max(0.0, top - y);
    }

    public boolean isPushedByFluid() {
        return true;
    }

    public int getAirSupply() {
        return airSupply;
    }

    public void setAirSupply(int air) {
        airSupply = air;
    }

    public int getMaxAirSupply() {
        return 300;
    }

    // ---- life, damage and sound

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        ejectPassengers();
        stopRiding();
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    /** Nothing makes a plain entity invulnerable here; players in creative are (Player overrides this). */
    public boolean isInvulnerable() {
        return false;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /** A plain entity takes no damage; living entities and the mod's entities override this. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean isAlliedTo(Entity other) {
        return false;
    }

    /** What a player's use on this entity does; mobs override it. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!silent) {
            level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
        }
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(state.getSoundType(level, pos, this).getStepSound(), 0.15F, 1.0F);
    }

    /** Drops the stack as an item entity here; during death drops it goes to the captured list instead. */
    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || level.isClientSide()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack.copy());
        if (capturedDrops != null) {
            capturedDrops.add(item);
        } else {
            level.addFreshEntity(item);
        }
        return item;
    }

    // ---- riding

    public boolean startRiding(Entity vehicle) {
        return startRiding(vehicle, false);
    }

    /** Mounts the vehicle (leaving any other first); refused when it would ride itself or the vehicle refuses. */
    public boolean startRiding(Entity vehicle, boolean force) {
        if (vehicle == this.vehicle || vehicle == this || vehicle.isPassengerOf(this) || !force && !vehicle.canAddPassenger(this)) {
            return false;
        }
        stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        level.show(label() + " mounts " + vehicle.label());
        return true;
    }

    private boolean isPassengerOf(Entity other) {
        return vehicle != null && (vehicle == other || vehicle.isPassengerOf(other));
    }

    /** Both ride the same bottom vehicle (riding each other counts). */
    public boolean isPassengerOfSameVehicle(Entity other) {
        return getRootVehicle() == other.getRootVehicle();
    }

    private Entity getRootVehicle() {
        return vehicle == null ? this : vehicle.getRootVehicle();
    }

    protected boolean canAddPassenger(Entity passenger) {
        return passengers.isEmpty();
    }

    public void stopRiding() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.passengers.remove(this);
            setPos(old.x, old.y + old.getBbHeight(), old.z);
            level.show(label() + " dismounts " + old.label());
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) {
            passenger.stopRiding();
        }
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean isPassenger() {
        return vehicle != null;
    }

    public boolean isVehicle() {
        return !passengers.isEmpty();
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    public Entity getFirstPassenger() {
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    /** Passengers, their passengers, and so on. */
    public List<Entity> getIndirectPassengers() {
        List<Entity> all = new ArrayList<>();
        for (Entity passenger : passengers) {
            all.add(passenger);
            all.addAll(passenger.getIndirectPassengers());
        }
        return all;
    }

    /** The passenger that steers; a plain entity has none. */
    public LivingEntity getControllingPassenger() {
        return null;
    }

    /** The vehicle this entity steers, down through a stack of vehicles. */
    public Entity getControlledVehicle() {
        return vehicle != null && vehicle.getControllingPassenger() == this ? vehicle : null;
    }

    /** The host runs every entity on the server, so anything the server simulates counts as local. */
    public boolean isControlledByLocalInstance() {
        LivingEntity controller = getControllingPassenger();
        return controller != null ? controller.isControlledByLocalInstance() : isEffectiveAi();
    }

    public boolean isEffectiveAi() {
        return !level.isClientSide();
    }

    public boolean shouldRiderSit() {
        return true;
    }

    /** Puts the passenger on its seat: the attachment point, turned with the vehicle. */
    public void positionRider(Entity passenger) {
        Vec3 seat = getPassengerAttachmentPoint(passenger, dimensions, 1.0F);
        passenger.setPos(x + seat.x, y + seat.y, z + seat.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scale) {
        return new Vec3(0.0, dimensions.height(), 0.0).yRot(-yRot * Mth.DEG_TO_RAD);
    }

    // ---- ticking

    /** The old position and rotation (where frames between ticks start from) become the current ones. */
    public void setOldPosAndRot() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
    }

    /** The base tick: remembers the old position and rotation and counts down the invulnerable time. */
    public void tick() {
        setOldPosAndRot();
        tickCount++;
        if (vehicle != null && vehicle.isRemoved()) {
            stopRiding();
        }
        if (isInWater()) {
            fallDistance = 0.0F;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
    }

    // ---- saving

    /** Writes the entity's own data and then what the subclass adds. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        tag.putFloat("FallDistance", fallDistance);
        tag.putInt("Air", airSupply);
        tag.putString("Tags", String.join(",", tags));
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
        fallDistance = tag.getFloat("FallDistance");
        airSupply = tag.getInt("Air");
        tags.clear();
        for (String name : tag.getString("Tags").split(",")) {
            if (!name.isEmpty()) {
                tags.add(name);
            }
        }
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
    }
}
