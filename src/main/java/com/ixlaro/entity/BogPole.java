/*
 * Defines a water-bound juvenile mob that swims, surfaces for air, flees attackers, sometimes
 * walks ashore, and turns into a BogToad after enough ticks. Each server tick, tick picks water or
 * ground navigation and a move control from the water state, returnUnderwaterTicks and
 * landExcursion. It then advances the scare timer, the surface-loiter count, the synced
 * land-movement flag and the growth age. The inner goals share these fields: SeekAirGoal sets
 * returnUnderwaterTicks after refilling air, ReturnUnderwaterGoal consumes it, and
 * OccasionalLandVisitGoal toggles landExcursion. Two synced flags, SCARED and LAND_MOVING, carry
 * server state to the client-side animation controller.
 */
package com.ixlaro.entity;

import com.ixlaro.ModEntities;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.BehaviorUtils;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * isBaby is fixed false and breeding yields null, so the vanilla ageing and breeding paths stay
 * inert; growth runs on the private age field instead.
 */
public final class BogPole extends Animal implements GeoEntity {
    public static final double NORMAL_SWIM_SPEED = 1.0D;
    public static final double SCARED_SWIM_SPEED = 1.5D;
    /**
     * Air supply in ticks, also reported as the maximum by getMaxAirSupply.
     */
    public static final int MAX_AIR = 1200;
    /**
     * Air level below which SeekAirGoal starts; also the lower air limit for StayNearAdultGoal and
     * the land visit.
     */
    public static final int SEEK_AIR_AT = 240;
    /**
     * 160 ticks of fear after a hit, eight seconds at 20 ticks per second.
     */
    public static final int SCARED_TICKS = 4 * 40;
    /**
     * 72000 ticks, one hour at 20 ticks per second, before conversion to a BogToad is attempted.
     */
    public static final int GROWTH_TICKS = 20 * 60 * 60;

