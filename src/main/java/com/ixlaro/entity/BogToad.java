/*
 * Runs a mob that lives on land and in water. It hops on a timer, bites targets at close range,
 * and swaps between ground and amphibious navigation and move controls depending on whether it is
 * in water. Each server tick climbs onto nearby lily pads, picks the navigation and move control,
 * syncs the aggro flag, then advances the bite and jump state machines in that order. The synced
 * jump phase, bite flags and bite start tick are what the GeckoLib controller reads to choose
 * clips. With no target, a brain handles water wandering. With a target, the bite goal chases and
 * gives up on a player it cannot reach underwater, recording that player's UUID so the player
 * target goal skips them while they stay submerged.
 */
package com.ixlaro.entity;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.ixlaro.Config;
import com.ixlaro.ModSoundEvents;
import com.ixlaro.effect.BogrotMechanics;
import com.ixlaro.effect.CombatEffects;
import com.ixlaro.entity.animation.CanonicalOneShotState;
import com.ixlaro.entity.animation.SynchronizedAnimationController;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.GateBehavior;
import net.minecraft.world.entity.ai.behavior.MoveToTargetSink;
import net.minecraft.world.entity.ai.behavior.RandomStroll;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromLookTarget;
import net.minecraft.world.entity.ai.behavior.TryFindLand;
import net.minecraft.world.entity.ai.behavior.declarative.BehaviorBuilder;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensor;
import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.AmphibiousNodeEvaluator;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BogToad extends Animal implements GeoEntity {
    /**
     * Radius and vertical band are read from BogToadLandingImpact, so the combat damage test uses
     * the same numbers as that class.
     */
    private static final double LANDING_EFFECT_RADIUS = BogToadLandingImpact.RADIUS;
    private static final double LANDING_VERTICAL_TOLERANCE = BogToadLandingImpact.VERTICAL_TOLERANCE;
    /**
     * Landing damage and daze apply only to combat jumps. The 40 daze ticks are two seconds at the
     * standard 20 ticks per second.
     */
    private static final float LANDING_DAMAGE = 5.0F;
    private static final int LANDING_DAZED_TICKS = 40;

    /**
     * Accepts positions from 3 blocks below to 1 block above the WORLD_SURFACE height of the
     * column. For example, a surface of 64 allows y 61 through 65.
     */
    public static boolean checkBogToadSpawnRules(EntityType<BogToad> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        int surfaceY = level.getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
        if (pos.getY() < surfaceY - 3 || pos.getY() > surfaceY + 1) {
            return false;
        }
        // Any water position inside that band passes without checking the block below.
        if (level.getFluidState(pos).is(FluidTags.WATER)) {
            return true;
        }
        // A dry spot needs no fluid at all and a block below with a sturdy top face.
        return level.getFluidState(pos).isEmpty()
                && level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }

    /**
     * Tests only for obstruction through isUnobstructed, with no liquid test, so a spawn accepted
     * in water by the spawn rule is not rejected here.
     */
    @Override
    public boolean checkSpawnObstruction(LevelReader level) {
        return level.isUnobstructed(this);
    }

    /**
     * Synced to clients, where the animation controller reads them. The jump phase is one of the
     * four byte constants below.
     */
    private static final EntityDataAccessor<Byte> DATA_JUMP_PHASE = SynchedEntityData.defineId(BogToad.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> DATA_BITING = SynchedEntityData.defineId(BogToad.class, EntityDataSerializers.BOOLEAN);
    /**
     * Game time when the current bite began; reset to 0 when the bite ends. The animation
     * controller uses it to time the bite clip.
     */
    private static final EntityDataAccessor<Long> DATA_BITE_START_TICK = SynchedEntityData.defineId(BogToad.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Boolean> DATA_AGGRO = SynchedEntityData.defineId(BogToad.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_BITE_IN_WATER = SynchedEntityData.defineId(BogToad.class, EntityDataSerializers.BOOLEAN);

    /**
     * The jump cycle always runs GROUND, TAKEOFF, AIRBORNE, LANDING and back to GROUND.
     * setJumpPhase resets the phase tick counter at each change.
     */
    private static final byte GROUND = 0;
    private static final byte TAKEOFF = 1;
    private static final byte AIRBORNE = 2;
    private static final byte LANDING = 3;
    /**
     * During takeoff the launch velocity is applied on tick 9 and the phase becomes AIRBORNE on
     * tick 10, one tick after launch.
     */
    private static final int TAKEOFF_LAUNCH_TICK = 9;
    private static final float JUMP_AIM_TURN_LERP = 0.3F;
    private static final int TAKEOFF_ANIMATION_TICKS = 10;
    private static final int LANDING_ANIMATION_TICKS = 5;
    /**
     * Ticks between hops on the ground, drawn inclusive from the range: 10 to 20 seconds when
     * idle.
     */
    private static final int MIN_JUMP_COOLDOWN_TICKS = 200;
    private static final int MAX_JUMP_COOLDOWN_TICKS = 400;
    /**
     * The combat range of 7 to 13 seconds is used when a live target exists at takeoff.
     */
    private static final int MIN_COMBAT_JUMP_COOLDOWN_TICKS = 140;
    private static final int MAX_COMBAT_JUMP_COOLDOWN_TICKS = 260;
    /**
     * A land bite lasts 13 ticks and a swim bite 15. Both lunge on ticks 5 to 8 and test for a hit
     * on tick 8.
     */
    private static final int BITE_ANIMATION_TICKS = 13;
    private static final int SWIM_BITE_ANIMATION_TICKS = 15;
    private static final int BITE_DAMAGE_TICK = 8;
    /**
     * Over the four lunge ticks, 0.19 is added to velocity per tick along the lunge direction,
     * 0.76 in total before drag.
     */
    private static final int BITE_LUNGE_START_TICK = 5;
    private static final int BITE_LUNGE_END_TICK = 8;
    private static final double BITE_LUNGE_PER_TICK = 0.19D;
    private static final int BITE_COOLDOWN_TICKS = 25;
    private static final double BITE_START_SURFACE_GAP = 1.35D;
    // Impact range is wider than the gate that allows the animation to start.
    private static final double BITE_HIT_SURFACE_GAP = 1.65D;
    /**
     * In water, the vertical box gap must also stay under these caps, at the start and at the hit,
     * on top of the 3D gap limit.
     */
    private static final double WATER_BITE_START_VERTICAL_GAP = 0.55D;
    private static final double WATER_BITE_HIT_VERTICAL_GAP = 0.75D;
    private static final double IDLE_WANDER_SPEED_MODIFIER = 0.55D;
    private static final double AGGRO_SPEED_MODIFIER = 1.25D;
    private static final double WATER_AGGRO_SPEED_MODIFIER = 0.83D;
    /**
     * An underwater target is given up after 50 ticks without a followable approach path. Failed
     * path searches are retried every 5 ticks.
     */
    private static final int UNDERWATER_PATH_FAILURE_GRACE_TICKS = 50;
    private static final int UNDERWATER_PATH_RETRY_TICKS = 5;
    /**
     * Counted down once per animation predicate call, so the swim clip lingers briefly after
     * motion stops in water.
     */
    private static final int WATER_MOTION_GRACE_TICKS = 6;
    /**
     * Launch velocity: 0.62 upward, plus 0.30 horizontally for idle hops or 1.00 for combat hops.
     */
    private static final double JUMP_VERTICAL_SPEED = 0.62D;
    private static final double JUMP_HORIZONTAL_SPEED = 0.30D;
    private static final double COMBAT_JUMP_HORIZONTAL_SPEED = 1.00D;
    /**
     * A lily pad climb lifts at most 0.16 per tick, and only toward pad tops no more than 1.25
     * above the toad's feet.
     */
    private static final double LILY_PAD_CLIMB_PER_TICK = 0.16D;
    private static final double LILY_PAD_MAX_CLIMB_HEIGHT = 1.25D;

    /**
     * Clip names must match the entity's GeckoLib animation file. Looping clips use thenLoop;
     * one-shots use thenPlay.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation AGGRO_WALK = RawAnimation.begin().thenLoop("aggro walk");
    private static final RawAnimation JUMP = RawAnimation.begin().thenPlay("jump");
    private static final RawAnimation AIRBORNE_ANIMATION = RawAnimation.begin().thenLoop("airborne");
    private static final RawAnimation LANDED = RawAnimation.begin().thenPlay("landed");
    private static final RawAnimation BITE = RawAnimation.begin().thenPlay("bite");
    private static final RawAnimation WATER_IDLE = RawAnimation.begin().thenLoop("water_idle");
    private static final RawAnimation SWIM = RawAnimation.begin().thenLoop("swim");
    private static final RawAnimation SWIM_BITE = RawAnimation.begin().thenPlay("swim_bite");

    /**
     * The brain senses only whether the toad is in water. That IS_IN_WATER memory gates the SWIM
     * activity in makeBrain.
     */
    private static final ImmutableList<SensorType<? extends Sensor<? super BogToad>>> WATER_SENSOR_TYPES = ImmutableList.of(SensorType.IS_IN_WATER);
    private static final ImmutableList<MemoryModuleType<?>> WATER_MEMORY_TYPES = ImmutableList.of(
            MemoryModuleType.LOOK_TARGET,
            MemoryModuleType.WALK_TARGET,
            MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE,
            MemoryModuleType.PATH,
            MemoryModuleType.ATTACK_TARGET,
            MemoryModuleType.IS_IN_WATER
    );

    /**
     * visualBite decides which bite clip the client plays, from the synced bite type and start
     * tick passed in by registerControllers.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final CanonicalOneShotState visualBite = new CanonicalOneShotState();
    private int jumpPhaseTicks;
    private int waterMotionGraceTicks;
    /**
     * Starts at the idle minimum, so a freshly created toad counts down 200 ground ticks before
     * its first hop.
     */
    private int jumpCooldownTicks = MIN_JUMP_COOLDOWN_TICKS;
    private int biteTicks;
    private int biteCooldownTicks;
    private boolean combatJump;
    /**
     * jumpDirection is a horizontal unit vector aimed at takeoff; biteDirection is a 3D unit
     * vector used for water lunges. Both return to zero when their action ends.
     */
    private Vec3 jumpDirection = Vec3.ZERO;
    private Vec3 biteDirection = Vec3.ZERO;
    /**
     * Assigned inside createNavigation, which the Mob constructor calls during super(). These
     * fields therefore have no initializers that would overwrite them afterwards.
     */
    private PathNavigation groundNavigation;
    private PathNavigation swimNavigation;
    /**
     * Both move controls are built once in the constructor, and tick swaps between them together
     * with the matching navigation.
     */
    private MoveControl landMoveControl;
    private MoveControl swimMoveControl;
    /**
     * Yaw toward the path node after the next one, written by BogToadGroundNavigation and read by
     * BogToadLandMoveControl. NaN means no look-ahead is available.
     */
    private float anticipatedLandYaw = Float.NaN;
    /**
     * Set when the bite goal gives up on an underwater target. It is cleared when that target
     * surfaces while the goal still runs.
     */
    @Nullable
    private UUID unreachableUnderwaterTargetId;

    /**
     * Water and water-border nodes get zero path malus, so routes through water cost the same as
     * dry ground.
     */
    public BogToad(EntityType<? extends BogToad> type, Level level) {
        super(type, level);
        // The smooth swimming control is given turn limits of 85 and 10 degrees, speed factors of
        // 0.5 in water and 0.1 outside, and gravity on.
        this.setPathfindingMalus(PathType.WATER, 0.0F);
        this.setPathfindingMalus(PathType.WATER_BORDER, 0.0F);
        landMoveControl = new BogToadLandMoveControl(this);
        swimMoveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.5F, 0.1F, true);
        // The initial control follows the spawn position; later ticks keep it matched to the
        // active navigation.
        this.moveControl = this.isInWater() ? swimMoveControl : landMoveControl;
    }

    /**
     * A step height of 1.0 lets the toad walk up full blocks without jumping.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Animal.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 50.0D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.20D)
                .add(Attributes.ATTACK_DAMAGE, 7.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.70D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    /**
     * Defaults: on the ground, not biting, no bite start tick, not aggro, land bite.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_JUMP_PHASE, GROUND);
        builder.define(DATA_BITING, false);
        builder.define(DATA_BITE_START_TICK, 0L);
        builder.define(DATA_AGGRO, false);
        builder.define(DATA_BITE_IN_WATER, false);
    }

    /**
     * The bite goal at priority 2 takes MOVE and LOOK, which shuts out the stroll goal at 4 while
     * a target is chased.
     */
    @Override
    protected void registerGoals() {
        // Targeting order: retaliate against attackers first, then nearby players, then ordinary
        // ogres.
        this.goalSelector.addGoal(2, new BogToadBiteGoal());
        this.goalSelector.addGoal(4, new NoTargetWaterAvoidingStrollGoal(this, IDLE_WANDER_SPEED_MODIFIER));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Do not re-acquire a player that was given up on as unreachable while it stays underwater.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true,
                candidate -> this.unreachableUnderwaterTargetId == null
                        || !candidate.getUUID().equals(this.unreachableUnderwaterTargetId)
                        || !candidate.isUnderWater()));
        // Ordinary ogres are prey; captains, brutes, lords and plague ogres are not.
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, OgreGrunt.class, true,
                candidate -> !(candidate instanceof OgreGruntCaptain) && !(candidate instanceof OgreBrute)
                        && !(candidate instanceof OgreLord) && !(candidate instanceof PlagueOgre)));
    }

    /**
     * Plague ogres can never be attacked, whatever the targeting goals select.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof PlagueOgre) && super.canAttack(target);
    }

    /**
     * Treats plague ogres as allies in addition to the default alliance rules.
     */
    @Override
    public boolean isAlliedTo(Entity entity) {
        return entity instanceof PlagueOgre || super.isAlliedTo(entity);
    }

    // Only projectile damage is reduced.
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // For example, an 8-point projectile hit is passed on as 6 damage.
        return super.hurt(source, source.is(DamageTypeTags.IS_PROJECTILE) ? amount * 0.75f : amount);
    }

    /**
     * Returns the amphibious navigation as the starting one; tick switches to the ground one
     * whenever the toad is out of water.
     */
    @Override
    protected PathNavigation createNavigation(Level level) {
        this.groundNavigation = new BogToadGroundNavigation(this, level);
        this.swimNavigation = new BogToadAmphibiousNavigation(this, level);
        return swimNavigation;
    }

    /**
     * The toad never drowns in any fluid and is not carried by flowing fluid.
     */
    @Override
    public boolean canDrownInFluidType(FluidType type) {
        return false;
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    /**
     * The brain holds only walk, path, look, attack and water memories, and senses only water
     * contact.
     */
    @Override
    protected Brain.Provider<BogToad> brainProvider() {
        return Brain.provider(WATER_MEMORY_TYPES, WATER_SENSOR_TYPES);
    }

    /**
     * MoveToTargetSink in CORE follows any WALK_TARGET. SWIM runs only while IS_IN_WATER is
     * present. IDLE has no behaviors, so land wandering is left to the goal selector.
     */
    @Override
    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        Brain<BogToad> brain = this.brainProvider().makeBrain(dynamic);
        brain.addActivity(Activity.CORE, 0, ImmutableList.of(new MoveToTargetSink()));
        // In water the toad first tries to find land within 8 blocks at speed 1.5. The gated
        // wander behaviors run only when no walk target exists.
        brain.addActivityWithConditions(Activity.SWIM, ImmutableList.of(
                Pair.of(3, TryFindLand.create(8, 1.5F)),
                Pair.of(5, new GateBehavior<>(
                        ImmutableMap.of(MemoryModuleType.WALK_TARGET, MemoryStatus.VALUE_ABSENT),
                        ImmutableSet.of(),
                        GateBehavior.OrderPolicy.ORDERED,
                        GateBehavior.RunningPolicy.TRY_ALL,
                        ImmutableList.of(
                                Pair.of(RandomStroll.swim(0.75F), 1),
                                Pair.of(RandomStroll.stroll(1.0F, true), 1),
                                Pair.of(SetWalkTargetFromLookTarget.create(1.0F, 3), 1),
                                Pair.of(BehaviorBuilder.triggerIf(Entity::isInWaterOrBubble), 5)
                        )
                ))
        ), ImmutableSet.of(Pair.of(MemoryModuleType.IS_IN_WATER, MemoryStatus.VALUE_PRESENT)));
        // The empty IDLE activity is the default, so on land with no target the brain adds no
        // movement.
        brain.addActivity(Activity.IDLE, 0, ImmutableList.of());
        brain.setCoreActivities(ImmutableSet.of(Activity.CORE));
        brain.setDefaultActivity(Activity.IDLE);
        brain.useDefaultActivity();
        return brain;
    }

    @Override
    public Brain<BogToad> getBrain() {
        return (Brain<BogToad>) super.getBrain();
    }

    /**
     * The brain ticks only without a target. While a target exists, walk target and path memories
     * are erased so MoveToTargetSink cannot steer against the bite goal's navigation.
     */
    @Override
    protected void customServerAiStep() {
        // setActiveActivityToFirstValid picks SWIM whenever its water condition holds, else IDLE.
        if (this.getTarget() == null) {
            this.getBrain().tick((ServerLevel) this.level(), this);
            this.getBrain().setActiveActivityToFirstValid(ImmutableList.of(Activity.SWIM, Activity.IDLE));
        } else {
            this.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            this.getBrain().eraseMemory(MemoryModuleType.PATH);
        }
        super.customServerAiStep();
    }

    /**
     * Zero head turn means the head follows the body yaw rather than turning on its own.
     */
    @Override
    public int getMaxHeadYRot() {
        return 0;
    }

    /**
     * In water and under local control, input is applied at the current speed, the toad moves, and
     * velocity is scaled by 0.9. No gravity is added in this branch. For example, a speed of 0.5
     * becomes 0.45 the next tick.
     */
    @Override
    public void travel(Vec3 input) {
        if (this.isControlledByLocalInstance() && this.isInWater()) {
            this.moveRelative(this.getSpeed(), input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
            return;
        }
        super.travel(input);
    }

    /**
     * Everything after super.tick is server-only; clients only read the synced data.
     */
    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide) {
            return;
        }
        // Climbing runs before the navigation choice, so a toad lifted onto a pad can switch to
        // ground navigation on a later tick.
        tickLilyPadClimb();
        // Keeps swim navigation while a swim path is still running and the toad is off the ground,
        // such as when hopping out onto a bank. Without this, leaving the water would cut that
        // path short.
        boolean finishingShorePath = navigation == swimNavigation && !swimNavigation.isDone() && !onGround();
        PathNavigation desiredNavigation = this.isInWater() || finishingShorePath ? swimNavigation : groundNavigation;
        MoveControl desiredMoveControl = desiredNavigation == swimNavigation ? swimMoveControl : landMoveControl;
        if (moveControl != desiredMoveControl) {
            moveControl = desiredMoveControl;
        }
        // The old navigation is stopped on a switch so two paths never compete. A live target is
        // then pathed again on the new one, unless a bite is in progress.
        if (navigation != desiredNavigation) {
            navigation.stop();
            navigation = desiredNavigation;

            LivingEntity transitionTarget = this.getTarget();
            if (transitionTarget != null && transitionTarget.isAlive() && !this.entityData.get(DATA_BITING)) {
                navigation.moveTo(transitionTarget, this.isInWater() ? WATER_AGGRO_SPEED_MODIFIER : AGGRO_SPEED_MODIFIER);
            }
        }
        LivingEntity target = this.getTarget();
        // Aggro is synced every tick so the client can pick the aggro walk clip.
        this.entityData.set(DATA_AGGRO, target != null && target.isAlive());
        tickBite();
        tickJumpSequence();
    }

    /**
     * Runs one step of the hop state machine. Water forces GROUND and clears the jump, so no hop
     * starts or continues while swimming.
     */
    private void tickJumpSequence() {
        byte phase = this.entityData.get(DATA_JUMP_PHASE);

        if (this.isInWater()) {
            if (phase != GROUND) {
                setJumpPhase(GROUND);
                combatJump = false;
                jumpDirection = Vec3.ZERO;
            }
            jumpPhaseTicks = 0;
            return;
        }

        // On the ground the cooldown pauses during a bite. Otherwise it counts down even while not
        // on the ground, and a hop starts only once it is zero and onGround holds.
        if (phase == GROUND) {
            jumpPhaseTicks = 0;
            if (this.entityData.get(DATA_BITING)) {
                return;
            }

            if (jumpCooldownTicks > 0) {
                jumpCooldownTicks--;
            } else if (this.onGround()) {
                setJumpPhase(TAKEOFF);
                LivingEntity target = this.getTarget();
                boolean inCombat = target != null && target.isAlive();
                combatJump = inCombat;
                jumpDirection = inCombat ? horizontalDirectionTo(target) : facingDirection();
                // The next cooldown is drawn now, inclusive of both ends, so it begins counting
                // when the toad returns to GROUND.
                jumpCooldownTicks = Mth.nextInt(this.getRandom(),
                        inCombat ? MIN_COMBAT_JUMP_COOLDOWN_TICKS : MIN_JUMP_COOLDOWN_TICKS,
                        inCombat ? MAX_COMBAT_JUMP_COOLDOWN_TICKS : MAX_JUMP_COOLDOWN_TICKS);
            }
            return;
        }

        jumpPhaseTicks++;

        // Navigation is stopped every takeoff tick. A combat hop re-aims at the moving target on
        // ticks 1 to 8, turning part of the way each tick.
        if (phase == TAKEOFF) {
            this.getNavigation().stop();
            LivingEntity target = this.getTarget();
            if (combatJump && target != null && target.isAlive() && jumpPhaseTicks < TAKEOFF_LAUNCH_TICK) {
                jumpDirection = horizontalDirectionTo(target);
                faceJumpDirection();
            }
            if (jumpPhaseTicks == TAKEOFF_LAUNCH_TICK) {
                launchFromAnimation();
            }
            // The switch to AIRBORNE at tick 10 means onGround is first checked after the launch
            // velocity has had a movement step, not on the launch tick.
            if (jumpPhaseTicks >= TAKEOFF_ANIMATION_TICKS) {
                setJumpPhase(AIRBORNE);
            }
        } else if (phase == AIRBORNE && this.onGround()) {
            spawnLandingImpact();
            applyCombatLandingImpact();
            // Velocity is zeroed so the 1.0 combat horizontal speed does not slide the toad on
            // after landing.
            this.setDeltaMovement(Vec3.ZERO);
            setJumpPhase(LANDING);
        } else if (phase == LANDING) {
            this.getNavigation().stop();
            if (jumpPhaseTicks >= LANDING_ANIMATION_TICKS) {
                setJumpPhase(GROUND);
                combatJump = false;
                jumpDirection = Vec3.ZERO;
            }
        }
    }

    /**
     * Applies the launch velocity, falling back to facing when jumpDirection is near zero. For
     * example, a combat hop along (0.6, 0, 0.8) gives (0.6, 0.62, 0.8).
     */
    private void launchFromAnimation() {
        Vec3 direction = jumpDirection.lengthSqr() > 1.0E-6D ? jumpDirection : facingDirection();
        double horizontalSpeed = combatJump ? COMBAT_JUMP_HORIZONTAL_SPEED : JUMP_HORIZONTAL_SPEED;
        this.setDeltaMovement(
                direction.x * horizontalSpeed,
                JUMP_VERTICAL_SPEED,
                direction.z * horizontalSpeed);
    }

    /**
     * Returns a horizontal unit vector to the target. A target straight above or below gives a
     * near-zero vector, so facing is used instead.
     */
    private Vec3 horizontalDirectionTo(LivingEntity target) {
        Vec3 direction = new Vec3(target.getX() - this.getX(), 0.0D, target.getZ() - this.getZ());
        return direction.lengthSqr() > 1.0E-6D ? direction.normalize() : facingDirection();
    }

    /**
     * Uses Minecraft's yaw convention: yaw 0 faces +Z and yaw 90 gives (-1, 0, 0).
     */
    private Vec3 facingDirection() {
        float radians = this.getYRot() * Mth.DEG_TO_RAD;
        return new Vec3(-Mth.sin(radians), 0.0D, Mth.cos(radians));
    }

    /**
     * Inverts facingDirection's formula to get the target yaw, then turns 30% of the wrapped gap
     * each tick. From 0 toward 90 that is 27, then 45.9. Body and head are set too, so the model
     * turns as one.
     */
    private void faceJumpDirection() {
        float yawTarget = (float) (Mth.atan2(-jumpDirection.x, jumpDirection.z) * Mth.RAD_TO_DEG);
        float yaw = this.getYRot() + Mth.wrapDegrees(yawTarget - this.getYRot()) * JUMP_AIM_TURN_LERP;
        this.setYRot(yaw);
        this.setYBodyRot(yaw);
        this.setYHeadRot(yaw);
    }

    /**
     * Every phase change restarts the per-phase tick count that the takeoff and landing timings
     * rely on.
     */
    private void setJumpPhase(byte phase) {
        this.entityData.set(DATA_JUMP_PHASE, phase);
        jumpPhaseTicks = 0;
    }

    /**
     * The start tick and water flag are synced so the client chooses and times the matching bite
     * clip. A land or water bite is fixed for the whole bite.
     */
    private void startBite() {
        this.entityData.set(DATA_BITING, true);
        this.entityData.set(DATA_BITE_IN_WATER, this.isInWater());
        this.entityData.set(DATA_BITE_START_TICK, this.level().getGameTime());
        biteTicks = 0;
        // Aims from box center to box center, so a water bite can lunge up or down.
        biteDirection = biteDirectionTo(this.getTarget());
        this.getNavigation().stop();
    }

    /**
     * Must match the durations given to visualBite in registerControllers, or server and client
     * bite lengths would differ.
     */
    private int currentBiteAnimationTicks() {
        return this.entityData.get(DATA_BITE_IN_WATER) ? SWIM_BITE_ANIMATION_TICKS : BITE_ANIMATION_TICKS;
    }

    /**
     * Runs one step of the bite. The cooldown counts down every tick, even when not biting.
     * Navigation is stopped on each bite tick so pathing cannot pull the toad off its lunge.
     */
    private void tickBite() {
        if (biteCooldownTicks > 0) {
            biteCooldownTicks--;
        }
        if (!this.entityData.get(DATA_BITING)) {
            return;
        }

        biteTicks++;
        this.getNavigation().stop();
        LivingEntity target = this.getTarget();
        // In water, keep re-aiming the bite at the target until the lunge starts.
        if (this.entityData.get(DATA_BITE_IN_WATER) && biteTicks < BITE_LUNGE_START_TICK
                && target != null && target.isAlive()) {
            // Re-aiming stops before tick 5, so the lunge direction is fixed once the lunge
            // begins.
            biteDirection = biteDirectionTo(target);
        }
        // Land lunges use facing, which is horizontal; water lunges use the 3D bite direction.
        if (biteTicks >= BITE_LUNGE_START_TICK && biteTicks <= BITE_LUNGE_END_TICK) {
            Vec3 movement = this.getDeltaMovement();
            Vec3 lunge = this.entityData.get(DATA_BITE_IN_WATER) ? biteDirection : facingDirection();
            this.setDeltaMovement(
                    movement.x + lunge.x * BITE_LUNGE_PER_TICK,
                    movement.y + lunge.y * BITE_LUNGE_PER_TICK,
                    movement.z + lunge.z * BITE_LUNGE_PER_TICK);
        }

        // The bite sound plays whether or not the bite lands. The hit test uses the wider 1.65
        // gap, not the 1.35 start gap.
        if (biteTicks == BITE_DAMAGE_TICK) {
            this.playSound(SoundEvents.FOX_BITE, 0.95F, 0.72F);
            boolean closeEnough = target != null && target.isAlive() && this.canAttack(target)
                    && (this.entityData.get(DATA_BITE_IN_WATER)
                    ? isWithinWaterBiteReach(target, BITE_HIT_SURFACE_GAP, WATER_BITE_HIT_VERTICAL_GAP)
                    : isWithinHorizontalSurfaceGap(target, BITE_HIT_SURFACE_GAP));
            if (closeEnough) {
                // Crippled and the bite effect apply only when doHurtTarget reports the hit
                // succeeded.
                if (this.doHurtTarget(target)) {
                    CombatEffects.applyCrippled(target, Config.CRIPPLED_BITE_DURATION_TICKS.get(), this);
                    target.addEffect(BogrotMechanics.naturalBite(), this);
                }
            }
        }

        // At the end, water bites drop their horizontal velocity so the lunge does not drift on.
        // Then all bite state clears and the 25-tick cooldown starts.
        if (biteTicks >= currentBiteAnimationTicks()) {
            if (this.entityData.get(DATA_BITE_IN_WATER)) {
                Vec3 movement = this.getDeltaMovement();
                this.setDeltaMovement(0.0D, movement.y, 0.0D);
            }
            this.entityData.set(DATA_BITING, false);
            this.entityData.set(DATA_BITE_START_TICK, 0L);
            biteTicks = 0;
            biteDirection = Vec3.ZERO;
            biteCooldownTicks = BITE_COOLDOWN_TICKS;
        }
    }

    /**
     * Lifts the toad onto a lily pad when it swims into something. It is skipped during hops and
     * bites.
     */
    private void tickLilyPadClimb() {
        if (!this.isInWater() || !this.horizontalCollision
                || this.entityData.get(DATA_JUMP_PHASE) != GROUND
                || this.entityData.get(DATA_BITING)) {
            return;
        }

        // Scans a 5 by 5 column of blocks from the toad's level up 2, which is 75 positions, and
        // keeps the horizontally nearest pad that qualifies.
        double nearestDistanceSqr = Double.MAX_VALUE;
        double climbHeight = 0.0D;
        BlockPos center = this.blockPosition();
        for (int x = center.getX() - 2; x <= center.getX() + 2; x++) {
            for (int z = center.getZ() - 2; z <= center.getZ() + 2; z++) {
                for (int y = center.getY(); y <= center.getY() + 2; y++) {
                    BlockPos padPos = new BlockPos(x, y, z);
                    BlockState state = this.level().getBlockState(padPos);
                    if (!state.is(Blocks.LILY_PAD)) {
                        continue;
                    }
                    double dx = x + 0.5D - this.getX();
                    double dz = z + 0.5D - this.getZ();
                    double distanceSqr = dx * dx + dz * dz;
                    // The pad top comes from its collision shape. The 0.02 margin leaves the feet
                    // just above the surface.
                    double padTop = y + state.getCollisionShape(this.level(), padPos).max(Direction.Axis.Y);
                    double neededLift = padTop + 0.02D - this.getY();
                    // Qualifies only within 2.25 blocks horizontally of the pad center and with a
                    // lift above zero and at most 1.25.
                    if (distanceSqr <= 2.25D * 2.25D && distanceSqr < nearestDistanceSqr
                            && neededLift > 0.0D && neededLift <= LILY_PAD_MAX_CLIMB_HEIGHT) {
                        nearestDistanceSqr = distanceSqr;
                        climbHeight = neededLift;
                    }
                }
            }
        }

        if (climbHeight > 0.0D) {
            // Lifts by at most 0.16 per tick. For example, a lift of 0.40 takes 0.16, 0.16, then
            // 0.08.
            this.move(MoverType.SELF, new Vec3(0.0D, Math.min(LILY_PAD_CLIMB_PER_TICK, climbHeight), 0.0D));
            Vec3 motion = this.getDeltaMovement();
            // Clearing vertical velocity keeps gravity or leftover motion from undoing the lift.
            // hasImpulse marks the motion for syncing.
            this.setDeltaMovement(motion.x, 0.0D, motion.z);
            this.hasImpulse = true;
        }
    }

    /**
     * Center-to-center unit vector. A null target or overlapping centers fall back to facing.
     */
    private Vec3 biteDirectionTo(@Nullable LivingEntity target) {
        if (target == null) {
            return facingDirection();
        }
        Vec3 direction = target.getBoundingBox().getCenter().subtract(this.getBoundingBox().getCenter());
        return direction.lengthSqr() > 1.0E-6D ? direction.normalize() : facingDirection();
    }

    /**
     * Visuals spawn on every landing. The combat flag is passed on so BogToadLandingImpact can
     * tell the two kinds apart.
     */
    private void spawnLandingImpact() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        BogToadLandingImpact.spawnVisuals(serverLevel, this, combatJump);
    }

    /**
     * Applies landing damage for combat hops only. It hits attackable, live, non-spectator players
     * in range, and dazes only those the hurt call succeeded on.
     */
    private void applyCombatLandingImpact() {
        if (!combatJump || !(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // The box query is a coarse filter. The later test measures from the toad's center point
        // to the player's box, which trims the box corners to a circle.
        double radiusSqr = LANDING_EFFECT_RADIUS * LANDING_EFFECT_RADIUS;
        AABB searchArea = new AABB(
                this.getX() - LANDING_EFFECT_RADIUS,
                this.getY() - LANDING_VERTICAL_TOLERANCE,
                this.getZ() - LANDING_EFFECT_RADIUS,
                this.getX() + LANDING_EFFECT_RADIUS,
                this.getY() + LANDING_VERTICAL_TOLERANCE,
                this.getZ() + LANDING_EFFECT_RADIUS);
        for (Player player : serverLevel.getEntitiesOfClass(Player.class, searchArea,
                candidate -> candidate.isAlive() && !candidate.isSpectator() && canAttack(candidate))) {
            AABB playerBox = player.getBoundingBox();
            // Each gap is zero when the toad's X or Z lies inside the player's box. For example,
            // toad x 0 and a player box spanning 1.5 to 2.1 gives gapX 1.5.
            double gapX = Math.max(0.0D, Math.max(playerBox.minX - this.getX(), this.getX() - playerBox.maxX));
            double gapZ = Math.max(0.0D, Math.max(playerBox.minZ - this.getZ(), this.getZ() - playerBox.maxZ));
            // The vertical test compares feet heights, not boxes. Daze depends on hurt returning
            // true, so a blocked or ignored hit gives no daze.
            if (gapX * gapX + gapZ * gapZ <= radiusSqr
                    && Math.abs(player.getY() - this.getY()) <= LANDING_VERTICAL_TOLERANCE
                    && player.hurt(this.damageSources().mobAttack(this), LANDING_DAMAGE)) {
                CombatEffects.applyDazed(player, LANDING_DAZED_TICKS, this);
            }
        }
    }

    // Game tick at which the movement animation last saw motion; starts far in the past.
    private long lastMovingAnimationTick = Long.MIN_VALUE / 2;

    /**
     * Ticks GeckoLib takes to ease bones back when a clip stops driving them.
     */
    @Override
    public double getBoneResetTime() {
        return 6.0D;
    }

    /**
     * Picks one clip per call in priority order: death, bite, hop phase, then swim or walk versus
     * idle. The 3-tick transition blends between clips.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new SynchronizedAnimationController<>(this, "Bog Toad Movement", 3, state -> {
            state.setControllerSpeed(1.0F);
            // Clears any pending bite clip so a dying toad shows only the idle pose.
            if (this.isDeadOrDying()) {
                visualBite.clear();
                return state.setAndContinue(this.isInWater() ? WATER_IDLE : IDLE);
            }
            // Bite type: 0 none, 1 land bite, 2 swim bite.
            int activeBite = visualBite.update(state.getController(),
                    this.entityData.get(DATA_BITING) ? (this.entityData.get(DATA_BITE_IN_WATER) ? 2 : 1) : 0,
                    this.entityData.get(DATA_BITE_START_TICK),
                    type -> type == 2 ? SWIM_BITE_ANIMATION_TICKS : BITE_ANIMATION_TICKS,
                    this.level().getGameTime());
            // visualBite returns the bite type to show, using the same codes as its input; 0 means
            // no bite clip.
            if (activeBite == 2) {
                return state.setAndContinue(SWIM_BITE);
            }
            if (activeBite != 0) {
                return state.setAndContinue(BITE);
            }
            // Hop phases come from synced data, so every client sees the same takeoff, airborne
            // and landing clips.
            switch (this.entityData.get(DATA_JUMP_PHASE)) {
                case TAKEOFF:
                    return state.setAndContinue(JUMP);
                case AIRBORNE:
                    return state.setAndContinue(AIRBORNE_ANIMATION);
                case LANDING:
                    return state.setAndContinue(LANDED);
                default:
                    break;
            }
            // Motion counts if the controller reports it, horizontal speed squared exceeds 1e-5
            // (about 0.003 blocks per tick), or a path is active.
            boolean physicallyMoving = this.getDeltaMovement().horizontalDistanceSqr() > 1.0E-5D;
            boolean pathing = !this.getNavigation().isDone();
            boolean movingNow = state.isMoving() || physicallyMoving || pathing;
            // The move state holds for 3 ticks after the last motion to avoid flicker.
            // lastMovingAnimationTick starts at half of Long.MIN_VALUE so the subtraction below
            // cannot overflow.
            long now = this.level().getGameTime();
            if (movingNow) {
                lastMovingAnimationTick = now;
            }
            boolean moving = movingNow || now - lastMovingAnimationTick <= 3L;
            boolean aggro = this.entityData.get(DATA_AGGRO);
            // In water a separate grace counter delays the idle switch further, for 6 predicate
            // calls after the last motion.
            if (this.isInWater()) {
                if (moving) {
                    waterMotionGraceTicks = WATER_MOTION_GRACE_TICKS;
                } else if (waterMotionGraceTicks > 0) {
                    waterMotionGraceTicks--;
                }
                if (!moving && waterMotionGraceTicks <= 0) {
                    return state.setAndContinue(WATER_IDLE);
                }
                state.setControllerSpeed(1.0F);
                return state.setAndContinue(SWIM);
            }
            if (!moving) {
                return state.setAndContinue(IDLE);
            }
            // Aggro walking plays at 1.25 speed and calm walking at 0.55.
            if (aggro) {
                state.setControllerSpeed(1.25F);
                return state.setAndContinue(AGGRO_WALK);
            }
            state.setControllerSpeed(0.55F);
            return state.setAndContinue(WALK);
        }));
    }

    /**
     * Land wandering only. It stops as soon as a target appears or the toad enters water, where
     * the brain's SWIM activity takes over.
     */
    private final class NoTargetWaterAvoidingStrollGoal extends WaterAvoidingRandomStrollGoal {
        private NoTargetWaterAvoidingStrollGoal(PathfinderMob mob, double speedModifier) {
            super(mob, speedModifier);
        }

        @Override
        public boolean canUse() {
            return BogToad.this.getTarget() == null && !BogToad.this.isInWater() && super.canUse();
        }

        @Override
        public boolean canContinueToUse() {
            return BogToad.this.getTarget() == null && !BogToad.this.isInWater() && super.canContinueToUse();
        }
    }

    /**
     * Chases the target and starts bites in reach. It handles submerged targets with water
     * approach paths and a give-up timer, and steers straight at the target on open ground.
     */
    private final class BogToadBiteGoal extends Goal {
        /**
         * The repath delay counts down once per goal tick; zero allows a new path.
         */
        private int ticksUntilNextPathRecalculation;
        private Path pursuitPath;
        private double lastPathedTargetX;
        private double lastPathedTargetY;
        private double lastPathedTargetZ;
        private boolean wasTargetSubmerged;
        private int underwaterPathFailureTicks;
        private int underwaterPathRetryTicks;
        @Nullable
        private Path underwaterApproachPath;
        /**
         * directChaseRecheckTicks is not reset in stop, so a restarted goal may wait up to 3 ticks
         * before its first open-ground check.
         */
        private int directChaseRecheckTicks;
        private boolean directChaseActive;

        /**
         * MOVE and LOOK exclude lower-priority goals that use those flags while this goal runs.
         */
        private BogToadBiteGoal() {
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Needs a live, attackable target that either has a path or is already in bite setup
         * reach. The path found here is reused in start.
         */
        @Override
        public boolean canUse() {
            LivingEntity target = BogToad.this.getTarget();
            if (target == null || !target.isAlive() || !BogToad.this.canAttack(target)) {
                return false;
            }
            pursuitPath = BogToad.this.getNavigation().createPath(target, 0);
            return pursuitPath != null || BogToad.this.isWithinBiteSetupReach(target);
        }

        /**
         * Keeps running without a path. It stops for spectator or creative players and for targets
         * that can no longer be attacked.
         */
        @Override
        public boolean canContinueToUse() {
            LivingEntity target = BogToad.this.getTarget();
            return target != null && target.isAlive() && BogToad.this.canAttack(target)
                    && (!(target instanceof Player player) || (!player.isSpectator() && !player.isCreative()));
        }

        /**
         * The goal updates every tick, so adjustedTickDelay(10) stays 10 ticks.
         */
        @Override
        public void start() {
            LivingEntity target = BogToad.this.getTarget();
            if (pursuitPath != null) {
                BogToad.this.getNavigation().moveTo(pursuitPath,
                        BogToad.this.isInWater() ? WATER_AGGRO_SPEED_MODIFIER : AGGRO_SPEED_MODIFIER);
            }
            if (target != null) {
                rememberPathedTarget(target);
            }
            this.ticksUntilNextPathRecalculation = this.adjustedTickDelay(10);
        }

        /**
         * Resets all chase state so a later start begins fresh.
         */
        @Override
        public void stop() {
            BogToad.this.getNavigation().stop();
            pursuitPath = null;
            ticksUntilNextPathRecalculation = 0;
            wasTargetSubmerged = false;
            underwaterPathFailureTicks = 0;
            underwaterPathRetryTicks = 0;
            underwaterApproachPath = null;
            directChaseActive = false;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        /**
         * Runs one chase step: freeze during bites and hops, track whether the target is
         * submerged, bite in reach, hold or dive for underwater targets, chase directly on open
         * land, or repath on a timer.
         */
        @Override
        public void tick() {
            LivingEntity target = BogToad.this.getTarget();
            if (target == null) {
                return;
            }
            // Bites and hops own movement, so navigation is stopped and nothing else runs.
            if (BogToad.this.entityData.get(DATA_BITING) || BogToad.this.entityData.get(DATA_JUMP_PHASE) != GROUND) {
                BogToad.this.getNavigation().stop();
                return;
            }

            // A surfaced target resets the underwater counters and clears its unreachable mark.
            boolean targetSubmerged = target.isUnderWater();
            if (!targetSubmerged) {
                // On the tick the target surfaces, the stale dive path is dropped and a repath is
                // allowed at once.
                if (wasTargetSubmerged) {
                    BogToad.this.getNavigation().stop();
                    ticksUntilNextPathRecalculation = 0;
                    underwaterApproachPath = null;
                }
                underwaterPathFailureTicks = 0;
                underwaterPathRetryTicks = 0;
                if (target.getUUID().equals(BogToad.this.unreachableUnderwaterTargetId)) {
                    BogToad.this.unreachableUnderwaterTargetId = null;
                }
            } else if (BogToad.this.isInWater()) {
                // A dive path still being followed counts as progress. Otherwise failure ticks
                // build up and a new approach search runs every 5 ticks.
                boolean followingReachableApproach = underwaterApproachPath != null
                        && !BogToad.this.getNavigation().isDone();
                if (followingReachableApproach) {
                    underwaterPathFailureTicks = 0;
                    underwaterPathRetryTicks = 0;
                } else {
                    // If no approach path is ever found, the counter reaches 50 after 50 ticks,
                    // triggering the give-up below.
                    underwaterPathFailureTicks++;
                    underwaterPathRetryTicks = Math.max(0, underwaterPathRetryTicks - 1);
                    if (underwaterPathRetryTicks <= 0) {
                        underwaterApproachPath = createUnderwaterApproachPath(target);
                        if (underwaterApproachPath != null) {
                            underwaterPathFailureTicks = 0;
                            BogToad.this.getNavigation().moveTo(underwaterApproachPath, WATER_AGGRO_SPEED_MODIFIER);
                            rememberPathedTarget(target);
                            ticksUntilNextPathRecalculation = this.adjustedTickDelay(10);
                        } else {
                            // A failed search waits 5 ticks before the next try, limiting how
                            // often the up to 14 path searches run.
                            underwaterPathRetryTicks = UNDERWATER_PATH_RETRY_TICKS;
                        }
                    }
                }
                // Giving up clears the target and records its UUID, so the player target filter
                // skips it while it stays underwater.
                if (underwaterPathFailureTicks >= UNDERWATER_PATH_FAILURE_GRACE_TICKS) {
                    disengageUnreachableUnderwaterTarget(target);
                    return;
                }
            }
            // Remembered for next tick's surfacing check.
            wasTargetSubmerged = targetSubmerged;
            if (targetSubmerged && underwaterPathFailureTicks >= UNDERWATER_PATH_FAILURE_GRACE_TICKS) {
                disengageUnreachableUnderwaterTarget(target);
                return;
            }
            // In reach, the toad stops and waits; the bite starts once the cooldown is zero and
            // the toad is on the ground or in water.
            if (BogToad.this.isWithinBiteSetupReach(target)) {
                BogToad.this.getNavigation().stop();
                ticksUntilNextPathRecalculation = 0;
                if (BogToad.this.biteCooldownTicks <= 0 && (BogToad.this.onGround() || BogToad.this.isInWater())) {
                    BogToad.this.startBite();
                }
                return;
            }
            // With an underwater target and no active dive path, the toad holds still rather than
            // pathing straight at the target.
            if (targetSubmerged && BogToad.this.isInWater()
                    && (underwaterApproachPath == null || BogToad.this.getNavigation().isDone())) {
                BogToad.this.getNavigation().stop();
                ticksUntilNextPathRecalculation = 0;
                return;
            }

            // On land with a clear line to the target, steer straight at it instead of pathing.
            if (!BogToad.this.isInWater() && !targetSubmerged && tickDirectChase(target)) {
                // Direct chase handled movement this tick, so pathing is skipped.
                return;
            }

            // On land a new path is made every time the delay runs out. In water it is made only
            // when the path has ended or the target moved at least 1 block since the last path.
            ticksUntilNextPathRecalculation = Math.max(ticksUntilNextPathRecalculation - 1, 0);
            boolean currentPathEnded = BogToad.this.getNavigation().isDone();
            boolean targetMoved = target.distanceToSqr(lastPathedTargetX, lastPathedTargetY, lastPathedTargetZ) >= 1.0D;
            boolean shouldRepath = BogToad.this.isInWater() ? currentPathEnded || targetMoved : true;

            // Diving targets use an approach path to a water block near them; all others use
            // navigation straight to the target.
            if (ticksUntilNextPathRecalculation <= 0 && shouldRepath) {
                boolean diving = targetSubmerged && BogToad.this.isInWater();
                Path divePath = diving ? createUnderwaterApproachPath(target) : null;
                boolean foundPath = diving
                        ? divePath != null && BogToad.this.getNavigation().moveTo(divePath, WATER_AGGRO_SPEED_MODIFIER)
                        : BogToad.this.getNavigation().moveTo(target, BogToad.this.isInWater() ? WATER_AGGRO_SPEED_MODIFIER : AGGRO_SPEED_MODIFIER);
                // Set to null when not diving, so the underwater checks above only see dive paths.
                underwaterApproachPath = divePath;
                if (foundPath) {
                    underwaterPathFailureTicks = 0;
                }
                rememberPathedTarget(target);
                // A repath waits 10 to 14 ticks on success and 20 to 24 on failure.
                ticksUntilNextPathRecalculation = this.adjustedTickDelay((foundPath ? 10 : 20)
                        + BogToad.this.getRandom().nextInt(5));
            }
        }

        /**
         * Re-checks open ground every 4 ticks and steers straight at the target while it is clear.
         * When it stops being clear, a repath is forced at once.
         */
        private boolean tickDirectChase(LivingEntity target) {
            // Starts at 0, so the first call checks immediately.
            if (--directChaseRecheckTicks <= 0) {
                directChaseRecheckTicks = 4;
                boolean open = BogToad.this.onGround() && OpenGroundChase.isClear(BogToad.this, target);
                if (directChaseActive && !open) {
                    ticksUntilNextPathRecalculation = 0;
                }
                directChaseActive = open;
            }
            if (!directChaseActive) {
                return false;
            }
            BogToad.this.getNavigation().stop();
            // Clearing the look-ahead yaw stops the land move control blending toward a heading
            // from an old path.
            BogToad.this.anticipatedLandYaw = Float.NaN;
            BogToad.this.getMoveControl().setWantedPosition(
                    target.getX(), target.getY(), target.getZ(), AGGRO_SPEED_MODIFIER);
            return true;
        }

        /**
         * Stores the target position used for the 1-block moved test that gates water repaths.
         */
        private void rememberPathedTarget(LivingEntity target) {
            lastPathedTargetX = target.getX();
            lastPathedTargetY = target.getY();
            lastPathedTargetZ = target.getZ();
        }

        /**
         * Clearing the target makes canContinueToUse fail, ending the goal. The stored UUID
         * outlives the goal.
         */
        private void disengageUnreachableUnderwaterTarget(LivingEntity target) {
            BogToad.this.unreachableUnderwaterTargetId = target.getUUID();
            BogToad.this.getNavigation().stop();
            BogToad.this.setTarget(null);
            pursuitPath = null;
            underwaterApproachPath = null;
            wasTargetSubmerged = false;
            underwaterPathFailureTicks = 0;
            underwaterPathRetryTicks = 0;
            ticksUntilNextPathRecalculation = 0;
        }

        /**
         * Returns the first reachable path to a water block around the target, or null. Blocks
         * that are not water are skipped.
         */
        @Nullable
        private Path createUnderwaterApproachPath(LivingEntity target) {
            BlockPos center = BlockPos.containing(target.getBoundingBox().getCenter());
            // Candidates in order: the target's block, the four axis points 2 blocks out, the four
            // diagonals, then five points one block lower.
            int[][] offsets = {
                    {0, 0, 0}, {2, 0, 0}, {-2, 0, 0}, {0, 0, 2}, {0, 0, -2},
                    {2, 0, 2}, {2, 0, -2}, {-2, 0, 2}, {-2, 0, -2},
                    {0, -1, 0}, {2, -1, 0}, {-2, -1, 0}, {0, -1, 2}, {0, -1, -2}
            };
            for (int[] offset : offsets) {
                BlockPos candidate = center.offset(offset[0], offset[1], offset[2]);
                if (!BogToad.this.level().getFluidState(candidate).is(FluidTags.WATER)) {
                    continue;
                }
                Path path = BogToad.this.getNavigation().createPath(candidate, 0);
                // Paths that only get close are rejected; canReach requires reaching the candidate
                // block.
                if (path != null && path.canReach()) {
                    return path;
                }
            }
            return null;
        }
    }

    /**
     * Measures the horizontal distance between the two boxes, with each axis gap zero where they
     * overlap. For example, gaps of 1.0 and 0.8 give 1.64, which is within 1.35 squared (1.8225).
     */
    private boolean isWithinHorizontalSurfaceGap(LivingEntity target, double allowedGap) {
        AABB toadBox = this.getBoundingBox();
        AABB targetBox = target.getBoundingBox();
        double gapX = Math.max(0.0D, Math.max(targetBox.minX - toadBox.maxX, toadBox.minX - targetBox.maxX));
        double gapZ = Math.max(0.0D, Math.max(targetBox.minZ - toadBox.maxZ, toadBox.minZ - targetBox.maxZ));
        return gapX * gapX + gapZ * gapZ <= allowedGap * allowedGap;
    }

    /**
     * Water reach also limits the vertical gap. On land only the horizontal gap counts, whatever
     * the heights.
     */
    private boolean isWithinBiteSetupReach(LivingEntity target) {
        if (this.isInWater()) {
            return isWithinWaterBiteReach(target, BITE_START_SURFACE_GAP, WATER_BITE_START_VERTICAL_GAP);
        }
        return isWithinHorizontalSurfaceGap(target, BITE_START_SURFACE_GAP);
    }

    /**
     * Uses the full 3D box gap plus a separate vertical cap. For example, a gap of 0.6 straight up
     * fails the 0.55 start cap even with no horizontal gap.
     */
    private boolean isWithinWaterBiteReach(LivingEntity target, double allowedGap, double allowedVerticalGap) {
        AABB toadBox = this.getBoundingBox();
        AABB targetBox = target.getBoundingBox();
        double gapX = Math.max(0.0D, Math.max(targetBox.minX - toadBox.maxX, toadBox.minX - targetBox.maxX));
        double gapY = Math.max(0.0D, Math.max(targetBox.minY - toadBox.maxY, toadBox.minY - targetBox.maxY));
        double gapZ = Math.max(0.0D, Math.max(targetBox.minZ - toadBox.maxZ, toadBox.minZ - targetBox.maxZ));
        return gapY <= allowedVerticalGap && gapX * gapX + gapY * gapY + gapZ * gapZ <= allowedGap * allowedGap;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }

    /**
     * Step pitch varies between 0.66 and 0.74.
     */
    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        this.playSound(SoundEvents.FROG_STEP, 0.32F, 0.66F + this.getRandom().nextFloat() * 0.08F);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSoundEvents.BOG_TOAD_IDLE_DEEP_A.get();
    }

    /**
     * Ticks between ambient sound chances: 13 seconds.
     */
    @Override
    public int getAmbientSoundInterval() {
        return 260;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return ModSoundEvents.BOG_TOAD_HURT_DEEP_A.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSoundEvents.BOG_TOAD_DEATH_DEEP.get();
    }

    /**
     * No item counts as food and no offspring is made, so this animal cannot be bred.
     */
    @Override
    public boolean isFood(ItemStack stack) {
        return false;
    }

    @Override
    @Nullable
    public BogPole getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    // Blends the body turn toward the heading of the upcoming path node.
    private static final class BogToadLandMoveControl extends MoveControl {
        private final BogToad toad;

        private BogToadLandMoveControl(BogToad toad) {
            super(toad);
            this.toad = toad;
        }

        /**
         * Pulls the target yaw 65% of the way toward the look-ahead yaw, then turns 36% of the
         * remaining gap, ignoring maxSpeed. For example, current 0, target 0 and look-ahead 90
         * give a desired 58.5 and a result of 21.06.
         */
        @Override
        protected float rotlerp(float currentAngle, float targetAngle, float maxSpeed) {
            float desiredAngle = targetAngle;
            if (Float.isFinite(toad.anticipatedLandYaw)) {
                desiredAngle += Mth.wrapDegrees(toad.anticipatedLandYaw - targetAngle) * 0.65F;
            }
            return currentAngle + Mth.wrapDegrees(desiredAngle - currentAngle) * 0.36F;
        }
    }

    /**
     * Leans the toad toward upcoming turns and skips path nodes it is close enough to.
     */
    private static final class BogToadGroundNavigation extends GroundPathNavigation {
        private static final double NODE_LOOK_AHEAD_DISTANCE_SQR = 1.0D;
        private final BogToad toad;

        private BogToadGroundNavigation(BogToad toad, Level level) {
            super(toad, level);
            this.toad = toad;
        }

        /**
         * Clears the look-ahead yaw first so it is never left over from an earlier path. It is set
         * again only when a node exists after the next one.
         */
        @Override
        protected void followThePath() {
            toad.anticipatedLandYaw = Float.NaN;
            if (path != null && path.getNextNodeIndex() + 1 < path.getNodeCount()) {
                Vec3 currentNode = path.getNextEntityPos(mob);
                Node nextNode = path.getNode(path.getNextNodeIndex() + 1);
                Vec3 lookahead = path.getEntityPosAtNode(mob, path.getNextNodeIndex() + 1);
                double lookDx = lookahead.x - mob.getX();
                double lookDz = lookahead.z - mob.getZ();
                if (lookDx * lookDx + lookDz * lookDz > 1.0E-6D) {
                    // Uses the inverse of the facing convention. A look-ahead along +Z gives atan2
                    // of 90, minus 90, so yaw 0.
                    toad.anticipatedLandYaw = (float) (Mth.atan2(lookDz, lookDx) * Mth.RAD_TO_DEG) - 90.0F;
                }
                double dx = mob.getX() - currentNode.x;
                double dz = mob.getZ() - currentNode.z;
                // Within 1 block horizontally of the next node, the path advances past it when the
                // height change is at most 1 and the following node allows corner cutting. The
                // base followThePath then runs on the shortened path.
                if (dx * dx + dz * dz <= NODE_LOOK_AHEAD_DISTANCE_SQR
                        && Math.abs(nextNode.y - currentNode.y) <= 1.0D
                        && canCutCorner(nextNode.type)) {
                    path.advance();
                }
            }
            super.followThePath();
        }
    }

    /**
     * Amphibious navigation that never cuts corners at water-border nodes and uses the custom node
     * evaluator, which lets paths pass doors.
     */
    private static final class BogToadAmphibiousNavigation extends AmphibiousPathNavigation {
        private BogToadAmphibiousNavigation(Mob mob, Level level) {
            super(mob, level);
        }

        @Override
        public boolean canCutCorner(PathType pathType) {
            return pathType != PathType.WATER_BORDER && super.canCutCorner(pathType);
        }

        @Override
        protected PathFinder createPathFinder(int maxVisitedNodes) {
            this.nodeEvaluator = new BogToadNodeEvaluator(true);
            this.nodeEvaluator.setCanPassDoors(true);
            return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
        }
    }

    /**
     * Node evaluator that starts water paths from the box's minimum corner and treats blocks above
     * tagged blocks as open.
     */
    private static final class BogToadNodeEvaluator extends AmphibiousNodeEvaluator {
        private final BlockPos.MutableBlockPos belowPos = new BlockPos.MutableBlockPos();

        private BogToadNodeEvaluator(boolean prefersShallowSwimming) {
            super(prefersShallowSwimming);
        }

        /**
         * Out of water the base start node is used unchanged.
         */
        @Override
        public Node getStart() {
            if (!this.mob.isInWater()) {
                return super.getStart();
            }
            return this.getStartNode(new BlockPos(
                    Mth.floor(this.mob.getBoundingBox().minX),
                    Mth.floor(this.mob.getBoundingBox().minY),
                    Mth.floor(this.mob.getBoundingBox().minZ)));
        }

        @Override
        public PathType getPathType(PathfindingContext context, int x, int y, int z) {
            this.belowPos.set(x, y - 1, z);
            // Positions above blocks in the FROG_PREFER_JUMP_TO tag are treated as OPEN,
            // overriding what the base evaluator would report.
            if (context.getBlockState(this.belowPos).is(BlockTags.FROG_PREFER_JUMP_TO)) {
                return PathType.OPEN;
            }
            return super.getPathType(context, x, y, z);
        }
    }
}