    /**
     * Multiplier on the movement attribute that FishLikeMoveControl uses for forward swimming
     * speed.
     */
    private static final double WATER_SPEED_SCALE = 4.5D;
    /**
     * Conversion is deferred while this many BogToads or more are within 24 blocks.
     */
    private static final int ADULT_LOCAL_CAP = 6;
    /**
     * Items accepted by mobInteract to speed up growth.
     */
    public static final TagKey<Item> FOOD = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("ixlaro", "bog_toad_food"));
    /**
     * Synced so the client animation can choose scared swimming or running.
     */
    private static final EntityDataAccessor<Boolean> SCARED = SynchedEntityData.defineId(BogPole.class, EntityDataSerializers.BOOLEAN);
    /**
     * Land movement is computed on the server and synced, because the client has no path state to
     * test.
     */
    private static final EntityDataAccessor<Boolean> LAND_MOVING = SynchedEntityData.defineId(BogPole.class, EntityDataSerializers.BOOLEAN);
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("Run");
    private static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water idle");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    private static final RawAnimation SWIM_SCARED = RawAnimation.begin().thenLoop("swim scared");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Both navigators are built once in createNavigation; tick swaps the wanted one into
     * navigation.
     */
    private PathNavigation waterNavigation;
    private PathNavigation groundNavigation;
    /**
     * Field initializers run only after super() returns, so the constructor must install this
     * control itself.
     */
    private MoveControl fishMoveControl = new FishLikeMoveControl(this);
    private MoveControl groundMoveControl = new MoveControl(this);
    /**
     * Set by OccasionalLandVisitGoal.start, cleared by its stop and by SeekAirGoal.stop; forces
     * ground navigation even while still in water.
     */
    private boolean landExcursion;

    /**
     * Growth counter in ticks; saved as Age and raised each server tick and by feeding.
     */
    private int age;
    private int scaredTicks;
    /**
     * Set to 200 after a full refill; while positive, tick keeps water navigation and fish
     * movement, and ReturnUnderwaterGoal may run.
     */
    private int returnUnderwaterTicks;
    /**
     * Consecutive ticks in the top water layer with more than half air; at 40,
     * ReturnUnderwaterGoal may start.
     */
    private int surfaceLoiterTicks;
    @Nullable
    private LivingEntity threat;

    public static boolean checkBogPoleSpawnRules(
            EntityType<BogPole> entityType,
            ServerLevelAccessor level,
            MobSpawnType spawnType,
            BlockPos pos,
            RandomSource random
    ) {
        // Needs water in the spawn block and the one above, no more than six below sea level; with
        // sea level 63, y must be 57 or more.
        return level.getFluidState(pos).is(FluidTags.WATER)
                && level.getFluidState(pos.above()).is(FluidTags.WATER)
                && pos.getY() >= level.getSeaLevel() - 6;
    }

    public BogPole(EntityType<? extends BogPole> entityType, Level level) {
        super(entityType, level);
        // Mob's constructor installs a default move control before this class's initializers run,
        // so the swimming one is swapped in here. waterNavigation and groundNavigation have no
        // initializers, so the values set from createNavigation during super() are kept.
        this.moveControl = this.fishMoveControl;
        this.setAirSupply(MAX_AIR);
    }

    /**
     * FishLikeMoveControl scales the 0.22 movement speed by 4.5 when swimming.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14.0D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.FOLLOW_RANGE, 20.0D)
                .add(Attributes.STEP_HEIGHT, 0.6D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(SCARED, false);
        builder.define(LAND_MOVING, false);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Called during construction; builds both navigators and starts with the water one.
        this.waterNavigation = new WaterBoundPathNavigation(this, level);
        this.groundNavigation = new AmphibiousPathNavigation(this, level);
        return this.waterNavigation;
    }

    @Override
    protected void registerGoals() {
        // All these goals claim the MOVE flag, so at most one runs at a time and a lower number
        // preempts a higher one; SeekAirGoal also refuses interruption.
        this.goalSelector.addGoal(0, new SeekAirGoal());
        this.goalSelector.addGoal(1, new FleeThreatGoal());
        this.goalSelector.addGoal(2, new ReturnUnderwaterGoal());
        this.goalSelector.addGoal(4, new StayNearAdultGoal());
        this.goalSelector.addGoal(5, new VariedDepthRandomSwimmingGoal());
        this.goalSelector.addGoal(6, new OccasionalLandVisitGoal());
        this.goalSelector.addGoal(7, new MildWaterPreferenceGoal());
        this.goalSelector.addGoal(8, new RandomStrollGoal(this, 0.4D, 80));
    }

    @Override
    public void tick() {
        boolean water = this.isInWaterOrBubble();
        boolean completingBreathCycle = this.returnUnderwaterTicks > 0;
        // Water navigation while swimming or during the post-breath countdown, otherwise ground; a
        // land excursion forces ground navigation even in water, so its path can leave the water.
        PathNavigation wantedNavigation = water || completingBreathCycle
                ? this.waterNavigation
                : this.groundNavigation;
        if (!water && !completingBreathCycle || this.landExcursion) {
            wantedNavigation = this.groundNavigation;
        }
        // The move control ignores landExcursion, so a pole heading ashore keeps swimming with
        // FishLikeMoveControl until it leaves the water.
        MoveControl wantedControl = water || completingBreathCycle
                ? this.fishMoveControl
                : this.groundMoveControl;

        // The old navigator is stopped before the swap so its path does not stay active.
        if (this.navigation != wantedNavigation) {
            this.navigation.stop();
            this.navigation = wantedNavigation;
        }
        this.moveControl = wantedControl;

        if (!this.level().isClientSide) {
            if (this.scaredTicks > 0) {
                this.scaredTicks--;
                // When the timer runs out but a live threat is within 8 blocks (64 squared), fear
                // is extended by 20 ticks; this repeats until the threat leaves or dies.
                if (this.scaredTicks == 0
                        && this.threat != null
                        && this.threat.isAlive()
                        && this.distanceToSqr(this.threat) < 64.0D) {
                    this.scaredTicks = 20;
                } else if (this.scaredTicks == 0 || this.threat != null && !this.threat.isAlive()) {
                    this.threat = null;
                    this.setScared(false);
                }
            }

            if (this.returnUnderwaterTicks > 0) {
                this.returnUnderwaterTicks--;
            }
            // Counts how long the pole lingers at the surface with plenty of air.
            if (water && this.getAirSupply() > MAX_AIR / 2 && this.isInTopWaterLayer()) {
                this.surfaceLoiterTicks++;
            } else {
                this.surfaceLoiterTicks = 0;
            }
            // Moving on land means a horizontal step of more than 0.001 blocks since the last tick
            // (squared above 1e-6), or a path still running.
            boolean movedOnLand = !water
                    && ((this.getX() - this.xo) * (this.getX() - this.xo)
                            + (this.getZ() - this.zo) * (this.getZ() - this.zo) > 0.000001D
                    || !this.navigation.isDone());
            this.entityData.set(LAND_MOVING, movedOnLand);
            // One tick of growth; this may convert the pole once age reaches GROWTH_TICKS.
            this.setGrowthAge(this.age + 1);
        }

        // super.tick runs afterwards, so this tick's AI and movement use the navigator and move
        // control chosen above.
        super.tick();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        boolean hurt = super.hurt(source, amount);
        // Only a hit that lands and has a living source entity scares the pole; on the server,
        // every live BogToad within 12 blocks is then told to target the attacker.
        if (hurt && source.getEntity() instanceof LivingEntity attacker) {
            this.threat = attacker;
            this.scaredTicks = SCARED_TICKS;
            this.setScared(true);
            if (!this.level().isClientSide) {
                for (BogToad adult : this.level().getEntitiesOfClass(
                        BogToad.class,
                        this.getBoundingBox().inflate(12.0D),
                        LivingEntity::isAlive
                )) {
                    adult.setTarget(attacker);
                }
            }
        }
        return hurt;
    }

    public boolean isScared() {
        return this.entityData.get(SCARED);
    }

    private void setScared(boolean scared) {
        this.entityData.set(SCARED, scared);
    }

    @Override
    public void travel(Vec3 input) {
        // Swim physics: input is scaled by 0.01, velocity is damped to 90% each tick, and there is
        // a 0.005 sink with no target. FishLikeMoveControl adds 0.005 upward while the eye is
        // underwater, which roughly offsets that sink.
        if (this.isEffectiveAi() && this.isInWater()) {
            this.moveRelative(0.01F, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            if (this.getTarget() == null) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.005D, 0.0D));
            }
        } else {
            // Out of water, or without effective AI, vanilla movement applies.
            super.travel(input);
        }
    }

    @Override
    public int getMaxAirSupply() {
        return MAX_AIR;
    }

    @Override
    @Nullable
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor level,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData
    ) {
        // Spawned poles start with full air.
        this.setAirSupply(MAX_AIR);
        return super.finalizeSpawn(level, difficulty, reason, spawnData);
    }

    @Override
    protected int increaseAirSupply(int currentAir) {
        // Out of water, air refills by 20 per tick, so an empty supply is full after 60 ticks.
        return Math.min(MAX_AIR, currentAir + 20);
    }

    public boolean isFood(ItemStack stack) {
        return stack.is(FOOD);
    }

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (this.isFood(stack)) {
            stack.consume(1, player);
            // Feeding skips a tenth of the remaining growth time: with all 72000 ticks left, the
            // helper gives 360 seconds, which adds 7200 ticks; Math.max keeps the remaining time
            // from going negative.
            int seconds = AgeableMob.getSpeedUpSecondsWhenFeeding(Math.max(0, GROWTH_TICKS - this.age));
            this.setGrowthAge(this.age + seconds * 20);
            this.level().addParticle(ParticleTypes.HAPPY_VILLAGER, this.getRandomX(1.0D), this.getRandomY() + 0.3D, this.getRandomZ(1.0D), 0.0D, 0.0D, 0.0D);
            return InteractionResult.sidedSuccess(this.level().isClientSide);
        }
        return super.mobInteract(player, hand);
    }

    private void setGrowthAge(int value) {
        // Any value at or past GROWTH_TICKS tries conversion at once, including a feed that
        // overshoots.
        this.age = value;
        if (this.age >= GROWTH_TICKS) {
            this.growUp();
        }
    }

    private void growUp() {
        // Conversion runs only on the server; client copies just keep the raised age.
        if (!(this.level() instanceof ServerLevel server)) {
            return;
        }

        // With six or more BogToads within 24 blocks, age is set 1200 ticks short of the
        // threshold, so conversion is retried about a minute later.
        if (server.getEntitiesOfClass(BogToad.class, this.getBoundingBox().inflate(24.0D)).size() >= ADULT_LOCAL_CAP) {
            this.age = GROWTH_TICKS - 1200;
            return;
        }
        // An event listener may veto conversion; age then stays at or past the threshold, so the
        // attempt repeats on the next tick.
        if (!EventHooks.canLivingConvert(this, ModEntities.BOG_TOAD.get(), timer -> {
        })) {
            return;
        }

        // On a null result the pole stays as it is.
        BogToad adult = ModEntities.BOG_TOAD.get().create(this.level());
        if (adult == null) {
            return;
        }
        EventHooks.onLivingConvert(this, adult);
        // The adult takes the pole's position, rotation, no-AI flag, custom name and persistence.
        adult.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), this.getXRot());
        adult.finalizeSpawn(server, this.level().getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.CONVERSION, null);
        adult.setNoAi(this.isNoAi());
        if (this.hasCustomName()) {
            adult.setCustomName(this.getCustomName());
            adult.setCustomNameVisible(this.isCustomNameVisible());
        }
        if (this.isPersistenceRequired()) {
            adult.setPersistenceRequired();
        }
        this.playSound(SoundEvents.TADPOLE_GROW_UP, 0.4F, 0.8F);
        // The adult is added before the pole is discarded.
        server.addFreshEntity(adult);
        this.discard();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The threat and the synced flags are not written; SCARED is rebuilt from the tick count
        // on load.
        tag.putInt("Age", this.age);
        tag.putInt("ScaredTicks", this.scaredTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.age = tag.getInt("Age");
        this.scaredTicks = tag.getInt("ScaredTicks");
        this.setScared(this.scaredTicks > 0);
    }

    @Override
    @Nullable
    public BogPole getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // Returns null, so vanilla breeding produces no offspring from this mob.
        return null;
    }

    @Override
    public boolean isBaby() {
        return false;
    }

    /**
     * Ignores vanilla attempts to change the baby state.
     */
    @Override
    public void setBaby(boolean baby) {
    }

    @Override
    protected @Nullable SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.TADPOLE_HURT;
    }

    @Override
    protected @Nullable SoundEvent getDeathSound() {
        return SoundEvents.TADPOLE_DEATH;
    }

    @Override
    public double getBoneResetTime() {
        // Bones return to their rest pose over 6 ticks when no animation drives them.
        return 6.0D;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller named movement, with a 3-tick blend between clips.
        controllers.add(new AnimationController<>(
                this,
                "movement",
                3,
                state -> {
                    // Swim clips play in water, and also while airborne with less than full air,
                    // which covers a pole that has just left the water.
                    if (this.isInWaterOrBubble() || !this.onGround() && this.getAirSupply() < MAX_AIR) {
                        if (this.isScared()) {
                            return state.setAndContinue(SWIM_SCARED);
                        }
                        // Water idle plays only when no path is pending and the model is not
                        // moving.
                        return state.setAndContinue(this.navigation.isDone() && !state.isMoving() ? WATER_IDLE : SWIM);
                    }

                    // Client navigation rarely holds a path, so the server's LAND_MOVING flag
                    // decides land movement, together with GeckoLib's own motion check.
                    boolean landMoving = this.entityData.get(LAND_MOVING) || state.isMoving();
                    if (!landMoving) {
                        return state.setAndContinue(IDLE);
                    }
                    return state.setAndContinue(this.isScared() ? RUN : WALK);
                }
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * While air is low, drives the pole to the nearest open air above and keeps control until air
     * is almost full.
     */
    private final class SeekAirGoal extends Goal {
        /**
         * Nearest air block from findAir, or null when none is in range.
         */
        private BlockPos air;

        SeekAirGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return isInWaterOrBubble() && getAirSupply() < SEEK_AIR_AT;
        }

        @Override
        public boolean canContinueToUse() {
            // Continues until air reaches 1160, forty short of full, even after leaving water.
            return getAirSupply() < MAX_AIR - 40;
        }

        @Override
        public boolean isInterruptable() {
            return false;
        }

        @Override
        public void start() {
            this.air = this.findAir();
            this.move();
        }

        @Override
        public void tick() {
            // Re-targets every 10 ticks, or when the path ends, because the pole and the water
            // surface shift.
            if (navigation.isDone() || tickCount % 10 == 0) {
                this.air = this.findAir();
                this.move();
            }
            // Within 2 blocks horizontally (4 squared) of the air target and still below it,
            // vertical speed gains 0.006 per tick, clamped to 0 to 0.022, so any sinking stops and
            // the rise stays slow.
            if (this.air != null && isInWaterOrBubble() && getY() < this.air.getY() + 0.25D) {
                double dx = this.air.getX() + 0.5D - getX();
                double dz = this.air.getZ() + 0.5D - getZ();
                if (dx * dx + dz * dz < 4.0D) {
                    Vec3 motion = getDeltaMovement();
                    double gentleRise = Mth.clamp(motion.y + 0.006D, 0.0D, 0.022D);
                    setDeltaMovement(motion.x, gentleRise, motion.z);
                }
            }
        }

        @Override
        public void stop() {
            // Only a completed refill starts the 200-tick return phase and ends a land excursion;
            // stopping early leaves both unchanged.
            if (getAirSupply() >= MAX_AIR - 40) {
                landExcursion = false;
                returnUnderwaterTicks = 200;
            }
        }

        private void move() {
            if (this.air != null) {
                // Aims at the block's horizontal center, just above its floor, at speed 0.85.
                navigation.moveTo(this.air.getX() + 0.5D, this.air.getY() + 0.05D, this.air.getZ() + 0.5D, 0.85D);
            }
        }

        private BlockPos findAir() {
            BlockPos origin = blockPosition();
            BlockPos best = null;
            // Scans a 9 by 13 by 9 box from the feet up to 12 blocks above. A fluid-free block or
            // a bubble column that is open for land pathing counts, and the one nearest by squared
            // distance wins; on a tie, the earlier one is kept.
            for (BlockPos candidate : BlockPos.betweenClosed(origin.offset(-4, 0, -4), origin.offset(4, 12, 4))) {
                if (level().getFluidState(candidate).isEmpty()
                        || level().getBlockState(candidate).is(Blocks.BUBBLE_COLUMN)) {
                    if (!level().getBlockState(candidate).isPathfindable(PathComputationType.LAND)) {
                        continue;
                    }
                    if (best == null || candidate.distSqr(origin) < best.distSqr(origin)) {
                        // The iterator reuses one mutable position, so a copy is stored.
                        best = candidate.immutable();
                    }
                }
            }
            return best;
        }
    }

    /**
     * Sends the pole back down to deep water after a breath, or after 40 ticks lingering at the
     * surface with more than half air.
     */
    private final class ReturnUnderwaterGoal extends Goal {
        @Nullable
        private BlockPos water;

        ReturnUnderwaterGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Parsed as (no return countdown and fewer than 40 loiter ticks) or scared; either
            // case blocks the goal.
            if (returnUnderwaterTicks <= 0 && surfaceLoiterTicks < 40 || isScared()) {
                return false;
            }
            // The search prefers water at least 2 blocks below; with none reachable, the goal does
            // not start.
            this.water = findDeepWater(blockPosition(), true);
            return this.water != null;
        }

        @Override
        public void start() {
            this.moveToDeepWater();
        }

        @Override
        public boolean canContinueToUse() {
            // Keeps going until the pole is in deep water, as long as it has a target or its path
            // is still running.
            return !isScared() && !isDeepWater(blockPosition()) && (this.water != null || !navigation.isDone());
        }

        @Override
        public void tick() {
            // Re-plans every 20 ticks, or when the path ends.
            if (navigation.isDone() || tickCount % 20 == 0) {
                this.water = findDeepWater(blockPosition(), true);
                this.moveToDeepWater();
            }
        }

        @Override
        public void stop() {
            // The counters reset only on arrival; otherwise the goal may start again while they
            // still allow it.
            if (isDeepWater(blockPosition())) {
                returnUnderwaterTicks = 0;
                surfaceLoiterTicks = 0;
            }
        }

        private void moveToDeepWater() {
            if (water != null) {
                navigation.moveTo(water.getX() + 0.5D, water.getY() + 0.5D, water.getZ() + 0.5D, NORMAL_SWIM_SPEED);
            }
        }
    }

    private final class FleeThreatGoal extends Goal {
        FleeThreatGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Needs an active timer and a live threat; canContinueToUse repeats this check.
            return scaredTicks > 0 && threat != null && threat.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return canUse();
        }

        @Override
        public void tick() {
            // Replans only every 20 ticks, unless the current path has ended.
            if (!navigation.isDone() && tickCount % 20 != 0) {
                return;
            }

            // In water, flees up to 12 blocks across and 6 vertically; on land, heads to the
            // nearest reachable water. If that yields nothing, it picks a spot 10 across and 5
            // vertically away from the threat.
            Vec3 destination = isInWaterOrBubble()
                    ? DefaultRandomPos.getPosAway(BogPole.this, 12, 6, threat.position())
                    : nearestWater();
            if (destination == null) {
                destination = DefaultRandomPos.getPosAway(BogPole.this, 10, 5, threat.position());
            }
            if (destination != null) {
                // Speed is 1.5 while swimming and 1.15 on land.
                navigation.moveTo(destination.x, destination.y, destination.z, isInWaterOrBubble() ? SCARED_SWIM_SPEED : 1.15D);
            }
        }

        @Nullable
        private Vec3 nearestWater() {
            BlockPos origin = blockPosition();
            BlockPos best = null;
            double bestDistance = Double.MAX_VALUE;
            // Scans 21 by 6 by 21 blocks, from two below to three above; a path is built only for
            // water closer than the current best, so farther blocks skip pathfinding.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-10, -2, -10), origin.offset(10, 3, 10))) {
                double distance = pos.distSqr(origin);
                if (level().getFluidState(pos).is(FluidTags.WATER) && distance < bestDistance) {
                    Path path = navigation.createPath(pos, 0);
                    if (path != null && path.canReach()) {
                        best = pos.immutable();
                        bestDistance = distance;
                    }
                }
            }
            return best == null ? null : Vec3.atCenterOf(best);
        }
    }

    private final class VariedDepthRandomSwimmingGoal extends RandomSwimmingGoal {
        VariedDepthRandomSwimmingGoal() {
            // Speed 1.0, with 40 passed to the vanilla goal as its interval.
            super(BogPole.this, NORMAL_SWIM_SPEED, 40);
        }

        @Override
        @Nullable
        protected Vec3 getPosition() {
            Vec3 fallback = null;
            // 65% of picks want deep water; the rest accept the first swimmable spot.
            boolean preferDeep = random.nextFloat() < 0.65F;
            // Up to 12 random spots within 10 blocks across and 7 vertically. If deep water is
            // wanted but never found, the first valid spot is used; the result is null only if
            // every try fails.
            for (int attempt = 0; attempt < 12; attempt++) {
                Vec3 candidate = BehaviorUtils.getRandomSwimmablePos(BogPole.this, 10, 7);
                if (candidate == null) {
                    continue;
                }
                if (fallback == null) {
                    fallback = candidate;
                }
                BlockPos pos = BlockPos.containing(candidate);
                if (!preferDeep || isDeepWater(pos)) {
                    return candidate;
                }
            }
            return fallback;
        }
    }

    /**
     * Lets a pole with plenty of air swim to a nearby dry block, step out and stand there for a
     * while.
     */
    private final class OccasionalLandVisitGoal extends Goal {
        @Nullable
        private BlockPos destination;
        private int landTicks;

        OccasionalLandVisitGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // About one check in 600 passes, and only while swimming, calm and above half air.
            if (!isInWaterOrBubble() || isScared() || getAirSupply() < MAX_AIR / 2 || random.nextInt(600) != 0) {
                return false;
            }
            BlockPos origin = blockPosition();
            // The closest spot within 10 across and 3 vertically that is fluid-free, has no
            // collision shape, stands on a block with one, and is reachable by the ground
            // navigator.
            this.destination = BlockPos.findClosestMatch(origin, 10, 3, pos -> {
                if (!level().getFluidState(pos).isEmpty()
                        || !level().getBlockState(pos).getCollisionShape(level(), pos).isEmpty()) {
                    return false;
                }
                if (level().getBlockState(pos.below()).getCollisionShape(level(), pos.below()).isEmpty()) {
                    return false;
                }
                Path path = groundNavigation.createPath(pos, 0);
                return path != null && path.canReach();
            }).orElse(null);
            return this.destination != null;
        }

        @Override
        public void start() {
            // Makes tick switch to ground navigation even while the pole is still in water.
            landExcursion = true;
            // Stays ashore for 60 to 120 ticks.
            this.landTicks = 60 + random.nextInt(61);
        }

        @Override
        public void tick() {
            if (this.destination == null) {
                return;
            }
            // In water, re-paths at 0.45 whenever the path ends; once out, it stops and counts
            // down, so the pole stands where it landed.
            if (isInWaterOrBubble()) {
                if (navigation.isDone()) {
                    navigation.moveTo(this.destination.getX() + 0.5D, this.destination.getY(), this.destination.getZ() + 0.5D, 0.45D);
                }
            } else {
                navigation.stop();
                this.landTicks--;
            }
        }

        @Override
        public boolean canContinueToUse() {
            // Ends when the land time runs out, on a scare, or if air falls below 240.
            return this.destination != null && this.landTicks > 0 && !isScared() && getAirSupply() >= SEEK_AIR_AT;
        }

        @Override
        public void stop() {
            // Clears the flag on every exit.
            landExcursion = false;
            this.destination = null;
        }
    }

    private final class StayNearAdultGoal extends Goal {
        @Nullable
        private BogToad adult;

        StayNearAdultGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // About one check in 80, skipped when scared or low on air.
            if (isScared() || getAirSupply() < SEEK_AIR_AT || random.nextInt(80) != 0) {
                return false;
            }
            // Nearest BogToad within 12 blocks, under non-combat targeting rules.
            this.adult = level().getNearestEntity(
                    BogToad.class,
                    TargetingConditions.forNonCombat().range(12.0D),
                    BogPole.this,
                    getX(),
                    getY(),
                    getZ(),
                    getBoundingBox().inflate(12.0D)
            );
            // Only an adult more than 8 blocks away starts the goal; it ends within 6 blocks, so
            // small drifts do not restart it at once.
            return this.adult != null && distanceToSqr(this.adult) > 64.0D;
        }

        @Override
        public void start() {
            if (this.adult != null) {
                // Paths only once, at start; the goal ends when that path finishes.
                navigation.moveTo(this.adult, 0.8D);
            }
        }

        @Override
        public boolean canContinueToUse() {
            return this.adult != null && this.adult.isAlive() && distanceToSqr(this.adult) > 36.0D && !isScared()
                    && !navigation.isDone();
        }
    }

    /**
     * On land, now and then walks the pole back to the nearest water.
     */
    private final class MildWaterPreferenceGoal extends Goal {
        @Nullable
        private BlockPos water;

        MildWaterPreferenceGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // About one check in 160, while out of water and calm.
            if (isInWaterOrBubble() || isScared() || random.nextInt(160) != 0) {
                return false;
            }
            // Nearest water block within 8 across and 2 vertically.
            this.water = BlockPos.findClosestMatch(blockPosition(), 8, 2, pos -> level().getFluidState(pos).is(FluidTags.WATER))
                    .orElse(null);
            return this.water != null;
        }

        @Override
        public void start() {
            // canUse returns true only with water set.
            navigation.moveTo(this.water.getX() + 0.5D, this.water.getY(), this.water.getZ() + 0.5D, 0.5D);
        }

        @Override
        public boolean canContinueToUse() {
            // Ends on entering water, or when the path ends.
            return !isInWaterOrBubble() && !navigation.isDone();
        }
    }

    @Nullable
    private BlockPos findDeepWater(BlockPos origin, boolean preferBelow) {
        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-6, -7, -6), origin.offset(6, 2, 6))) {
            if (!isDeepWater(pos)) {
                continue;
            }
            double score = pos.distSqr(origin);
            if (preferBelow && pos.getY() > origin.getY() - 2) {
                score += 100.0D;
            }
            if (score < bestScore) {
                // A path is tried only for a better score, always with the water navigator,
                // whichever one is active.
                Path path = waterNavigation.createPath(pos, 0);
                if (path != null && path.canReach()) {
                    bestScore = score;
                    best = pos.immutable();
                }
            }
        }
        return best;
    }

    private boolean isDeepWater(BlockPos pos) {
        // Deep means water in the block and in the two above it.
        return level().getFluidState(pos).is(FluidTags.WATER)
                && level().getFluidState(pos.above()).is(FluidTags.WATER)
                && level().getFluidState(pos.above(2)).is(FluidTags.WATER);
    }

    private boolean isInTopWaterLayer() {
        BlockPos pos = blockPosition();
        // Water at the feet with no water directly above, which is the surface layer.
        return level().getFluidState(pos).is(FluidTags.WATER)
                && !level().getFluidState(pos.above()).is(FluidTags.WATER);
    }

    /**
     * Swimming move control: it sets forward speed and adds vertical drift toward the target,
     * while travel applies the resulting input.
     */
    private static final class FishLikeMoveControl extends MoveControl {
        private final BogPole pole;

        FishLikeMoveControl(BogPole pole) {
            super(pole);
            this.pole = pole;
        }

        @Override
        public void tick() {
            // Slight buoyancy whenever the eye is underwater.
            if (this.pole.isEyeInFluid(FluidTags.WATER)) {
                this.pole.setDeltaMovement(this.pole.getDeltaMovement().add(0.0D, 0.005D, 0.0D));
            }

            // Without an active move request or path, forward speed is zeroed.
            if (this.operation != Operation.MOVE_TO || this.pole.getNavigation().isDone()) {
                this.pole.setSpeed(0.0F);
                return;
            }

            // Target speed is modifier × attribute × 4.5, eased 12.5% per tick; at normal speed
            // that is 1.0 × 0.22 × 4.5 = 0.99.
            float speed = (float) (this.speedModifier * this.pole.getAttributeValue(Attributes.MOVEMENT_SPEED) * WATER_SPEED_SCALE);
            this.pole.setSpeed(Mth.lerp(0.125F, this.pole.getSpeed(), speed));

            double dx = this.wantedX - this.pole.getX();
            double dy = this.wantedY - this.pole.getY();
            double dz = this.wantedZ - this.pole.getZ();
            // The vertical push is the y part of the unit direction times modifier × attribute ×
            // 0.1; straight up at normal speed, it adds 0.022 per tick.
            if (dy != 0.0D) {
                double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
                float verticalSpeed = (float) (this.speedModifier * this.pole.getAttributeValue(Attributes.MOVEMENT_SPEED));
                this.pole.setDeltaMovement(this.pole.getDeltaMovement().add(0.0D, verticalSpeed * (dy / length) * 0.1D, 0.0D));
            }

            if (dx != 0.0D || dz != 0.0D) {
                // Yaw faces the target, minus 90 degrees for the game's angle convention, turning
                // at most 90 degrees per tick; the body follows at once.
                float yaw = (float) (Mth.atan2(dz, dx) * 180.0D / Math.PI) - 90.0F;
                this.pole.setYRot(this.rotlerp(this.pole.getYRot(), yaw, 90.0F));
                this.pole.yBodyRot = this.pole.getYRot();
            }
        }
    }
}
