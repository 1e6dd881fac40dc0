package com.ixlaro.entity;

import com.ixlaro.ModItems;
import com.ixlaro.ModParticles;
import com.ixlaro.ModSoundEvents;
import com.ixlaro.entity.animation.CanonicalOneShotState;
import com.ixlaro.entity.animation.SynchronizedAnimationController;
import com.ixlaro.item.BlackhideSet;
import com.ixlaro.item.MudsnoutRecallTracker;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerListener;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A pathfinder mob that is also a GeckoLib animatable, a player-rideable mount and the holder of a
 * custom inventory screen. It listens on its own saddle container, so every change to the saddle
 * slot reaches containerChanged.
 */
public class MudsnoutBoar extends PathfinderMob implements GeoEntity, PlayerRideableJumping, HasCustomInventoryScreen,
        ContainerListener {

        /**
         * Synced attack phase, one of PHASE_NONE, PHASE_WINDUP or PHASE_CHARGE. Only the combat
         * goal or a rider's charge may hold it; syncRunningState puts it back to PHASE_NONE when
         * neither does. Clients read it to choose CHARGE_INDICATOR or RUN.
         */
        private static final EntityDataAccessor<Integer> DATA_PHASE =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.INT);
        /**
         * Synced id of the last overlay that playOverlay started; 0 until the first one. In this
         * class it is only written by playOverlay, so clients pair it with DATA_OVERLAY_START to
         * tell whether the clip is still running.
         */
        private static final EntityDataAccessor<Integer> DATA_OVERLAY_ID =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.INT);
        /**
         * Synced game time at which playOverlay last started an overlay. animateOverlay hands it,
         * together with the id, to the one-shot state.
         */
        private static final EntityDataAccessor<Long> DATA_OVERLAY_START =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.LONG);
        /**
         * Synced fleeing flag. syncRunningState writes it each server tick, and FearOgresGoal
         * writes it on start and stop. Clients use it to pick RUN, and isRunningForTurning exposes
         * it.
         */
        private static final EntityDataAccessor<Boolean> DATA_FLEEING =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        /**
         * Synced tamed flag, set by tame, joinArmy and breedWith. On load it is rebuilt only from
         * whether an owner UUID was saved.
         */
        private static final EntityDataAccessor<Boolean> DATA_TAMED =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        /**
         * Synced mirror of whether the saddle slot holds a saddle; only the server writes it.
         * getControllingPassenger requires it before a player can steer.
         */
        private static final EntityDataAccessor<Boolean> DATA_SADDLED =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        /**
         * Synced copy of recoveryTicks > 0, so getRiddenSpeed can apply the winded speed cap from
         * the flag on whichever side runs it.
         */
        private static final EntityDataAccessor<Boolean> DATA_WINDED =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        /**
         * Synced copy of sprintLockTicks > 0. isRiderSprinting checks it, so a locked boar refuses
         * to sprint even while the client still sees the sprint key held.
         */
        private static final EntityDataAccessor<Boolean> DATA_SPRINT_LOCKED =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        // Per-boar trait scalars. 1.0 is average; the roll leans toward the centre.
        private static final EntityDataAccessor<Float> DATA_HEALTH_TRAIT =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.FLOAT);
        /**
         * Speed trait scalar; 0 means not yet rolled. aiStep rolls it as 0.8 + (r1 + r2) × 0.2,
         * giving 0.8 to 1.2, while bred boars can reach SPEED_TRAIT_BRED_MAX. Getters and
         * inheritTrait treat 0 as 1.0.
         */
        private static final EntityDataAccessor<Float> DATA_SPEED_TRAIT =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.FLOAT);
        // Baby stage with its own size; grows up after GROW_UP_TICKS.
        private static final EntityDataAccessor<Boolean> DATA_BABY =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.BOOLEAN);
        // Body-pose state machine. Each transitional value has a poseTicks
        // countdown that swaps to the next state.
        private static final EntityDataAccessor<Integer> DATA_POSE =
                SynchedEntityData.defineId(MudsnoutBoar.class, EntityDataSerializers.INT);
        /**
         * Locomotion loops that animateMovement picks from. Each name must match an animation in
         * the boar's GeckoLib animation file.
         */
        private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("IDLE");
        private static final RawAnimation WALK = RawAnimation.begin().thenLoop("WALK");
        private static final RawAnimation COMBAT_WALK = RawAnimation.begin().thenLoop("COMBAT_WALK");
        private static final RawAnimation RUN = RawAnimation.begin().thenLoop("RUN");
        /**
         * Looped for the whole windup in place of any locomotion clip.
         */
        private static final RawAnimation CHARGE_INDICATOR =
                RawAnimation.begin().thenLoop("CHARGE_INDICATOR");
        // Blended one-shots played on the overlay controller.
        private static final RawAnimation HEADBUTT =
                RawAnimation.begin().thenPlay("HEADBUTT_BLEND");
        /**
         * Played on the overlay controller at most once per charge, guarded by the
         * ramAnimationPlayed latch.
         */
        private static final RawAnimation RAM = RawAnimation.begin().thenPlay("RAM_BLEND");
        private static final RawAnimation EATING =
                RawAnimation.begin().thenPlay("EATING_BLEND");
        private static final RawAnimation GRAZING =
                RawAnimation.begin().thenPlay("GRAZING_BLEND");
        /**
         * Babies play the plain EATING clip rather than EATING_BLEND when fed; see animateOverlay.
         */
        private static final RawAnimation BABY_EATING = RawAnimation.begin().thenPlay("EATING");
        /**
         * Play-and-hold clips keep their last frame until the synced pose changes, so the body
         * stays down while the poseTicks countdown finishes.
         */
        private static final RawAnimation LAYING_DOWN =
                RawAnimation.begin().thenPlayAndHold("LAYING_DOWN");
        /**
         * Loops for as long as the pose stays POSE_LAYING, which has no timer.
         */
        private static final RawAnimation LAY = RawAnimation.begin().thenLoop("LAY");
        /**
         * Get-up clip, held until tickPose returns the pose to POSE_NONE after LAY_CLIP_TICKS.
         */
        private static final RawAnimation BACKUP =
                RawAnimation.begin().thenPlayAndHold("BACKUP");
        /**
         * Sit-down clip, held until the pose becomes POSE_SITTING.
         */
        private static final RawAnimation SIT_DOWN =
                RawAnimation.begin().thenPlayAndHold("SIT_DOWN");
        /**
         * Loops while POSE_SITTING lasts, which is until toggleSit or snapUp.
         */
        private static final RawAnimation SIT = RawAnimation.begin().thenLoop("SIT");
        /**
         * Stand-up clip, held until the pose drops back to POSE_NONE.
         */
        private static final RawAnimation STAND =
                RawAnimation.begin().thenPlayAndHold("STAND");

        // Body-pose state machine. Drives the animation channel and the
        // ticks-remaining countdown to the next state.
        private static final int POSE_NONE = 0;
        /**
         * When its timer expires, POSE_LAYING_DOWN becomes POSE_LAYING and plays a mud splash.
         * POSE_LAYING itself has no timer and waits for getUp or snapUp.
         */
        private static final int POSE_LAYING_DOWN = 1;
        private static final int POSE_LAYING = 2;
        /**
         * When their timers expire, POSE_BACKUP and POSE_STAND both fall back to POSE_NONE.
         */
        private static final int POSE_BACKUP = 3;
        /**
         * POSE_SIT_DOWN becomes POSE_SITTING; like POSE_LAYING, that pose lasts until something
         * else changes it.
         */
        private static final int POSE_SIT_DOWN = 4;
        private static final int POSE_SITTING = 5;
        private static final int POSE_STAND = 6;
        // Wallow: laying_down and backup clip length in ticks.
        private static final int LAY_CLIP_TICKS = 17;
        // Tamed sit: sit_down ~1.1s → sit → stand ~1.1s.
        private static final int SIT_CLIP_TICKS = 22;
        // One Minecraft day to grow up.
        private static final int GROW_UP_TICKS = 24000;
        // Each feeding advances a baby's growth by a tenth.
        private static final int FEEDING_GROWTH_TICKS = GROW_UP_TICKS / 10;

        /**
         * Baby base max health before the health trait is applied; a trait of 1.1 gives 14 × 1.1 =
         * 15.4.
         */
        private static final float BABY_HEALTH = 14.0F;

        // Attack state machine: PHASE_WINDUP → PHASE_CHARGE.
        private static final int PHASE_NONE = 0;
        /**
         * The AI counts the windup down in phaseTicks from WINDUP_TICKS; a rider counts it up in
         * riddenWindupHeld instead.
         */
        private static final int PHASE_WINDUP = 1;
        /**
         * While charging, phaseTicks holds the ticks left: CHARGE_MAX_TICKS for the AI, or the
         * hold-derived length for a rider.
         */
        private static final int PHASE_CHARGE = 2;
        // One-shot overlays.
        private static final int OVERLAY_HEADBUTT = 1;
        /**
         * animateOverlay compares these ids; any positive id other than eat, graze or ram plays
         * HEADBUTT.
         */
        private static final int OVERLAY_RAM = 2;
        private static final int OVERLAY_EAT = 3;
        private static final int OVERLAY_GRAZE = 4;
        /**
         * Clip length handed to the one-shot state for a graze. GrazeGoal also ends each cycle
         * when cycleTicks reaches this value, after bites at 12, 22 and 32.
         */
        private static final int GRAZE_OVERLAY_TICKS = 40;
        /**
         * Clip length used for the headbutt and ram overlays.
         */
        private static final int OVERLAY_TICKS = 20;
        /**
         * Clip length used for feeding, for adults and babies alike.
         */
        private static final int EAT_OVERLAY_TICKS = 40;

        /**
         * Adult base max health, registered in createAttributes and later multiplied by the health
         * trait; a trait of 1.2 gives 57.6.
         */
        private static final double ADULT_HEALTH = 48.0;
        public static final float OVERLAY_FADE_OUT_TICKS = 4.0F;
        /**
         * Base MOVEMENT_SPEED. groundSpeedModifier divides by it, so changing it rescales every
         * derived modifier while the blocks-per-tick targets stay the same.
         */
        private static final double SPEED_ATTRIBUTE = 0.28;
        // Navigation speed modifiers for each context, derived from the
        // wanted ground speed in blocks per tick.
        private static final double WANDER_SPEED = groundSpeedModifier(0.04);
        /**
         * About 0.56, used while an ogre-ridden boar patrols its restriction area.
         */
        private static final double PATROL_SPEED = groundSpeedModifier(0.07);
        /**
         * About 0.45, used to walk back toward the nearest other boar.
         */
        private static final double PACK_REJOIN_SPEED = groundSpeedModifier(0.045);
        /**
         * Chase pace in blocks per tick, kept as its own constant so the modifier below can be
         * derived from it.
         */
        private static final double STALK_BLOCKS_PER_TICK = 0.264;
        /**
         * Works out to sqrt(0.264 / 2.86) / 0.28 ≈ 1.09; used for chasing, skirmish legs and
         * catching up with a far owner.
         */
        private static final double STALK_SPEED = groundSpeedModifier(STALK_BLOCKS_PER_TICK);
        /**
         * About 0.73, used to follow a nearby owner and to walk to a breeding partner.
         */
        private static final double FOLLOW_SPEED = groundSpeedModifier(0.12);
        // Wild boars flee ogres within this range.
        private static final double OGRE_FEAR_DISTANCE = 16.0;
        /**
         * StayWithPackGoal starts once the nearest other boar is farther than this; the check is
         * on squared distance, 64.
         */
        private static final double PACK_COHESION_RANGE = 8.0;
        /**
         * Half-size of the cube searched for pack mates, so the reach is ±36 on each axis rather
         * than a sphere.
         */
        private static final double PACK_SEARCH_RANGE = 36.0;
        /**
         * Largest natural spawn cluster, and also the number of wild boars within
         * PACK_SPAWN_CAP_RANGE at which natural spawning stops.
         */
        private static final int MAX_PACK_SIZE = 3;
        /**
         * Half-size of the cube counted for the natural spawn cap.
         */
        private static final double PACK_SPAWN_CAP_RANGE = 32.0;
        private static final int CLIP_LAG_TICKS = 4;
        /**
         * The delay is checked and then decremented, so the hit lands on the 16th
         * tickHeadbuttImpact call after it is set to 15.
         */
        private static final int HEADBUTT_IMPACT_TICKS = 15;
        /**
         * Ticks before another headbutt can start, counted down in aiStep.
         */
        private static final int HEADBUTT_COOLDOWN_TICKS = 40;
        /**
         * Horizontal growth of the bounding box searched for headbutt targets; vertically it grows
         * by 1.
         */
        private static final double HEADBUTT_REACH = 3.2;
        /**
         * Horizontal knockback speed of a headbutt, scaled by the target's share of knockback not
         * resisted.
         */
        private static final double HEADBUTT_PUSH = 1.0;
        /**
         * Upward speed of a headbutt; the scale factor has a floor of 0.3, so even a fully
         * resistant target gets 0.225.
         */
        private static final double HEADBUTT_LAUNCH = 0.75;
        // Two-second windup before a charge.
        private static final int WINDUP_TICKS = 40;
        // Windup ticks remaining at which the two charge snorts play.
        private static final int FIRST_CHARGE_SNORT_TICK = 27;
        /**
         * The AI compares these with phaseTicks counting down, so the snorts come 13 and 33 ticks
         * into the 40-tick windup. A rider's count runs up and is compared with 40 − 27 = 13 and
         * 40 − 7 = 33, which gives the same timing.
         */
        private static final int SECOND_CHARGE_SNORT_TICK = 7;
        // Charge is fast but brief — its purpose is to close distance, not
        // sustain a chase.
        private static final int CHARGE_MAX_TICKS = 32;
        /**
         * Horizontal speed set on every tick of an AI charge. Over the full 32 ticks it covers
         * about 16.6 blocks, just past CHARGE_MAX_RANGE; it is also the floor of the ramAhead
         * speed.
         */
        private static final double CHARGE_SPEED = 0.52;
        /**
         * BoarCombatGoal only winds up when the target is 6 to 16 blocks away; any closer, it
         * headbutts instead.
         */
        private static final double CHARGE_MIN_RANGE = 6.0;
        /**
         * Upper end of the wind-up distance band.
         */
        private static final double CHARGE_MAX_RANGE = 16.0;
        /**
         * The headbutt starts within this plus 0.5, that is 2.8 blocks. ramAhead adds this reach
         * to its speed-based run-up.
         */
        private static final double RAM_CONTACT_REACH = 2.3;
        // Distance to the target at which the ram clip starts.
        private static final double RAM_ANIMATION_RANGE = 9.059999999999999;
        /**
         * Horizontal ram knockback along the charge direction, scaled by the knockback the victim
         * does not resist.
         */
        private static final double RAM_KNOCKBACK = 2.6;
        /**
         * Upward speed given to a rammed body, with the same 0.3 floor on its scale factor.
         */
        private static final double RAM_LIFT = 0.95;
        /**
         * Multiplies the heavy boar blow from OgreDamage to give the ram damage.
         */
        private static final float RAM_DAMAGE_SCALE = 1.4F;
        /**
         * Dazed duration passed to CombatEffects.applyDazed, applied only when the ram actually
         * did damage.
         */
        private static final int RAM_DAZED_TICKS = 60;
        // Side-swipe on bystanders a charge passes without ramming:
        // a hard sideways shove with a forward lean.
        private static final double SHOVE_SIDEWAYS = 1.0;
        /**
         * Forward share of a bystander shove along the charge direction, added to the sideways
         * push.
         */
        private static final double SHOVE_FORWARD = 0.35;
        /**
         * Upward speed of a bystander shove, scaled by max(0.3, carried).
         */
        private static final double SHOVE_LIFT = 0.4;
        /**
         * Cooldown that endCharge sets for a boar without an ogre rider. Ridden charges overwrite
         * it with RIDDEN_CHARGE_COOLDOWN_TICKS.
         */
        private static final int CHARGE_COOLDOWN_TICKS = 300;
        // Ogre jockey extras: longer reload and short melee bursts between charges.
        private static final int JOCKEY_CHARGE_COOLDOWN_TICKS = 500;
        /**
         * Random extra on top of the jockey cooldown, so a jockey waits 500 to 799 ticks after a
         * charge. addJockey sets the first cooldown to 200 to 499.
         */
        private static final int JOCKEY_CHARGE_COOLDOWN_RANGE = 300;
        /**
         * After each jockey charge the boar gets a melee burst of 80 to 199 ticks, during which
         * skirmish simply chases.
         */
        private static final int JOCKEY_MELEE_TICKS = 80;
        private static final int JOCKEY_MELEE_RANGE = 120;
        /**
         * Distance band, 8 to 14 blocks, that counts as being on the skirmish ring.
         */
        private static final double SKIRMISH_MIN = 8.0;
        private static final double SKIRMISH_MAX = 14.0;
        /**
         * Radius of the circle that skirmish legs aim for around the target.
         */
        private static final double SKIRMISH_RING = 11.0;
        /** Short wind-down after a charge ends. Keeps the boar from
         * instantly re-engaging. */
        private static final int CHARGE_RECOVERY_TICKS = 24;

        // Taming: each feeding adds the food's trust value; each boar rolls
        // its own threshold of 6 to 15 trust.
        private static final int MIN_TRUST_TO_TAME = 6;
        /**
         * nextInt(10) gives 0 to 9, so each boar's threshold falls between 6 and 15. It is rolled
         * on the first wild feeding and saved as TrustToTame.
         */
        private static final int TRUST_TO_TAME_VARIATION = 10;

        // Ridden walk speed in blocks per tick.
        private static final double RIDDEN_BLOCKS_PER_TICK = 0.20;

        // Ridden sprint speed band. The per-boar speed trait sets where within
        // this band a particular boar lands.
        private static final double RIDDEN_SPRINT_MIN_BLOCKS_PER_TICK = 0.80;
        /**
         * With a speed trait of 1.0 the share is 0.5 and the sprint is 0.85 blocks per tick; a
         * trait of 1.2 gives 0.90.
         */
        private static final double RIDDEN_SPRINT_MAX_BLOCKS_PER_TICK = 0.90;

        // Above this horizontal speed per tick a ridden boar plays RUN instead
        // of COMBAT_WALK.
        private static final double RUN_CLIP_SPEED_THRESHOLD = 0.26;
        // Player seat height.
        private static final double SEAT_HEIGHT = 2.55;
        // An ogre archer jockey sits lower and slightly back.
        private static final double JOCKEY_SEAT_HEIGHT = 1.55;
        /**
         * A negative local z before the body-yaw rotation puts the archer slightly behind the seat
         * centre.
         */
        private static final double JOCKEY_SEAT_OFFSET = -0.15;
        /**
         * riddenSpeedNow rises by at most 0.01 per tick, so reaching a 0.85 sprint from a
         * standstill takes 85 ticks.
         */
        private static final double RIDDEN_ACCEL = 0.01;
        /**
         * riddenSpeedNow falls by at most 0.025 per tick, so the boar slows down faster than it
         * speeds up.
         */
        private static final double RIDDEN_DECEL = 0.025;
        // Ridden charge top speed and per-tick acceleration.
        private static final double RIDDEN_CHARGE_SPEED = 1.1;
        /**
         * From a 0.25 start, adding 0.08 per tick hits the 1.1 cap on the 11th tick (0.25 + 11 ×
         * 0.08 = 1.13, clamped).
         */
        private static final double RIDDEN_CHARGE_ACCEL = 0.08;
        /**
         * Length of the longest ridden charge, reached at the maximum 40-tick hold.
         */
        private static final int RIDDEN_RAM_TICKS = 28;
        // After a ridden charge the boar is winded: capped at a slow drift for this long.
        private static final int RIDDEN_WINDED_TICKS = 24;
        /**
         * Speed cap while winded; both the target speed and the current riddenSpeedNow are clamped
         * to it.
         */
        private static final double RIDDEN_WINDED_SPEED = 0.07;
        // After ramming something, sprinting is locked for this long.
        private static final int RIDDEN_SPRINT_LOCK_TICKS = 100;
        // Lowest starting speed of a ridden charge.
        private static final double RIDDEN_CHARGE_MIN_START = 0.25;
        /**
         * Ridden cooldown after a charge ends, also when water cuts a charge short.
         */
        private static final int RIDDEN_CHARGE_COOLDOWN_TICKS = 120;
        /**
         * Each ridden tick the boar closes a quarter of the remaining yaw gap: an 80° gap turns
         * 20°, then 15°, then 11.25°.
         */
        private static final float RIDDEN_TURN = 0.25F; // gradual steer toward mouse look
        // Ticks a fed, full-health tamed boar stays in love.
        private static final int LOVE_TICKS = 600;
        // 10 minutes after breeding before either parent can breed again.
        private static final int BREED_COOLDOWN_TICKS = 12000;
        /**
         * Half-size of the cube searched for an in-love partner.
         */
        private static final double BREED_SEEK_RANGE = 16.0;
        /**
         * Within this distance (16 squared) the lower-id boar of the pair breeds.
         */
        private static final double BREED_TOUCH_RANGE = 4.0;
        // Trait bounds for bred offspring and the gaussian drift applied on
        // inheritance.
        private static final float SPEED_TRAIT_MIN = 0.8f;
        /**
         * Bred speed is clamped to 0.8 to 1.6, wider than the 0.8 to 1.2 of a wild roll, so
         * repeated breeding can rise above wild values.
         */
        private static final float SPEED_TRAIT_BRED_MAX = 1.6f;
        private static final float HEALTH_TRAIT_MIN = 0.85f;
        /**
         * Bred health is clamped to 0.85 to 1.416; the wild roll only reaches 1.15.
         */
        private static final float HEALTH_TRAIT_BRED_MAX = 1.416f;
        /**
         * Standard deviation of the gaussian added to the parents' average. Parents of 1.0 and 1.2
         * give 1.1, and the offspring usually lands within 1.1 ± 0.06.
         */
        private static final float TRAIT_DRIFT = 0.03f;
        // Chance for a deflectable arrow to bounce back off the hide.
        private static final float MISSILE_DEFLECT_CHANCE = 0.2f;
        /**
         * An arrow deflected in hurt is held here and relaunched by sendReflectedArrowBack in the
         * next aiStep, not inside hurt itself.
         */
        @Nullable
        private AbstractArrow reflectedArrow;
        /**
         * The arrow's incoming velocity reversed, applied to it when it is relaunched.
         */
        private Vec3 reflectedVelocity = Vec3.ZERO;

        /**
         * FollowOwnerGoal starts beyond 7 blocks and stops within OWNER_FOLLOW_STOP, a gap that
         * keeps it from starting and stopping every tick.
         */
        private static final double OWNER_FOLLOW_START = 7.0;
        /**
         * Distance at which following stops.
         */
        private static final double OWNER_FOLLOW_STOP = 4.0;
        /**
         * Beyond this distance from the owner, following switches from FOLLOW_SPEED to
         * STALK_SPEED.
         */
        private static final double OWNER_FOLLOW_FAR = 16.0;

        /**
         * GeckoLib's per-entity animation cache, returned by getAnimatableInstanceCache.
         */
        private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
        /**
         * Client-side record of which overlay is playing. animateOverlay feeds it the synced id
         * and start tick on every animation frame.
         */
        private final CanonicalOneShotState visualOverlayOneShot = new CanonicalOneShotState();
        /**
         * Result of the last animateOverlay pass, exposed through isOverlayVisible.
         */
        private boolean overlayVisible;

        // Init 600 = first graze no sooner than ~30s after load.
        private int grazeCooldownTicks = 600;

        /**
         * Counted down in aiStep; a headbutt needs it at 0, and startHeadbutt resets it to 40.
         */
        private int headbuttCooldownTicks;
        /**
         * Starts at 60, so a fresh or just-loaded boar waits 60 ticks before its first charge.
         */
        private int chargeCooldownTicks = 60;

        /**
         * Ticks left in a jockey melee burst. Only skirmish decrements it, so it does not run down
         * while the boar is not skirmishing.
         */
        private int meleeTicks;
        /**
         * Windup and charge countdown, shared by the AI charge and the ridden charge.
         */
        private int phaseTicks;
        /**
         * Post-charge wind-down. While it is above 0 an unridden boar is held still, no new combat
         * move starts, and DATA_WINDED is set.
         */
        private int recoveryTicks;
        /**
         * -1 means no headbutt is pending; otherwise it is the ticks left until the hit resolves.
         */
        private int headbuttImpactDelay = -1;
        /**
         * Latch that keeps the ram overlay to one play per charge; the tickCharge trigger,
         * ramAround, wallImpact and tickRidden all check it.
         */
        private boolean ramAnimationPlayed;

        /**
         * Current eased ridden speed in blocks per tick, moved toward the wanted speed by
         * getRiddenSpeed and zeroed by windups and charge ends.
         */
        private double riddenSpeedNow;
        /**
         * Speed of the ridden charge, built up each tick in tickRidden(Player, Vec3) until it
         * reaches RIDDEN_CHARGE_SPEED.
         */
        private double riddenChargeSpeed;
        /**
         * Set by requestHeadbutt; the server tickRidden reads it and clears it the same tick,
         * whether or not a headbutt could start.
         */
        private boolean headbuttRequested;
        /**
         * Counts down after a ridden ram; mirrored into DATA_SPRINT_LOCKED.
         */
        private int sprintLockTicks;
        /**
         * Decaying peak of horizontal speed: each tick it becomes max(this tick's distance, 0.8 ×
         * previous), so a 1.0 step reads 0.8, then 0.64 once the boar stops. ramAhead uses it.
         */
        private double recentSpeed;
        /**
         * Marks that the ridden charge has begun in tickRidden(Player, Vec3), so the existing
         * momentum is carried in only on its first tick.
         */
        private boolean riddenCharging;

        /**
         * True while the current windup or charge belongs to a rider, not the combat goal;
         * syncRunningState and the ridden tick both check it.
         */
        private boolean riderOwnsPhase;

        /**
         * Rider bob, pitch and roll are only stored here through setRiderPose and read back by the
         * getters; this class never computes them.
         */
        private float riderBob;
        private float riderPitch;
        private float riderRoll;

        /**
         * Entry point for a rider's headbutt key. It only raises a flag; the server tickRidden
         * decides whether the headbutt starts.
         */
        public void requestHeadbutt() {
                headbuttRequested = true;
        }

        /**
         * Horizontal unit vector fixed in beginCharge. Every tick of an AI charge faces and moves
         * along it, so the charge cannot steer.
         */
        private Vec3 chargeDirection = Vec3.ZERO;
        /**
         * Target position at the latest windup tick; beginCharge aims from the boar toward it.
         */
        private Vec3 chargeAim = Vec3.ZERO;

        /**
         * Owner of a tamed or army boar; null for wild boars. Saved as Owner, and its presence
         * alone restores DATA_TAMED on load.
         */
        @Nullable private UUID ownerId;
        /**
         * The single player whose feedings currently count toward taming. A different player's
         * feeding replaces them and resets trust to 0.
         */
        @Nullable private UUID trustedId;
        /**
         * Trust gathered from trustedId's feedings; taming happens once it reaches trustToTame.
         */
        private int trust;
        /**
         * Taming threshold; 0 means not yet rolled.
         */
        private int trustToTame;
        /**
         * Mounting waits until more than 20 ticks after saddling, so a click repeated right after
         * saddling does not also mount. It is not saved, and at -100 an already-saddled boar can
         * be mounted at once.
         */
        private long saddledAtTick = -100L;

        /**
         * Remaining in-love ticks; above 0 lets BreedGoal run. It is cleared after breeding.
         */
        private int loveTicks;
        /**
         * Ticks until this boar may breed again; BreedGoal needs both partners at 0.
         */
        private int breedCooldownTicks;

        /**
         * Instance field initialisers, saddleSlot included, run before this body, so the listener
         * can be registered here even though the field is declared further down.
         */
        public MudsnoutBoar(EntityType<? extends MudsnoutBoar> type, Level level) {
                super(type, level);
                // Replaces the default move control with the boar's own class.
                this.moveControl = new MudsnoutBoarMoveControl(this);
                // Registers the boar on its saddle container, so any slot change reaches
                // containerChanged and keeps DATA_SADDLED in step.
                this.saddleSlot.addListener(this);
        }

        /**
         * Returns the live one-slot container, not a snapshot; writes to it fire containerChanged.
         */
        public Container getSaddleSlot() {
                return this.saddleSlot;
        }

        /**
         * Block tag ixlaro:boar_wallows; only blocks in it count as a wallow.
         */
        private static final TagKey<Block> WALLOW_BLOCKS = TagKey.create(Registries.BLOCK,
                        ResourceLocation.fromNamespaceAndPath("ixlaro", "boar_wallows"));
        /**
         * findWallow scans a circle of this radius around the boar, from 4 blocks below to 3
         * above.
         */
        private static final int WALLOW_SEARCH_RADIUS = 20;
        // Boars only head for a wallow within this range.
        private static final double WALLOW_HOME_RANGE = 40.0;
        /** Cached nearest wallow block; null means none found. */
        @Nullable private BlockPos wallow;
        /**
         * Game time before which findWallow will not rescan after failing to find or keep a
         * wallow.
         */
        private long nextWallowScan;

        /**
         * Checks first that the chunk is present (block coordinates shifted right by 4 give chunk
         * coordinates), so the block lookups only run on loaded chunks.
         */
        private boolean isWallowBlock(BlockPos pos) {
                return this.level().hasChunk(pos.getX() >> 4, pos.getZ() >> 4)
                                && isWallowBlockLoaded(pos);
        }

        /**
         * Callers must already know the chunk is loaded, as findWallow's scan checks it per
         * column.
         */
        private boolean isWallowBlockLoaded(BlockPos pos) {
                if (!this.level().getBlockState(pos).is(WALLOW_BLOCKS)) {
                        return false;
                }

                // Require three blocks of open space above the wallow block.
                for (int y = 1; y <= 3; y++) {
                        BlockPos above = pos.above(y);
                        // An empty collision shape means the space can be passed through, so air,
                        // grass or water above the block all count as open.
                        if (!this.level().getBlockState(above).getCollisionShape(this.level(),
                                        above).isEmpty()) {
                                return false;
                        }
                }
                return true;
        }

        /** Nearest loaded wallow block within range, cached so the scan doesn't run every tick. */
        @Nullable
        BlockPos findWallow() {
                // A cached wallow is reused while it still passes the check, so a boar next to its
                // wallow never rescans.
                if (this.wallow != null && isWallowBlock(this.wallow)) {
                        return this.wallow;
                }
                // The cache is cleared before the throttle check, so a wallow that stopped
                // qualifying is forgotten even when no rescan is due.
                this.wallow = null;
                long now = this.level().getGameTime();
                // Throttle: between scans a boar with no wallow just gets null.
                if (now < this.nextWallowScan) {
                        return null; // no wallow known, scanned recently
                }
                // The next scan is booked before scanning, 600 to 1199 ticks ahead, so a scan that
                // finds nothing is not repeated for 30 to 60 seconds.
                this.nextWallowScan = now + 600L + this.random.nextInt(600);
                BlockPos center = this.blockPosition();
                double best = Double.MAX_VALUE;
                // Brute-force scan of 41 × 41 columns, each by 8 heights, keeping the wallow with
                // the smallest squared distance.
                for (int dx = -WALLOW_SEARCH_RADIUS; dx <= WALLOW_SEARCH_RADIUS; dx++) {
                        for (int dz = -WALLOW_SEARCH_RADIUS; dz <= WALLOW_SEARCH_RADIUS; dz++) {
                                // Squared horizontal offset; dy² only adds to it, so a column at
                                // or beyond the current best cannot win and is skipped.
                                int horizontal = dx * dx + dz * dz;
                                // Skips columns outside the radius-20 circle (squared 400) or
                                // those that cannot beat the best found so far.
                                if (horizontal > WALLOW_SEARCH_RADIUS * WALLOW_SEARCH_RADIUS || horizontal >= best) {
                                        continue;
                                }

                                BlockPos column = center.offset(dx, 0, dz);
                                // Columns in unloaded chunks are passed over, not loaded.
                                if (!this.level().hasChunk(column.getX() >> 4, column.getZ() >> 4)) {
                                        continue;
                                }
                                // Looks from 4 below to 3 above the boar's block, so wallows in a
                                // dip are found more readily than ones on a rise.
                                for (int dy = -4; dy <= 3; dy++) {
                                        double distance = horizontal + dy * dy;
                                        // Per-height pruning against the best squared distance;
                                        // with a tie the first block found is kept.
                                        if (distance >= best) {
                                                continue;
                                        }

                                        BlockPos pos = column.offset(0, dy, 0);
                                        if (isWallowBlockLoaded(pos)) {
                                                best = distance;
                                                this.wallow = pos.immutable();
                                        }
                                }
                        }
                }
                // Null when the scan found nothing; nextWallowScan already throttles the next
                // attempt.
                return this.wallow;
        }

        /** Single saddle slot; only saddles fit. */
        private final net.minecraft.world.SimpleContainer saddleSlot =
                        new net.minecraft.world.SimpleContainer(1) {
                                // Restricts only inserts that ask canPlaceItem, such as menu
                                // slots; a direct setItem, as in mobInteract and
                                // readAdditionalSaveData, does not check it.
                                @Override
                                public boolean canPlaceItem(int slot, ItemStack stack) {
                                        return stack.is(net.minecraft.world.item.Items.SADDLE);
                                }
                        };

        /**
         * Fires for any change to the saddle slot, and pushes the new saddled state into synced
         * data on the server.
         */
        @Override
        public void containerChanged(net.minecraft.world.Container container) {
                boolean saddled = this.saddleSlot.getItem(0)
                                .is(net.minecraft.world.item.Items.SADDLE);
                // Only the server writes the synced flag; a client-side container change never
                // touches it.
                if (!this.level().isClientSide && saddled != this.isSaddled()) {
                        this.entityData.set(DATA_SADDLED, saddled);
                }
        }

        /**
         * Server-only, so the saddle sound is played once and broadcast, not also played locally
         * on the client.
         */
        public void playSaddleEquipSound() {
                if (!this.level().isClientSide) {
                    this.playSound(net.minecraft.sounds.SoundEvents.HORSE_SADDLE, 0.8F, 0.8F);
                }
        }

        /**
         * Only the owner of a tamed boar gets the saddle menu, and only on the server; the menu is
         * built there with this boar.
         */
        @Override
        public void openCustomInventoryScreen(Player player) {
                if (this.level().isClientSide || !(player instanceof ServerPlayer serverPlayer)) {
                        return;
                }
                if (!this.isTamed() || !this.isOwner(player)) {
                        return;
                }
                // Opens the menu through the NeoForge overload that writes this boar's entity id
                // into the opening packet for the client-side menu.
                serverPlayer.openMenu(
                                new net.minecraft.world.SimpleMenuProvider(
                                                (id, inv,
                                                        p) -> new com.ixlaro.menu.MudsnoutBoarMenu(
                                                                        id, inv, this),
                                                this.getDisplayName()),
                                buf -> buf.writeVarInt(this.getId()));
        }

        /**
         * Installs the boar's own navigation class instead of the default one.
         */
        @Override
        protected PathNavigation createNavigation(Level level) {
                return new MudsnoutBoarNavigation(this, level);
        }

        /** True while fleeing. */
        boolean isRunningForTurning() {
                // Reads the synced flag, so it works on both sides.
                return this.entityData.get(DATA_FLEEING);
        }

        /** Last game tick the boar was seen moving, for the idle hysteresis. */
        private long lastMovingAnimationTick = Long.MIN_VALUE / 2;

        /**
         * GeckoLib's bone reset time: ticks bones take to ease back to rest when no animation
         * drives them.
         */
        public double getBoneResetTime() {
                return 6.0;
        }

        /**
         * Target ridden swim speed in blocks per tick; sprinting doubles it to
         * SWIM_SPRINT_BLOCKS_PER_TICK.
         */
        private static final double SWIM_BLOCKS_PER_TICK = 0.09;
        private static final double SWIM_SPRINT_BLOCKS_PER_TICK = 0.18;
        /**
         * Each tick the swim velocity closes 20% of the gap to the wanted velocity: from rest
         * toward 0.09 it goes 0.018, 0.0324, 0.0439 and so on.
         */
        private static final double SWIM_EASE = 0.2;

        /** The speed modifier that moves the boar at `blocksPerTick` on ground. */
        private static double groundSpeedModifier(double blocksPerTick) {
                // This inverts a quadratic curve: blocks per tick = 2.86 × (modifier × 0.28)², so
                // doubling a modifier quadruples the ground speed.
                return Math.sqrt(blocksPerTick / 2.86) / SPEED_ATTRIBUTE;
        }

        /**
         * Base attributes registered for the entity type. A step height of 1.0 lets it walk up
         * full blocks, and max health is later rescaled by the health trait.
         */
        public static AttributeSupplier.Builder createAttributes() {
                return PathfinderMob.createMobAttributes()
                                .add(Attributes.MAX_HEALTH, ADULT_HEALTH)
                                .add(Attributes.ATTACK_DAMAGE, 9.0)
                                .add(Attributes.MOVEMENT_SPEED, SPEED_ATTRIBUTE)
                                .add(Attributes.FOLLOW_RANGE, 22.0)
                                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4)
                                .add(Attributes.ARMOR, 18.0)
                                .add(Attributes.STEP_HEIGHT, 1.0);
        }

        /**
         * Every synced key needs a default here. Both traits start at 0, which aiStep reads as not
         * rolled.
         */
        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
                super.defineSynchedData(builder);
                builder.define(DATA_PHASE, PHASE_NONE);
                builder.define(DATA_OVERLAY_ID, 0);
                builder.define(DATA_OVERLAY_START, 0L);
                builder.define(DATA_FLEEING, false);
                builder.define(DATA_TAMED, false);
                builder.define(DATA_SADDLED, false);
                builder.define(DATA_SPEED_TRAIT, 0.0F);
                builder.define(DATA_HEALTH_TRAIT, 0.0F);
                builder.define(DATA_WINDED, false);
                builder.define(DATA_SPRINT_LOCKED, false);
                builder.define(DATA_BABY, false);
                builder.define(DATA_POSE, POSE_NONE);
        }

        /**
         * Lower priority numbers win when goals compete for the same flags, so fear of ogres and
         * baby panic (1) beat combat, warning and breeding (2), which beat shyness, pack cohesion
         * and following (3), which beat patrol, wallowing and grazing (4).
         */
        @Override
        protected void registerGoals() {
                this.goalSelector.addGoal(0, new FloatGoal(this));
                this.goalSelector.addGoal(1, new FearOgresGoal(this));
                this.goalSelector.addGoal(1, new BabyPanicGoal(this));
                this.goalSelector.addGoal(2, new BoarCombatGoal(this));
                this.goalSelector.addGoal(2, new WarnPlayerGoal(this));
                this.goalSelector.addGoal(3, new ShyFromPlayersGoal(this));
                this.goalSelector.addGoal(3, new StayWithPackGoal(this));
                this.goalSelector.addGoal(2, new BreedGoal(this));
                this.goalSelector.addGoal(3, new FollowOwnerGoal(this));
                this.goalSelector.addGoal(4, new JockeyPatrolGoal(this));
                this.goalSelector.addGoal(4, new WallowGoal(this));
                this.goalSelector.addGoal(4, new GrazeGoal(this));
                this.goalSelector.addGoal(5, new WallowStrollGoal(this));
                this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
                this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
                // Targets whatever hurt the boar and alerts nearby boars to do the same.
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());
                this.targetSelector.addGoal(2, new DefendOwnerGoal(this));
                // Ogre-ridden boars also pick up any living entity that
                // OgreGrunt.isTerritorialInvaderType accepts. The arguments are a random interval
                // of 10, must see the target, and no need to reach it.
                this.targetSelector.addGoal(
                                3,
                                new NearestAttackableTargetGoal<>(
                                                this,
                                                LivingEntity.class,
                                                10,
                                                true,
                                                false,
                                                target ->
                                                                this.hasOgreRider()
                                                                                && com.ixlaro.entity
                                                                                                .OgreGrunt
                                                                                                .isTerritorialInvaderType(
                                                                                                                target)));
                // Every candidate here is a Player, so the first test never passes. Players are
                // picked only by a wild boar, and only when they are neither creative, spectating
                // nor friendly and the boar either carries an ogre or is angry at them.
                this.targetSelector.addGoal(
                                3,
                                new NearestAttackableTargetGoal<>(
                                                this,
                                                Player.class,
                                                10,
                                                true,
                                                false,
                                                target ->
                                                                !(target instanceof Player player)
                                                                                || (!this.isTamed()
                                                                                                && !player.isCreative()
                                                                                                && !player
                                                                                                                .isSpectator()
                                                                                                && !this.isFriendlyTo(
                                                                                                                player)
                                                                                                && (this.hasOgreRider()
                                                                                                                                || this.isAngryAt(
                                                                                                                                                player)))));
        }

        /** The swim velocity kept between ticks — eased toward the controlled
         *  target rather than set by it. */
        private Vec3 swimVelocity = Vec3.ZERO;
        // Climb-out: upward speed while climbing out of water.
        private static final double CLIMB_OUT_SPEED = 0.3;
        // Forward push while climbing out.
        private static final double CLIMB_OUT_PUSH = 0.15;
        // Highest bank step probed for standing room.
        private static final double CLIMB_OUT_MAX_RISE = 2.5;
        /**
         * After it starts, the climb keeps pushing for up to 6 ticks even once the wall contact
         * ends, carrying the body over the lip.
         */
        private static final int CLIMB_OUT_TICKS = 6;
        /**
         * Remaining climb-out ticks; tickClimbOut refills it while the boar is still pushing
         * against the bank.
         */
        private int climbOutTicks;

        // Buoyancy: hold the body near a float line with a gentle bob.
        /** Share of the body height kept below the surface — the float line. */
        private static final double TREAD_DEPTH = 0.75;

        /**
         * Bob amplitude of the float line in blocks while idle; a moving boar uses 0.10 with a
         * faster 20-tick period.
         */
        private static final double TREAD_IDLE_RISE = 0.08;
        private static final double TREAD_MOVING_RISE = 0.10;
        private static final int TREAD_IDLE_PERIOD_TICKS = 40;
        private static final int TREAD_MOVING_PERIOD_TICKS = 20;
        // Pull toward the float line and the vertical speed cap.
        private static final double TREAD_PULL = 0.3;
        /**
         * Cap on the buoyancy vertical speed in either direction, so the boar never jerks up or
         * down.
         */
        private static final double TREAD_MAX_SPEED = 0.08;

        /**
         * Phase of the float-line bob in radians; it advances only on ticks when the boar treads
         * water.
         */
        private double treadPhase;

        /**
         * Runs on both sides after the vanilla movement step. A climb-out in progress takes over
         * the whole velocity, and otherwise this only acts in water.
         */
        private void tickWaterBuoyancy() {
                if (tickClimbOut()) {
            return;
        }
                if (!this.isInWater()) return;
                // Depth of water over the feet, in blocks, that the float-line pull compares
                // against.
                double submerged = this.getFluidHeight(FluidTags.WATER);
                Vec3 motion = this.getDeltaMovement();
                double y = motion.y;
                // Treading only replaces vertical speed when the boar floats freely; against a
                // wall or on the bottom the vanilla value stays.
                if (!this.horizontalCollision
                                && !this.onGround()
                                && isAfloat()) {
                        y = treadWaterSpeed(submerged, motion.horizontalDistanceSqr() > 0.001);
                }
                // A controlled boar eases toward input * swim speed; otherwise
                // the horizontal velocity is kept as is.
                if (getControllingPassenger() instanceof Player rider
                                && this.entityData.get(DATA_PHASE) == PHASE_NONE
                                && isAfloat()) {
                        swimVelocity = easedSwimVelocity(rider);
                } else {
                        // Stores the current horizontal motion, so ridden easing later starts from
                        // the boar's actual speed instead of a stale value.
                        swimVelocity = new Vec3(motion.x, 0.0, motion.z);
                }
                // Vertical speed comes from treading (or vanilla), horizontal from the eased or
                // kept swim velocity.
                setDeltaMovement(swimVelocity.x, y, swimVelocity.z);
        }

        /**
         * Works out the rider's wanted swim velocity and moves 20% of the way there from the last
         * one. With full forward input and no sprint, the wanted speed is 0.09 forward, and the
         * first tick from rest gives 0.018.
         */
        private Vec3 easedSwimVelocity(Player rider) {
                // Backward input counts at a quarter strength, as on land.
                double forward = rider.zza > 0.0F ? rider.zza : rider.zza * 0.25;
                Vec3 input = new Vec3(rider.xxa * 0.4, 0.0, forward);
                // Normalised only when above length 1, so diagonal input such as (0.4, 1), length
                // about 1.077, cannot go faster than straight ahead.
                if (input.lengthSqr() > 1.0) {
                        input = input.normalize();
                }
                double pace = isRiderSprinting(rider)
                                ? SWIM_SPRINT_BLOCKS_PER_TICK
                                : SWIM_BLOCKS_PER_TICK;
                // Rotates the local input by the boar's yaw into world x and z.
                Vec3 wanted =
                                input.scale(pace)
                                                .yRot(-this.getYRot() * Mth.DEG_TO_RAD);
                return swimVelocity.add(wanted.subtract(swimVelocity).scale(SWIM_EASE));
        }

        /**
         * On the client the sprint key held in MudsnoutBoarClient also counts; on the server only
         * the player's sprinting flag does. The synced sprint lock overrides both.
         */
        private boolean isRiderSprinting(Player rider) {
                return (rider.isSprinting()
                                                || this.level().isClientSide
                                                                && com.ixlaro.client.MudsnoutBoarClient
                                                                                .isSprintHeld())
                                && !this.entityData.get(DATA_SPRINT_LOCKED);
        }

        @Override
        public double getFluidJumpThreshold() {
                // The vanilla jump-in-liquid only starts once water covers 90% of the body height,
                // which leaves ordinary floating to tickWaterBuoyancy.
                return this.getBbHeight() * 0.9;
        }

        /** Forces a rise for a few ticks while the boar pushes against a bank
         *  it can climb out onto. */
        private boolean tickClimbOut() {
                // A ridden boar is pushing when the rider holds forward; an unridden one when its
                // path is still active.
                boolean pushing =
                                this.getControllingPassenger() instanceof Player rider
                                                ? rider.zza > 0.0F
                                                : !this.getNavigation().isDone();
                if (this.horizontalCollision && pushing) {
                        // A climb starts only in water with a bank ahead, but a climb already
                        // under way is renewed by any further wall contact, even once out of the
                        // water.
                        if (this.climbOutTicks > 0 || this.isInWater() && hasBankAhead()) {
                                this.climbOutTicks = CLIMB_OUT_TICKS;
                        }
                }
                // Returning false hands control back to normal buoyancy.
                if (this.climbOutTicks <= 0) {
                        return false;
                }
                this.climbOutTicks--;
                // A constant 0.15-per-tick forward push along the boar's yaw, whatever the current
                // horizontal speed.
                Vec3 ahead = Vec3.directionFromRotation(0.0F, this.getYRot()).scale(CLIMB_OUT_PUSH);
                // Rises at 0.3 while still against the wall; once clear it keeps at least 0.10
                // upward, so it does not drop back before reaching the bank.
                double rise = this.horizontalCollision ? CLIMB_OUT_SPEED : Math.max(this.getDeltaMovement().y, TREAD_MOVING_RISE);
                this.setDeltaMovement(ahead.x, rise, ahead.z);
                return true;
        }

        /** True when there is standing room on a bank ahead within climbing height. */
        private boolean hasBankAhead() {
                // Moves the bounding box 0.8 blocks forward and tries lifts of 0.5, 1.0, 1.5, 2.0
                // and 2.5; the first lift with no collision means a bank can be climbed.
                Vec3 ahead = Vec3.directionFromRotation(0.0F, this.getYRot()).scale(0.8);
                AABB moved = this.getBoundingBox().move(ahead.x, 0.0, ahead.z);
                for (double rise = 0.5; rise <= CLIMB_OUT_MAX_RISE; rise += 0.5) {
                        if (this.level().noCollision(this, moved.move(0.0, rise, 0.0))) {
                                return true;
                        }
                }
                return false;
        }

        /** True when water is found at either probe point around the body. */
        private boolean isAfloat() {
                // Probes 1.05 above and 0.4 below the feet. A boar wading in one block of water on
                // solid ground finds water at neither, so it is not treated as afloat.
                return isWaterAt(1.05) || isWaterAt(-0.4);
        }

        private boolean isWaterAt(double rise) {
                return this.level()
                                .getFluidState(
                                                BlockPos.containing(
                                                                this.getX(),
                                                                this.getY() + rise,
                                                                this.getZ()))
                                .is(FluidTags.WATER);
        }

        /** Vertical speed toward the float line, clamped so it never
         *  overshoots. The line oscillates slightly, so the boar still
         *  reads as rising and sinking. */
        private double treadWaterSpeed(double submerged, boolean moving) {
                // Advances the bob phase by 2π divided by the period, so an idle boar bobs once
                // every 40 ticks and a moving one once every 20.
                treadPhase += Math.PI * 2 / (moving ? TREAD_MOVING_PERIOD_TICKS : TREAD_IDLE_PERIOD_TICKS);
                // The float line sits at 75% of body height, moved up or down by the bob.
                double line = this.getBbHeight() * TREAD_DEPTH + Math.sin(treadPhase) * (moving ? TREAD_MOVING_RISE : TREAD_IDLE_RISE);
                // The gap between the water depth and the line, times 0.3, capped at ±0.08: water
                // 0.5 above the line asks for 0.15 and is capped to rise at 0.08.
                return Mth.clamp((submerged - line) * TREAD_PULL, -TREAD_MAX_SPEED, TREAD_MAX_SPEED);
        }

        /**
         * Filters every target assignment, from goals as well as from this class.
         */
        @Override
        public void setTarget(@Nullable LivingEntity target) {
                // Babies never target; tamed boars never target their owner.
                if (this.isBaby() && target != null) {
            return;
        }
                // A tamed boar refuses its owner as a target; other players pass through to the
                // vanilla check.
                if (target instanceof Player player && this.isTamed()) {
                    if (this.isOwner(player)) {
            return;
        }
                }
                super.setTarget(target);
        }

        /**
         * Counts as fighting back when that ogre hurt the boar within the last 200 ticks or is its
         * current target. && binds before ||, so the time window only applies to the hurt-by case.
         */
        private boolean isFightingBackAgainst(LivingEntity ogre) {
                return ogre == this.getLastHurtByMob()
                                                && this.tickCount - this.getLastHurtByMobTimestamp()
                                                                < 200
                                || ogre == this.getTarget();
        }

        /**
         * True when the boar targets any OgreGrunt or one hurt it within 200 ticks; FearOgresGoal
         * uses this so the boar does not flee an ogre it is fighting.
         */
        private boolean isFightingOgre() {
                LivingEntity hurtBy = this.getLastHurtByMob();
                return this.getTarget() instanceof com.ixlaro.entity.OgreGrunt
                                || hurtBy instanceof com.ixlaro.entity.OgreGrunt
                                                && this.tickCount - this.getLastHurtByMobTimestamp()
                                                                < 200;
        }

        /**
         * Check order matters: every exclusion below returns false before the vanilla check runs.
         */
        @Override
        public boolean canAttack(LivingEntity target) {
                // A wild boar never attacks an ogre; army and tamed boars only
                // fight back against one.
                if (target instanceof com.ixlaro.entity.OgreGrunt) {
                        if (!((this.armyBoar || this.isTamed()) && isFightingBackAgainst(target))) {
                return false;
            }
                }
                // An army ogre belonging to the same owner is spared. ownerId is checked, not
                // armyBoar, so a tamed boar spares its owner's army ogres too.
                if (target instanceof com.ixlaro.entity.OgreGrunt summonedByPlayer
                                && summonedByPlayer.isArmyAlly()
                                && this.ownerId != null
                                && this.ownerId.equals(summonedByPlayer.getArmyOwnerId())) {
                return false;
            }
                // Army boars spare whatever OgreGrunt.spareByArmy accepts.
                if (this.armyBoar
                                && com.ixlaro.entity.OgreGrunt.spareByArmy(target)) {
                return false;
            }
                // Never fight a fellow mudsnout.
                if (target instanceof MudsnoutBoar) {
                return false;
            }
                // Wild boars treat players holding taming food or trusted as friends; tamed boars
                // treat only the owner as one.
                if (target instanceof Player player && this.isFriendlyTo(player)) {
                return false;
            }
                // A player the ogre rider would spare is spared by the boar too.
                if (target instanceof Player && this.getFirstPassenger() instanceof com.ixlaro.entity.OgreGrunt rider) {
                // Defers to the ogre rider's own canAttack for players.
                if (!rider.canAttack(target)) {
                return false;
            }
                }
                // Anything that passes the boar's rules still has to pass the vanilla canAttack.
                return super.canAttack(target);
        }

        /**
         * Vanilla AI and movement run first; the boar's extra work follows and, apart from
         * buoyancy, only on the server.
         */
        @Override
        public void aiStep() {
                // On the server this runs the goals and the travel step, which calls
                // tickRidden(Player, Vec3) for a player rider.
                super.aiStep();
                // Buoyancy runs on both sides, after travel, so it shapes the velocity used by the
                // next movement step.
                this.tickWaterBuoyancy();
                if (this.level().isClientSide) {
            return;
        }

                // A dying boar drops its pending headbutt hit and any phase, so no hit lands after
                // death and clients stop the charge clips.
                if (this.isDeadOrDying()) {
                        this.headbuttImpactDelay = -1;
                        if (this.entityData.get(DATA_PHASE) != PHASE_NONE) {
                                this.setPhase(PHASE_NONE);
                        }
                        return;
                }

                // Army time is counted only here; once it runs out the boar vanishes at once and
                // skips the rest of the tick.
                if (this.armyBoar && --this.armyTicksLeft <= 0) {
                        this.dismissArmyBoar();
                        return;
                }

                // Every 20 ticks, a non-army tamed boar whose owner is in this level reports
                // itself to the recall tracker.
                if (this.isTamed() && !this.armyBoar && this.tickCount % 20 == 0 && this.getOwner() instanceof ServerPlayer owner) {
                        MudsnoutRecallTracker.remember(this, owner);
                }

                // Roll the trait scalars once per entity, on first aiStep —
                // covers both fresh spawns and entities loaded from saves
                // without these fields, leaving them at 0.
                if (this.entityData.get(DATA_SPEED_TRAIT) == 0.0f) {
                        // The sum of two uniform rolls leans toward the middle: the speed trait
                        // spans 0.8 to 1.2 and peaks at 1.0.
                        this.entityData.set(
                                        DATA_SPEED_TRAIT,
                                        0.8f + (this.random.nextFloat() + this.random.nextFloat()) * 0.2f);
                }
                if (this.entityData.get(DATA_HEALTH_TRAIT) == 0.0f) {
                        // Health trait 0.85 + (r1 + r2) × 0.15, spanning 0.85 to 1.15 and peaking
                        // at 1.0.
                        this.entityData.set(
                                        DATA_HEALTH_TRAIT,
                                        0.85f + (this.random.nextFloat() + this.random.nextFloat()) * 0.15f);
                        // Rescales max health now that the trait is known, keeping the current
                        // health fraction.
                        applyHealthTrait();
                }

                // Relaunches an arrow deflected last tick, if any.
                sendReflectedArrowBack();
                chargeDustTrail();
                tickBreeding();

                // Cooldowns count down to 0 and stop there, so a check for <= 0 stays true until
                // something sets them again.
                this.headbuttCooldownTicks = Math.max(this.headbuttCooldownTicks - 1, 0);
                this.chargeCooldownTicks = Math.max(this.chargeCooldownTicks - 1, 0);
                this.recoveryTicks = Math.max(this.recoveryTicks - 1, 0);
                this.sprintLockTicks = Math.max(this.sprintLockTicks - 1, 0);
                // Writes the winded flag only when it flips, as also done for the sprint lock
                // below.
                if ((this.recoveryTicks > 0) != this.entityData.get(DATA_WINDED)) {
                        this.entityData.set(DATA_WINDED, this.recoveryTicks > 0);
                }
                if ((this.sprintLockTicks > 0)
                                != this.entityData.get(DATA_SPRINT_LOCKED)) {
                        this.entityData.set(DATA_SPRINT_LOCKED, this.sprintLockTicks > 0);
                }
                // Distance moved since last tick, or 80% of the previous peak if that is larger.
                this.recentSpeed =
                                Math.max(
                                                Math.hypot(this.getX() - this.xo, this.getZ() - this.zo),
                                                this.recentSpeed * 0.8);
                // Runs after the goals have ticked, so the flags and phase match the goals running
                // this tick.
                syncRunningState();
                // Grows babies and advances pose timers, and holds the boar in place during any
                // pose.
                tickPose();
                // Take on the archer jockey's target.
                shareTargetWithRider();
                // Ends warning chases that have gone on too long, too far or out of sight.
                tickProximityPursuit();
                // Drops a player target the ogre rider would spare.
                dropPlayerTargetTheRiderSpares();

                // Hold still while recovering from a charge, unless ridden.
                if (this.recoveryTicks > 0
                                && this.getControllingPassenger() == null) {
                        this.getNavigation().stop();
                        this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
                }

                // Counts down the gap between grazing trips; GrazeGoal only starts at 0.
                if (this.grazeCooldownTicks > 0) {
                        this.grazeCooldownTicks--;
                }

                // Resolves the headbutt after the goals may have started one this tick, and before
                // the rider's own controls run.
                tickHeadbuttImpact();
                // Server-side rider controls run last, after cooldowns have been decremented.
                tickRidden();
        }

        /**
         * Starts the cooldown, queues the delayed hit and shows the headbutt overlay; the damage
         * comes later, in tickHeadbuttImpact.
         */
        private void startHeadbutt() {
                this.headbuttCooldownTicks = HEADBUTT_COOLDOWN_TICKS;
                this.headbuttImpactDelay = HEADBUTT_IMPACT_TICKS;
                playOverlay(OVERLAY_HEADBUTT);
        }

        /**
         * Decides whether a charge or headbutt may hit a body. A player rider gets a looser rule
         * that skips canAttack, while the AI needs both canAttack and a reason to hit.
         */
        private boolean canStrike(LivingEntity target) {
                if (this.armyBoar
                                && com.ixlaro.entity.OgreGrunt.spareByArmy(target)) {
                return false;
            }
                // Ridden: anything may be hit except the rider, tamed boars, the rider's pets and
                // players the rider may not harm.
                if (this.getControllingPassenger() instanceof Player rider) {
                        if (target == rider
                                        || target instanceof MudsnoutBoar boar && boar.isTamed()) {
                return false;
            }
                        if (target instanceof TamableAnimal pet && pet.isOwnedBy(rider)) {
                return false;
            }
                        if (target instanceof Player other
                                        && (rider.isAlliedTo(other) || !rider.canHarmPlayer(other))) {
                return false;
            }
                        return true;
                }
                // Unridden: the body must pass canAttack and be the target, the last attacker, any
                // player while the boar is wild, or a territorial invader while an ogre rides.
                return canAttack(target) && (target == this.getTarget()
                                || target == this.getLastHurtByMob()
                                || target instanceof Player && !this.isTamed()
                                || this.hasOgreRider()
                                                && com.ixlaro.entity.OgreGrunt
                                                                .isTerritorialInvaderType(target));
        }

        /**
         * Resolves a pending headbutt once its delay reaches 0; a negative delay means none is
         * pending.
         */
        private void tickHeadbuttImpact() {
                // The post-decrement makes a delay of 15 return on 15 calls and resolve on the
                // 16th, leaving the field at -1.
                if (this.headbuttImpactDelay < 0 || this.headbuttImpactDelay-- > 0) {
            return;
        }

                this.headbuttImpactDelay = -1;
                // Facing direction on the horizontal plane, used to reject bodies behind the boar.
                Vec3 forward = Vec3.directionFromRotation(0.0f, this.getYRot()).normalize();
                // Damage comes from the shared OgreDamage table at the boar tier with a standard
                // blow.
                float damage =
                                OgreDamage.raw(
                                                OgreDamage.Tier.BOAR,
                                                OgreDamage.Blow.STANDARD);
                // Each living body in the grown box that is alive and may be struck.
                for (LivingEntity target :
                                this.level()
                                                .getEntitiesOfClass(
                                                                LivingEntity.class,
                                                                this
                                                                                .getBoundingBox()
                                                                                .inflate(
                                                                                                HEADBUTT_REACH,
                                                                                                1.0,
                                                                                                HEADBUTT_REACH),
                                                                candidate ->
                                                                                candidate != this
                                                                                                && candidate.isAlive()
                                                                                                && canStrike(
                                                                                                                candidate))) {
                        // The offset is not normalised, so its dot product with the unit forward
                        // vector is the forward distance: bodies up to 0.2 blocks behind the
                        // boar's centre are still hit.
                        Vec3 relative = target.position().subtract(this.position());
                        // Only hit what is in front and in sight.
                        if (relative.dot(forward) < -0.2
                                        || !this.getSensing().hasLineOfSight(target)) {
                continue;
            }
                        // Knockback is applied only when the hit did damage.
                        if (target.hurt(this.damageSources().mobAttack(this), damage)) {
                                Vec3 away =
                                                new Vec3(
                                                                target.getX() - this.getX(),
                                                                0.0,
                                                                target.getZ() - this.getZ());
                                // A body almost exactly on the boar's position is pushed straight
                                // forward, which avoids normalising a near-zero vector.
                                away =
                                                away.lengthSqr() < 1.0E-4
                                                                ? forward
                                                                : away.normalize();
                                // Share of knockback not resisted, clamped to 0 to 1: a resistance
                                // of 0.4 gives 0.6, so the push is 0.6 and the lift 0.45.
                                double carried =
                                                1.0
                                                                - Math.min(
                                                                                1.0,
                                                                                Math.max(
                                                                                                0.0,
                                                                                                target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE)));
                                target.setDeltaMovement(
                                                away.x * HEADBUTT_PUSH * carried,
                                                HEADBUTT_LAUNCH * Math.max(0.3, carried),
                                                away.z * HEADBUTT_PUSH * carried);
                                // Marks the velocity change so it is sent to clients.
                                target.hasImpulse = true;
                        }
                }
                // The attack sound plays even when nothing was in reach.
                this.playSound(net.minecraft.sounds.SoundEvents.HOGLIN_ATTACK, 1.0f, 0.7f);
        }

        /**
         * Stores the aim and starts the 40-tick windup; BoarCombatGoal keeps updating the aim each
         * windup tick.
         */
        private void beginWindup(LivingEntity target) {
                this.chargeAim = target.position();
                setPhase(PHASE_WINDUP);
                this.phaseTicks = WINDUP_TICKS;
                this.getNavigation().stop();
        }

        /**
         * Turns the last aim point into a fixed charge direction and starts the 32-tick charge
         * with the launch sound.
         */
        private void beginCharge() {
                // Rearm the side-swipe — each charge re-sweeps the bodies it
                // passes.
                this.shovedThisCharge.clear();
                Vec3 toTarget =
                                new Vec3(
                                                this.chargeAim.x - this.getX(),
                                                0.0,
                                                this.chargeAim.z - this.getZ());
                // If the aim point is on top of the boar, it falls back to its current facing.
                if (toTarget.lengthSqr() < 0.0001) {
                        toTarget = Vec3.directionFromRotation(0.0f, this.getYRot());
                }
                this.chargeDirection = toTarget.normalize();
                setPhase(PHASE_CHARGE);
                this.phaseTicks = CHARGE_MAX_TICKS;
                this.ramAnimationPlayed = false;
                this.playSound(ModSoundEvents.MUDSNOUT_CHARGE_LAUNCH.get(), 0.9f, 0.76f);
        }

        // Returns false when the ram lands, a wall stops the charge or time
        // runs out — the caller ends the charge.
        private boolean tickCharge(@Nullable LivingEntity target) {
                // Body, head and yaw are locked to the charge direction every tick.
                this.setYRot(yawOf(this.chargeDirection));
                this.yBodyRot = this.getYRot();
                this.yHeadRot = this.getYRot();

                // Horizontal speed is forced to 0.52 along the charge line; gravity keeps acting
                // on the vertical part.
                this.setDeltaMovement(
                                this.chargeDirection.x * CHARGE_SPEED,
                                this.getDeltaMovement().y,
                                this.chargeDirection.z * CHARGE_SPEED);
                // Makes sure the forced velocity is sent to clients.
                this.hasImpulse = true;

                // Ram trigger: plays the animation once contact is close. Latched
                // so it fires a single time per charge.
                if (!this.ramAnimationPlayed
                                && target != null
                                && this.distanceToSqr(target)
                                                <= RAM_ANIMATION_RANGE * RAM_ANIMATION_RANGE) {
                        this.ramAnimationPlayed = true;
                        playOverlay(OVERLAY_RAM);
                }

                // Bodies the path slides past get a lateral shove and a
                // hit of damage — each body at most once per charge.
                shoveBystanders(this.chargeDirection, target);

                // Ramming the target ends the charge.
                if (target != null && !ramAround(this.chargeDirection, null, target)) {
            // ramAround returns false when it rammed something; with only set to the target it
            // hits nothing else, so the charge ends as soon as the target is rammed.
            return false;
        }

                // Either a real collision or the upper-body probe counts as hitting a wall; the
                // charge ends with block damage and effects.
                if (this.horizontalCollision || wallAhead(this.chargeDirection)) {
                        wallImpact(this.chargeDirection);
                        return false;
                }

                // Pre-decrement: a charge of 32 lasts at most 32 ticks.
                return --this.phaseTicks > 0;
        }

        /**
         * UUIDs already hit by a side-swipe this charge; cleared when a charge starts and when it
         * ends.
         */
        private final java.util.Set<UUID> shovedThisCharge = new java.util.HashSet<>();
        /**
         * Army boars are summoned through joinArmy: they have a time limit, ignore hits from their
         * owner, and drop no loot or experience.
         */
        private boolean armyBoar;
        /**
         * Army ticks left, counted down in aiStep and saved as ArmyTicks.
         */
        private int armyTicksLeft;
        /**
         * Ticks left of the current transitional pose clip; 0 for poses with no timer.
         */
        private int poseTicks;
        /**
         * Baby age in ticks; the boar grows up at GROW_UP_TICKS, and each feeding adds
         * FEEDING_GROWTH_TICKS.
         */
        private int babyTicks;
        /**
         * Whether the boar is sitting or sitting down; saved, and on load it restores
         * POSE_SITTING.
         */
        private boolean sitting;
        /**
         * Anger lasts 3600 ticks, three minutes, from the last hit by that player.
         */
        private static final int ANGER_MEMORY_TICKS = 3600;
        /**
         * The one player the boar is angry at; a new offender replaces the old one.
         */
        @Nullable private UUID angeredBy;
        /**
         * Game time at which the anger toward angeredBy ends.
         */
        private long angryUntil;
        /**
         * An ogre archer rider's attacker is taken over as the boar's target only if the hit came
         * within this many ticks.
         */
        private static final int JOCKEY_REVENGE_TICKS = 200;
        /**
         * A rider's charge-key press, consumed by the next server tickRidden whether or not a
         * windup could start.
         */
        private boolean chargeRequested;
        /**
         * Set when the key comes up and cleared by a new press or by committing the charge. It
         * stays set across ticks, so an early release still counts later.
         */
        private boolean chargeReleased;
        /**
         * Ticks the charge key has been held in the current ridden windup.
         */
        private int riddenWindupHeld;
        /**
         * Holds shorter than 8 ticks cannot commit; a hold of 40 commits on its own.
         */
        private static final int RIDDEN_WINDUP_MIN_HOLD = 8;
        private static final int RIDDEN_WINDUP_MAX_HOLD = 40;
        /**
         * Shortest ridden charge, given by a hold of exactly RIDDEN_WINDUP_MIN_HOLD.
         */
        private static final int RIDDEN_CHARGE_MIN_TICKS = 8;
        /**
         * UUID of the body the ridden charge locked onto, looked up again each tick so a dead or
         * vanished one drops out.
         */
        @Nullable private UUID riddenChargeTarget;

        /** Side-swipes bystanders along the charge path, leaving the target
         *  itself to the ram. */
        private void shoveBystanders(Vec3 direction, @Nullable LivingEntity target) {
                // AI charges have no rider, so the stricter built-in exclusions apply instead of
                // canStrike.
                shoveBystanders(direction, target, null);
        }

        /**
         * One sweep around the boar: every body that may be shoved and has not been shoved this
         * charge takes damage and a sideways push.
         */
        private void shoveBystanders(
                        Vec3 direction,
                        @Nullable LivingEntity target,
                        @Nullable LivingEntity rider) {
                // Side-swipes use the standard boar blow, lighter than the heavy blow of a ram.
                float damage =
                                OgreDamage.raw(
                                                OgreDamage.Tier.BOAR,
                                                OgreDamage.Blow.STANDARD);
                // The target itself and the rider are excluded. With no rider, ogres, other boars,
                // friendly players and creative or spectating players are spared without calling
                // canStrike; with a rider, canStrike decides.
                for (LivingEntity bystander :
                                this.level()
                                                .getEntitiesOfClass(
                                                                LivingEntity.class,
                                                                this.getBoundingBox().inflate(1.2, 0.5, 1.2),
                                                                candidate ->
                                                                                candidate != this
                                                                                                && candidate != target
                                                                                                && candidate != rider
                                                                                                && candidate.isAlive()
                                                                                                && (!this.armyBoar
                                                                                                                || !com.ixlaro.entity.OgreGrunt
                                                                                                                                .spareByArmy(candidate))
                                                                                                && (rider != null
                                                                                                                ? canStrike(
                                                                                                                                candidate)
                                                                                                                : !(candidate instanceof com.ixlaro.entity.OgreGrunt)
                                                                                                                                && !(candidate instanceof MudsnoutBoar)
                                                                                                                                && (!(candidate instanceof Player player)
                                                                                                                                                || (!isFriendlyTo(player)
                                                                                                                                                                && !player.isCreative()
                                                                                                                                                                && !player.isSpectator())))
                                                                                                && !this.shovedThisCharge
                                                                                                                .contains(
                                                                                                                                candidate.getUUID()))) {
                        // Recorded before the hit, so a body is shoved at most once per charge
                        // even across many ticks of contact.
                        this.shovedThisCharge.add(bystander.getUUID());
                        // The hurt result is ignored: a shielded or immune body is still shoved.
                        bystander.hurt(
                                        this.damageSources().mobAttack(this),
                                        damage);
                        Vec3 offset = bystander.position().subtract(this.position());
                        // The sign of this cross product says which side of the charge line the
                        // body is on.
                        double side =
                                        offset.x * -direction.z + offset.z * direction.x;
                        // Pushes outward from the line: a charge heading +z with a body offset (1,
                        // 0, 0) gives side −1 and aside (1, 0, 0), so the body is pushed further
                        // toward +x.
                        Vec3 aside =
                                        new Vec3(-direction.z, 0.0, direction.x)
                                                        .scale(side >= 0.0 ? 1.0 : -1.0);
                        // Knockback scales down with knockback resistance.
                        double carried =
                                        1.0
                                                        - Math.min(
                                                                        1.0,
                                                                        Math.max(
                                                                                        0.0,
                                                                                        bystander.getAttributeValue(
                                                                                                        Attributes.KNOCKBACK_RESISTANCE)));
                        // A full-strength sideways push plus 0.35 forward, both scaled by the
                        // knockback not resisted; the lift keeps its 0.3 floor.
                        bystander.setDeltaMovement(
                                        (aside.x * SHOVE_SIDEWAYS + direction.x * SHOVE_FORWARD) * carried,
                                        SHOVE_LIFT * Math.max(0.3, carried),
                                        (aside.z * SHOVE_SIDEWAYS + direction.z * SHOVE_FORWARD) * carried);
                        bystander.hasImpulse = true;
                        // The shove sound plays at the bystander's position, not the boar's.
                        this.level()
                                        .playSound(
                                                        null,
                                                        bystander.getX(),
                                                        bystander.getY(),
                                                        bystander.getZ(),
                                                        net.minecraft.sounds.SoundEvents
                                                                        .PLAYER_ATTACK_KNOCKBACK,
                                                        net.minecraft.sounds.SoundSource.HOSTILE,
                                                        0.9f,
                                                        0.8f);
                }
        }

        /** Rams every strikable body in contact (or only `only`, when given).
         *  A body that soaks the hit without i-frames or a shield is skipped.
         *  Returns true when nothing was rammed. */
        private boolean ramAround(
                        Vec3 direction, @Nullable LivingEntity rider, @Nullable LivingEntity only) {
                // Heavy boar blow × 1.4.
                float damage =
                        OgreDamage.raw(
                                        OgreDamage.Tier.BOAR,
                                        OgreDamage.Blow.HEAVY)
                                * RAM_DAMAGE_SCALE;
                boolean rammed = false;
                // When only is given, just that body can be rammed; otherwise any body in reach
                // that may be struck.
                for (LivingEntity victim : this.level().getEntitiesOfClass(
                                LivingEntity.class,
                                this.getBoundingBox().inflate(1.2, 0.5, 1.2),
                                candidate -> candidate != this
                                        && candidate != rider
                                        && candidate.isAlive()
                                        && (only == null || candidate == only)
                                        && canStrike(candidate))) {
                        // The hurt result also decides below whether the dazed effect is applied.
                        boolean hurt = victim.hurt(this.damageSources().mobAttack(this), damage);
                        // A failed hit still counts as a ram if the victim is in invulnerability
                        // frames or blocking; any other failed hit, for instance on an immune
                        // body, is skipped entirely.
                        if (!hurt && victim.invulnerableTime <= 0 && !victim.isBlocking()) {
                                continue;
                        }
                        // Share of knockback not resisted, as in the headbutt.
                        double carried = 1.0 - Math.min(1.0, Math.max(0.0, victim.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE)));
                        // Knockback follows the charge direction, not the line from the boar to
                        // the victim, so everything rammed flies the same way.
                        victim.setDeltaMovement(direction.x * RAM_KNOCKBACK * carried, RAM_LIFT * Math.max(0.3, carried), direction.z * RAM_KNOCKBACK * carried);
                        victim.hasImpulse = true;
                        // Dazed only on real damage; a blocked ram knocks back without dazing.
                        if (hurt) {
                                com.ixlaro.effect.CombatEffects.applyDazed(
                                                victim, RAM_DAZED_TICKS, this);
                        }
                        // Each rammed body gets its own burst of impact particles.
                        rammed = true;
                        ramImpactParticles(victim);
                }
                // Once per call, however many bodies were rammed: the rider's advancement, the ram
                // overlay if it has not played, and the impact sounds.
                if (rammed) {
                    if (rider instanceof ServerPlayer charger) {
                            com.ixlaro.advancement.RoyalAdvancementEvents
                                            .awardPath(charger, "boars/ramming_speed");
                    }
                    if (!this.ramAnimationPlayed) {
                            this.ramAnimationPlayed = true;
                            playOverlay(OVERLAY_RAM);
                    }
                    this.level().playSound(
                                    null, this.getX(), this.getY(), this.getZ(),
                                    SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.HOSTILE, 1.2f, 0.6f);
                    this.playSound(SoundEvents.HOGLIN_ATTACK, 1.2f, 0.6f);
                }
                // Inverted so callers can treat true as 'charge continues'.
                return !rammed;
        }

        /** True when a strikable body lies in the ridden charge's run-up,
         *  which reaches further the faster the boar is moving. */
        private boolean ramAhead(Vec3 direction, LivingEntity rider) {
                // The recent peak speed clamped between the AI charge speed and the ridden top
                // speed. At rest the reach is 13 × 0.52 + 2.3 ≈ 9.06 blocks, the same as
                // RAM_ANIMATION_RANGE; at full speed 13 × 1.1 + 2.3 = 16.6.
                double speed = Mth.clamp(recentSpeed, CHARGE_SPEED, RIDDEN_CHARGE_SPEED);
                double reach = 13.0 * speed + RAM_CONTACT_REACH;
                // The bounding box stretched forward over the run-up, then grown as for contact.
                AABB path =
                                this.getBoundingBox()
                                                .expandTowards(direction.scale(reach))
                                                .inflate(1.2, 0.5, 1.2);
                return !this.level()
                                .getEntitiesOfClass(
                                                LivingEntity.class,
                                                path,
                                                candidate ->
                                                                candidate != this
                                                                                && candidate != rider
                                                                                && candidate.isAlive()
                                                                                && canStrike(candidate))
                                .isEmpty();
        }

        /**
         * Probes a slice from 1.1 above the feet to 0.2 below the top, shifted 0.6 blocks forward,
         * so a one-block step the boar can walk up does not count as a wall.
         */
        private boolean wallAhead(Vec3 direction) {
                // Probe the upper body a little past the nose, so low scatter
                // doesn't read as a wall.
                AABB box = this.getBoundingBox().move(direction.x * 0.6, 0.0, direction.z * 0.6);
                box = new AABB(box.minX, box.minY + 1.1, box.minZ, box.maxX, box.maxY - 0.2, box.maxZ);
                return this.level().getBlockCollisions(this, box).iterator().hasNext();
        }

        /** Smashes into the block ahead: breaks it and its surroundings where
         *  possible, with particles, sound and a screen shake. */
        private void wallImpact(Vec3 direction) {
                // Breaking blocks, particles, sounds and the shake packet are server-only.
                if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
                // Impact point: half the body width plus 0.7 ahead, at 60% of body height.
                Vec3 head =
                                this.position().add(
                                                direction.x * (this.getBbWidth() * 0.5 + 0.7),
                                                this.getBbHeight() * 0.6,
                                                direction.z * (this.getBbWidth() * 0.5 + 0.7));
                BlockPos hit = BlockPos.containing(head);
                // If the block at the head is passable, the hit moves 0.6 further forward, to the
                // block actually in the way.
                if (serverLevel.getBlockState(hit).getCollisionShape(serverLevel, hit).isEmpty()) {
                        hit =
                                        BlockPos.containing(
                                                        head.add(direction.x * 0.6, 0.0, direction.z * 0.6));
                }
                // Read before breaking, so the debris particles show the block that was hit.
                BlockState state = serverLevel.getBlockState(hit);
                // The hit block and its surroundings go through OgreGroundBreaker; its result says
                // whether the main block broke.
                boolean broke = com.ixlaro.entity.OgreGroundBreaker.breakBlock(serverLevel, this, hit, 0.9F);
                com.ixlaro.entity.OgreGroundBreaker.breakAround(serverLevel, this, head, 1.2, 2, 0.35F);
                // A hit on air shows no debris; poof, smoke and sound still play.
                if (!state.isAir()) {
                        if (!broke) {
                                // A block that survived still gets the vanilla block-destroy
                                // effect through level event 2001.
                                serverLevel.levelEvent(2001, hit, Block.getId(state));
                        }
                        serverLevel.sendParticles(
                                        new net.minecraft.core.particles.BlockParticleOption(
                                                        ParticleTypes.BLOCK, state),
                                        head.x, head.y, head.z, 30, 0.5, 0.5, 0.5, 0.15);
                }
                serverLevel.sendParticles(
                                ParticleTypes.POOF,
                                head.x,
                                head.y,
                                head.z,
                                18,
                                0.7,
                                0.5,
                                0.7,
                                0.05);
                serverLevel.sendParticles(
                                ParticleTypes.CAMPFIRE_COSY_SMOKE,
                                head.x - direction.x * 0.4,
                                head.y - 0.3,
                                head.z - direction.z * 0.4,
                                6,
                                0.6,
                                0.2,
                                0.6,
                                0.02);
                serverLevel.playSound(
                                null,
                                head.x,
                                head.y,
                                head.z,
                                SoundEvents.GENERIC_EXPLODE.value(),
                                SoundSource.HOSTILE,
                                0.7f,
                                1.5f);
                this.playSound(net.minecraft.sounds.SoundEvents.HOGLIN_ATTACK, 1.2f, 0.5f);
                // Every player within 24 blocks of the impact gets a screen-shake payload.
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayersNear(
                                serverLevel,
                                null,
                                head.x,
                                head.y,
                                head.z,
                                24.0,
                                new com.ixlaro.network.ScreenShakePayload(
                                                head.x, head.y, head.z, 0.8F));
                // A wall hit counts as the charge's ram for the overlay, so the clip still plays
                // once.
                if (!this.ramAnimationPlayed) {
                        this.ramAnimationPlayed = true;
                        playOverlay(OVERLAY_RAM);
                }
        }

        /**
         * Shared end of every AI or ridden charge, also used to cancel a windup when the combat
         * goal stops. Ridden callers overwrite the cooldown afterwards.
         */
        private void endCharge() {
                this.shovedThisCharge.clear();
                setPhase(PHASE_NONE);
                // Ogre-ridden boars wait 500 to 799 ticks; other boars 300.
                this.chargeCooldownTicks =
                                this.hasOgreRider()
                                                ? JOCKEY_CHARGE_COOLDOWN_TICKS + this.random.nextInt(JOCKEY_CHARGE_COOLDOWN_RANGE)
                                                : CHARGE_COOLDOWN_TICKS;
                // Only ogre jockeys get a melee burst between charges.
                if (this.hasOgreRider()) {
            this.meleeTicks = JOCKEY_MELEE_TICKS + this.random.nextInt(JOCKEY_MELEE_RANGE);
        }
                // Starts the wind-down that freezes an unridden boar and sets the winded flag.
                this.recoveryTicks = CHARGE_RECOVERY_TICKS;
                // Drops horizontal speed at once, so the boar does not slide on after a charge.
                this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
        }

        /**
         * Converts a direction to Minecraft yaw: (0, 0, 1) gives atan2(1, 0) = 90°, minus 90 = 0°.
         */
        private static float yawOf(Vec3 direction) {
                return (float) (Mth.atan2(direction.z, direction.x) * (180.0 / Math.PI)) - 90.0f;
        }

        private void setPhase(int phase) {
                // Goes through synced data, so clients switch clips on the next sync.
                this.entityData.set(DATA_PHASE, phase);
        }

        /** Starts a one-shot overlay animation; the id and start tick are
         *  synced to clients. */
        private void playOverlay(int overlayId) {
                // Overlays start only on the server; a client call would be overwritten by the
                // next sync.
                if (this.level().isClientSide) {
            return;
        }
                // The id and start tick are written together; a repeat of the same id gets a new
                // start time.
                this.entityData.set(DATA_OVERLAY_ID, overlayId);
                this.entityData.set(DATA_OVERLAY_START, this.level().getGameTime());
        }

        /** Syncs the fleeing flag from the running goals and clears a phase
         *  that no goal or rider owns any more. */
        private void syncRunningState() {
                // Scans the running goals once per server tick to rebuild the fleeing flag and
                // check who may hold a phase.
                boolean fleeing = false;
                boolean fighting = false;
                for (var wrapped : this.goalSelector.getAvailableGoals()) {
                        if (!wrapped.isRunning()) {
                continue;
            }
                        // Fear of ogres and baby panic both count as fleeing.
                        fleeing |=
                                        wrapped.getGoal() instanceof FearOgresGoal
                                                        || wrapped.getGoal() instanceof BabyPanicGoal;
                        fighting |= wrapped.getGoal() instanceof BoarCombatGoal;
                }
                // Written only on change, and it overrides whatever setFleeing set earlier in the
                // tick.
                if (this.entityData.get(DATA_FLEEING) != fleeing) {
                        this.entityData.set(DATA_FLEEING, fleeing);
                }
                // A phase belongs to the combat goal or a rider's charge.
                boolean riderCharge = this.getControllingPassenger() instanceof Player
                                && this.riderOwnsPhase;
                // A phase with no running combat goal and no rider-driven charge is stale and is
                // cleared, for example after the combat goal was replaced by fleeing.
                if (!fighting && !riderCharge && this.entityData.get(DATA_PHASE) != PHASE_NONE) {
                        setPhase(PHASE_NONE);
                }
        }

        /**
         * Used by FearOgresGoal's start and stop; syncRunningState recomputes it every server tick
         * anyway.
         */
        void setFleeing(boolean fleeing) {
                this.entityData.set(DATA_FLEEING, fleeing);
        }

        public boolean isTamed() {
                return this.entityData.get(DATA_TAMED);
        }

        @Nullable
        public UUID getArmyOwnerId() {
                // Only army boars report an owner here; a tamed boar returns null.
                return this.armyBoar ? this.ownerId : null;
        }

        /**
         * Makes this boar a temporary army member for the given ticks. It counts as tamed and
         * owned by the player and will not despawn.
         */
        public void joinArmy(Player owner, int ticks) {
                this.armyBoar = true;
                this.armyTicksLeft = ticks;
                this.ownerId = owner.getUUID();
                this.entityData.set(DATA_TAMED, true);
                this.setPersistenceRequired();
        }

        /**
         * Army expiry: a poof and teleport sound on the server, then the riders are ejected and
         * the boar is discarded, with no death event, loot or experience.
         */
        private void dismissArmyBoar() {
                if (this.level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(
                                        ParticleTypes.POOF,
                                        this.getX(),
                                        this.getY() + this.getBbHeight() * 0.5,
                                        this.getZ(),
                                        18,
                                        this.getBbWidth() * 0.5,
                                        this.getBbHeight() * 0.4,
                                        this.getBbWidth() * 0.5,
                                        0.03);
                        serverLevel.playSound(
                                        null,
                                        this.blockPosition(),
                                        net.minecraft.sounds.SoundEvents.ENDERMAN_TELEPORT,
                                        net.minecraft.sounds.SoundSource.NEUTRAL,
                                        0.6f,
                                        0.7f);
                }
                this.ejectPassengers();
                this.discard();
        }

        @Override
        protected boolean shouldDropLoot() {
                // Army boars drop nothing even when killed.
                return !this.armyBoar && super.shouldDropLoot();
        }

        @Override
        protected int getBaseExperienceReward() {
                // Army boars give no experience.
                return this.armyBoar ? 0 : super.getBaseExperienceReward();
        }

        private int getBodyPose() {
                return this.entityData.get(DATA_POSE);
        }

        /**
         * The only setter that also loads poseTicks; tickPose's own transitions write the synced
         * pose directly and leave poseTicks at 0.
         */
        private void setBodyPose(int pose, int ticks) {
                this.entityData.set(DATA_POSE, pose);
                this.poseTicks = ticks;
        }

        boolean isPoseLocked() {
                // Any pose other than POSE_NONE counts, sitting included; goals check it to stay
                // inactive.
                return getBodyPose() != POSE_NONE;
        }

        /** Stops and starts the lay-down clip. */
        void lieDown() {
                // Stops walking and starts the 17-tick lay-down clip; tickPose then moves on to
                // POSE_LAYING.
                this.getNavigation().stop();
                setBodyPose(POSE_LAYING_DOWN, LAY_CLIP_TICKS);
        }

        /** True once the boar has settled into the lying pose. */
        boolean isLyingInMud() {
                return getBodyPose() == POSE_LAYING;
        }

        boolean isGettingUp() {
                return getBodyPose() == POSE_BACKUP;
        }

        /** Starts the get-up clip. */
        void getUp() {
                // Starts the 17-tick get-up clip; tickPose returns to POSE_NONE when it ends.
                setBodyPose(POSE_BACKUP, LAY_CLIP_TICKS);
        }

        /**
         * Instant stand-up with no clip; used when hurt, mounted or interrupted, and it also
         * clears sitting.
         */
        void snapUp() {
                this.sitting = false;
                setBodyPose(POSE_NONE, 0);
        }

        /** Toggle the tamed-boar sit. Standing → sitting plays sit_down;
         *  sitting → standing plays stand. Babies and ridden boars don't sit. */
        void toggleSit() {
                // Taps during a sit-down or stand-up clip are ignored, so a transition cannot be
                // interrupted.
                int pose = getBodyPose();
                if (this.isBaby() || this.isVehicle() || pose == POSE_SIT_DOWN || pose == POSE_STAND) {
            return;
        }
                // A sitting boar stands through the 22-tick stand clip.
                if (this.sitting) {
                        this.sitting = false;
                        setBodyPose(POSE_STAND, SIT_CLIP_TICKS);
                } else if (pose == POSE_NONE && this.onGround()) {
                        this.sitting = true;
                        this.setTarget(null);
                        this.getNavigation().stop();
                        setBodyPose(POSE_SIT_DOWN, SIT_CLIP_TICKS);
                }
        }

        /** Per-tick pose maintenance: grows babies up, stops nav, freezes
         *  velocity and advances the pose timers. */
        private void tickPose() {
                // A baby grows up when babyTicks reaches 24000; setBaby(false) resets babyTicks
                // and restores adult health.
                if (this.isBaby() && ++this.babyTicks >= GROW_UP_TICKS) {
                        this.setBaby(false);
                }
                int pose = getBodyPose();
                if (pose == POSE_NONE) {
            return;
        }
                // Any pose pins the boar: navigation stops and horizontal velocity is cleared
                // every tick.
                this.getNavigation().stop();
                this.setDeltaMovement(0, this.getDeltaMovement().y, 0);

                // Only poses with a running countdown change; POSE_LAYING and POSE_SITTING keep
                // poseTicks at 0 and stay until something else changes them.
                if (this.poseTicks > 0 && --this.poseTicks == 0) {
                        switch (pose) {
                                case POSE_LAYING_DOWN:
                                        // The mud splash comes the moment the boar settles into
                                        // the lying pose.
                                        splash();
                                        this.entityData.set(DATA_POSE, POSE_LAYING);
                                        break;
                                case POSE_BACKUP, POSE_STAND:
                                        this.entityData.set(DATA_POSE, POSE_NONE);
                                        break;
                                case POSE_SIT_DOWN:
                                        this.entityData.set(DATA_POSE, POSE_SITTING);
                                        break;
                                default:
                                        break;
                        }
                }
        }

        /** Mud splash of the block underfoot as the boar settles. */
        private void splash() {
                if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
                // Uses the block underfoot for the particles when it is a wallow block, and plain
                // mud otherwise.
                BlockState mud = serverLevel.getBlockState(this.getOnPos());
                if (!mud.is(WALLOW_BLOCKS)) mud = Blocks.MUD.defaultBlockState();
                serverLevel.sendParticles(
                                new net.minecraft.core.particles.BlockParticleOption(
                                                ParticleTypes.BLOCK, mud),
                                this.getX(), this.getY() + 0.3, this.getZ(),
                                40, 0.9, 0.25, 0.9, 0.15);
                this.playSound(net.minecraft.sounds.SoundEvents.MUD_PLACE, 1.2f, 0.7f);
        }

        @Override
        public boolean hurt(DamageSource source, float amount) {
                // An army boar takes no damage from its owner.
                if (this.armyBoar
                                && source.getEntity() instanceof Player attacker
                                && attacker.getUUID().equals(this.ownerId)) {
                return false;
            }
                // A wild boar cannot be hurt by non-army ogres except PlagueOgre.
                if (!this.armyBoar
                                && !this.isTamed()
                                && source.getEntity() instanceof com.ixlaro.entity.OgreGrunt striker
                                && !striker.isArmyAlly()
                                && !(striker instanceof PlagueOgre)) {
                return false;
            }
                // A deflectable arrow has a 20% chance to bounce off; the roll happens on the
                // server only.
                if (!this.level().isClientSide
                                && source.getDirectEntity() instanceof AbstractArrow arrow
                                && BlackhideSet.isDeflectable(arrow)
                                && this.random.nextFloat() < MISSILE_DEFLECT_CHANCE) {
                        this.reflectedArrow = arrow;
                        // The arrow's velocity reversed, applied next tick so it flies back the
                        // way it came.
                        this.reflectedVelocity = arrow.getDeltaMovement().scale(-1.0);
                        this.playSound(net.minecraft.sounds.SoundEvents.SHIELD_BLOCK, 0.8F, 1.4F);
                        if (source.getEntity() instanceof Player shooter) {
                                angerAt(shooter);
                        }
                        // A deflected arrow does no damage, but a player shooter still angers the
                        // boar.
                        return false;
                }
                boolean hurt = super.hurt(source, amount);
                if (hurt && amount > 0.0F && !this.level().isClientSide) {
                        // Any real hit knocks the boar out of a lying or sitting pose at once.
                        if (this.isPoseLocked()) {
                                this.snapUp();
                        }
                        // Only player attackers are remembered for anger; mobs go through the
                        // vanilla hurt-by target.
                        if (source.getEntity() instanceof Player attacker) {
                                angerAt(attacker);
                        }
                }
                return hurt;
        }

        /**
         * Tamed boars keep no grudges here. A wild boar hit by the player it was learning to trust
         * loses that trust completely.
         */
        private void angerAt(Player attacker) {
                if (this.isTamed()) {
            return;
        }
                if (attacker.getUUID().equals(this.trustedId)) {
                        this.trustedId = null;
                        this.trust = 0;
                }
                this.angeredBy = attacker.getUUID();
                // Anger runs ANGER_MEMORY_TICKS from the latest hit; a new hit extends it.
                this.angryUntil = this.level().getGameTime() + ANGER_MEMORY_TICKS;
        }

        private void shareTargetWithRider() {
                // Runs every 10 ticks, and only with an ogre archer as first passenger.
                if (this.tickCount % 10 != 0) return;
                if (!(this.getFirstPassenger() instanceof com.ixlaro.entity.OgreArcher archer)) {
            return;
        }
                LivingEntity current = this.getTarget();
                // A live target of the boar's own is kept.
                if (current != null && current.isAlive()) return;
                LivingEntity riderTarget = archer.getTarget();
                // First choice is the archer's own target, if the boar may attack it.
                if (riderTarget != null && riderTarget.isAlive() && this.canAttack(riderTarget)) {
                        this.setTarget(riderTarget);
                        return;
                }

                // Otherwise the boar goes after whatever hit the archer within the last 200 ticks,
                // except the boar itself or an ogre.
                LivingEntity attacker = archer.getLastHurtByMob();
                if (attacker != null && attacker.isAlive()
                                && attacker != this
                                && !(attacker instanceof com.ixlaro.entity.OgreGrunt)
                                && archer.tickCount - archer.getLastHurtByMobTimestamp()
                                                < JOCKEY_REVENGE_TICKS
                                && this.canAttack(attacker)) {
                        this.setTarget(attacker);
                }
        }

        /** Mounts a new ogre archer on this boar if there is headroom. */
        public void addJockey(ServerLevelAccessor level, DifficultyInstance difficulty) {
                // With no room above the boar, no archer is created at all.
                if (!hasJockeyRoom(level)) {
            return;
        }
                com.ixlaro.entity.OgreArcher archer =
                                com.ixlaro.ModEntities.OGRE_ARCHER
                                                .get()
                                                .create(level.getLevel());
                // Creating the archer can fail; the boar then stays riderless.
                if (archer == null) {
            return;
        }
                archer.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0f);
                // Spawned as a jockey so the archer can set itself up for riding.
                archer.finalizeSpawn(level, difficulty, MobSpawnType.JOCKEY, null);
                archer.setPersistenceRequired();
                // The first charge comes 200 to 499 ticks after the jockey is added.
                this.chargeCooldownTicks =
                                200 + this.random.nextInt(JOCKEY_CHARGE_COOLDOWN_RANGE);
                // While the boar is still being spawned it is not in the level yet, so the archer
                // is only mounted here and not added to the level separately.
                if (!this.isAddedToLevel()) {
                        archer.startRiding(this, true);
                } else {
                        // For a boar already in the level the archer is added first and then
                        // mounted; if mounting fails it is discarded so no stray archer is left.
                        level.addFreshEntity(archer);
                        if (!archer.startRiding(this, true)) {
                                archer.discard();
                        }
                }
        }

        /** True when there is room above the boar for an archer jockey. */
        private boolean hasJockeyRoom(ServerLevelAccessor level) {
                // Height of the archer type, to size the clearance column.
                double archerHeight = com.ixlaro.ModEntities.OGRE_ARCHER
                                .get()
                                .getDimensions()
                                .height();
                // Column one block wide from the boar's top up to the seat height plus the
                // archer's height plus 0.2.
                AABB column =
                                new AABB(
                                                this.getX() - 0.5,
                                                this.getY() + this.getBbHeight(),
                                                this.getZ() - 0.5,
                                                this.getX() + 0.5,
                                                this.getY() + JOCKEY_SEAT_HEIGHT + archerHeight + 0.2,
                                                this.getZ() + 0.5);
                return level.getLevel().noCollision(this, column);
        }

        @Override
        public boolean isBaby() {
                // Reads the synced flag, so dimensions and clip choice agree on both sides.
                return this.entityData.get(DATA_BABY);
        }

        /**
         * Resets the growth clock and sets base max health to the baby or adult value times the
         * health trait, then heals to full: a trait of 1.1 gives a baby 15.4.
         */
        public void setBaby(boolean baby) {
                this.entityData.set(DATA_BABY, baby);
                this.babyTicks = 0;
                AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
                if (health != null) {
                        health.setBaseValue((baby ? BABY_HEALTH : ADULT_HEALTH) * healthTraitOrAverage());
                        this.setHealth(this.getMaxHealth());
                }
        }

        private double healthTraitOrAverage() {
                float trait = this.entityData.get(DATA_HEALTH_TRAIT);
                // 0 means not yet rolled and is treated as average, so health set before the roll
                // is not zeroed.
                return trait == 0.0F ? 1.0 : trait;
        }

        /**
         * Rescales max health for the current age and trait while keeping the health fraction: 24
         * of 48 is 0.5, so with a new max of 57.6 the boar ends at 28.8.
         */
        private void applyHealthTrait() {
                AttributeInstance health = this.getAttribute(Attributes.MAX_HEALTH);
                if (health != null) {
                        float share = this.getHealth() / this.getMaxHealth();
                        health.setBaseValue((this.isBaby() ? BABY_HEALTH : ADULT_HEALTH) * healthTraitOrAverage());
                        this.setHealth(this.getMaxHealth() * share);
                }
        }

        private void sendReflectedArrowBack() {
                // The field is cleared before anything else, so a bounce is attempted only once.
                AbstractArrow arrow = this.reflectedArrow;
                if (arrow == null) {
                        return;
                }
                this.reflectedArrow = null;
                if (arrow.isRemoved()) {
                        return;
                }
                // Rebinds the arrow's owner to the boar, so its hits count as the boar's.
                arrow.setOwner(this);
                // The bounced arrow cannot be picked up.
                arrow.pickup = AbstractArrow.Pickup.DISALLOWED;
                arrow.setDeltaMovement(this.reflectedVelocity);
                // 57.3 is close to degrees per radian; yaw comes from the x and z of the new
                // velocity.
                arrow.setYRot((float) (Mth.atan2(this.reflectedVelocity.x, this.reflectedVelocity.z) * 57.3F));
                // Pitch from the vertical speed against the horizontal speed.
                arrow.setXRot((float) (Mth.atan2(this.reflectedVelocity.y, this.reflectedVelocity.horizontalDistance()) * 57.3F));
                // Forces the new velocity out to clients.
                arrow.hurtMarked = true;
        }

        /** Per-boar speed multiplier. */
        public float getSpeedTrait() {
                return this.entityData.get(DATA_SPEED_TRAIT);
        }

        /** Per-boar health multiplier. */
        public float getHealthTrait() {
                return this.entityData.get(DATA_HEALTH_TRAIT);
        }

        /** Translation key of the qualitative speed tier. */
        public String getSpeedTierKey() {
                // Thresholds map the trait to a tier: 0.85 is sluggish, 1.0 steady, 1.2 swift, 1.3
                // fleet and 1.5 blazing.
                float trait = this.getSpeedTrait();
                String tier;
                if (trait < 0.90F) tier = "sluggish";
                else if (trait < 1.10F) tier = "steady";
                else if (trait < 1.25F) tier = "swift";
                else if (trait < 1.45F) tier = "fleet";
                else tier = "blazing";
                return "boar.ixlaro.speed." + tier;
        }

        /** Translation key of the qualitative health tier. */
        public String getHealthTierKey() {
                // 0.9 is frail, 1.0 hardy, 1.1 sturdy, 1.25 mighty and 1.4 titanic.
                float trait = this.getHealthTrait();
                String tier;
                if (trait < 0.92F) tier = "frail";
                else if (trait < 1.08F) tier = "hardy";
                else if (trait < 1.20F) tier = "sturdy";
                else if (trait < 1.32F) tier = "mighty";
                else tier = "titanic";
                return "boar.ixlaro.health." + tier;
        }

        boolean isInLove() {
                // Only server fields back this, so on a client it reads false unless love was set
                // there.
                return this.loveTicks > 0;
        }

        /**
         * Called every server aiStep; both counters stop at 0.
         */
        private void tickBreeding() {
                this.breedCooldownTicks = Math.max(this.breedCooldownTicks - 1, 0);
                if (this.loveTicks > 0) {
                        this.loveTicks--;
                }
        }

        /**
         * Averages the parents' traits, adds gaussian drift and clamps to the bred range. A parent
         * still at 0 counts as 1.0.
         */
        private static float inheritTrait(
                        float a, float b, float min, float max, RandomSource random) {
                float fa = a == 0.0F ? 1.0F : a;
                float fb = b == 0.0F ? 1.0F : b;
                float avg = (fa / 2.0F + fb / 2.0F)
                                + (float) random.nextGaussian() * TRAIT_DRIFT;
                return Mth.clamp(avg, min, max);
        }

        /** Spawns a tamed baby with traits inherited from both parents and
         *  starts both parents' breeding cooldown. */
        private void breedWith(MudsnoutBoar partner) {
                // Breeding runs on the server only; on a client nothing happens and the cooldowns
                // are not set.
                if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
                // Creation can fail; the parents' love and cooldown below are still reset in that
                // case.
                MudsnoutBoar baby =
                                com.ixlaro.ModEntities.MUDSNOUT_BOAR
                                                .get()
                                                .create(serverLevel);
                if (baby != null) {
                        // The traits are set before setBaby, which reads the health trait for max
                        // health. Being non-zero, they also keep aiStep from rolling new traits
                        // for the baby.
                        baby.entityData.set(
                                        DATA_SPEED_TRAIT,
                                        inheritTrait(
                                                        this.getSpeedTrait(),
                                                        partner.getSpeedTrait(),
                                                        SPEED_TRAIT_MIN,
                                                        SPEED_TRAIT_BRED_MAX,
                                                        this.random));
                        baby.entityData.set(
                                        DATA_HEALTH_TRAIT,
                                        inheritTrait(
                                                        this.getHealthTrait(),
                                                        partner.getHealthTrait(),
                                                        HEALTH_TRAIT_MIN,
                                                        HEALTH_TRAIT_BRED_MAX,
                                                        this.random));
                        // Placed halfway between the parents at this parent's height, with a
                        // random facing.
                        baby.moveTo(
                                        (this.getX() + partner.getX()) / 2.0,
                                        this.getY(),
                                        (this.getZ() + partner.getZ()) / 2.0,
                                        this.random.nextFloat() * 360.0f,
                                        0.0f);
                        // BREEDING is not a natural spawn type, so finalizeSpawn leaves the baby
                        // flag alone and setBaby below decides it.
                        baby.finalizeSpawn(
                                        serverLevel,
                                        serverLevel.getCurrentDifficultyAt(this.blockPosition()),
                                        MobSpawnType.BREEDING,
                                        null);
                        baby.setBaby(true);
                        // The baby takes the host parent's owner, not the partner's.
                        baby.ownerId = this.ownerId;
                        baby.entityData.set(DATA_TAMED, true);
                        baby.setPersistenceRequired();
                        // Adds the baby together with any passengers it has.
                        serverLevel.addFreshEntityWithPassengers(baby);
                        serverLevel.sendParticles(
                                        ParticleTypes.HEART,
                                        baby.getX(),
                                        baby.getY() + 0.6,
                                        baby.getZ(),
                                        7,
                                        0.4,
                                        0.3,
                                        0.4,
                                        0.02);
                        // Gives 1 to 7 experience at the host parent.
                        serverLevel.addFreshEntity(
                                        new net.minecraft.world.entity.ExperienceOrb(
                                                        serverLevel,
                                                        this.getX(),
                                                        this.getY(),
                                                        this.getZ(),
                                                        this.random.nextInt(7) + 1));
                }
                // Both parents leave love and start the 12000-tick cooldown, so a pair breeds once
                // per contact.
                this.loveTicks = 0;
                partner.loveTicks = 0;
                this.breedCooldownTicks = BREED_COOLDOWN_TICKS;
                partner.breedCooldownTicks = BREED_COOLDOWN_TICKS;
        }

        /** Pathfind to the closest in-love tamed boar; breed on contact. */
        private static final class BreedGoal extends Goal {
                /**
                 * The boar that runs this goal.
                 */
                private final MudsnoutBoar boar;

                /**
                 * Nearest eligible partner picked in canUse; cleared in stop.
                 */
                private MudsnoutBoar partner;

                /**
                 * Ticks until the next path request to the partner.
                 */
                private int repathTicks;

                /**
                 * Takes the MOVE flag, so it keeps other movement goals out while walking to a
                 * partner.
                 */
                private BreedGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
                }

                /**
                 * A partner must be alive, in love, tamed, adult, not in a pose and carrying no
                 * rider.
                 */
                private boolean eligible(MudsnoutBoar other) {
                        return other.isAlive()
                                        && other.isInLove()
                                        && other.isTamed()
                                        && !other.isBaby()
                                        && !other.isPoseLocked()
                                        && !other.isVehicle();
                }

                @Override
                public boolean canUse() {
                        // This boar must meet the same conditions and also not be winding up or
                        // charging.
                        if (!this.boar.isInLove()
                                        || this.boar.isBaby()
                                        || this.boar.isPoseLocked()
                                        || this.boar.isVehicle()
                                        || this.boar.entityData.get(DATA_PHASE) != PHASE_NONE) {
            return false;
        }
                        // Picks the nearest eligible boar in the cube around this one, or null.
                        this.partner =
                                        this.boar
                                                        .level()
                                                        .getEntitiesOfClass(
                                                                        MudsnoutBoar.class,
                                                                        this.boar
                                                                                        .getBoundingBox()
                                                                                        .inflate(BREED_SEEK_RANGE),
                                                                        other -> other != this.boar && eligible(other))
                                                        .stream()
                                                        .min(Comparator.comparingDouble(this.boar::distanceToSqr))
                                                        .orElse(null);
                        return this.partner != null;
                }

                @Override
                public boolean canContinueToUse() {
                        // Stops if love runs out, the partner stops qualifying, or the boar gets a
                        // target.
                        return this.boar.isInLove()
                                        && this.partner != null
                                        && eligible(this.partner)
                                        && this.boar.getTarget() == null;
                }

                @Override
                public void start() {
                        // A repath count of 0 makes the first tick request a path at once.
                        this.repathTicks = 0;
                }

                @Override
                public void stop() {
                        // Forgets the partner and stops walking, so the next canUse looks again.
                        this.partner = null;
                        this.boar.getNavigation().stop();
                }

                @Override
                public void tick() {
                        // Looks at the partner every tick while approaching or waiting.
                        this.boar.getLookControl().setLookAt(this.partner, 30.0f, 30.0f);
                        if (this.boar.distanceToSqr(this.partner) <= BREED_TOUCH_RANGE * BREED_TOUCH_RANGE) {
                                // One of the pair breeds — the lower-id parent is the host.
                                if (this.boar.getId() < this.partner.getId()
                                                && this.boar.breedCooldownTicks <= 0
                                                && this.partner.breedCooldownTicks <= 0) {
                                        this.boar.breedWith(this.partner);
                                }
                                // While in touch range the boar stops asking for paths; the host
                                // breeds once both cooldowns are 0, and the other boar just waits.
                                return;
                        }
                        // Paths toward the partner every 10 ticks.
                        if (--this.repathTicks <= 0) {
                                this.boar.getNavigation().moveTo(this.partner, FOLLOW_SPEED);
                                this.repathTicks = 10;
                        }
                }
        }

        @Override
        public void onSyncedDataUpdated(EntityDataAccessor<?> key) {
                // Resizes the hitbox on both sides whenever the baby flag changes, so a grown baby
                // takes on adult dimensions.
                super.onSyncedDataUpdated(key);
                if (DATA_BABY.equals(key)) this.refreshDimensions();
        }

        @Override
        protected net.minecraft.world.entity.EntityDimensions getDefaultDimensions(
                net.minecraft.world.entity.Pose pose) {
                // A baby uses a fixed 0.9 by 0.8 box with a 0.6 eye height; an adult uses the size
                // set on the entity type.
                return this.isBaby()
                                ? net.minecraft.world.entity.EntityDimensions.scalable(0.9F, 0.8F)
                                                .withEyeHeight(0.6F)
                                : super.getDefaultDimensions(pose);
        }

        @Nullable
        @Override
        public SpawnGroupData finalizeSpawn(
                        ServerLevelAccessor level,
                        DifficultyInstance difficulty,
                        MobSpawnType spawnType,
                        @Nullable SpawnGroupData group) {
                // Spawns other than natural or chunk generation never turn into babies here, and
                // always return non-null group data.
                SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, group);
                if (spawnType != MobSpawnType.NATURAL && spawnType != MobSpawnType.CHUNK_GENERATION) {
            return data != null ? data : new SpawnGroupData() {};
        }

                // In a natural pack the first two boars are adults, the rest babies.
                MudsnoutPackData pack =
                                group instanceof MudsnoutPackData existing
                                                ? existing
                                                : new MudsnoutPackData();
                // The first two boars of a natural group are adults and any later one is a baby;
                // with clusters capped at three, a full group has one baby.
                this.setBaby(pack.spawned >= 2);
                // The pack data travels with the spawn group, so the count keeps rising across its
                // members.
                pack.spawned++;
                return pack;
        }

        /**
         * Spawn-group data that counts boars spawned so far in one natural group.
         */
        private static final class MudsnoutPackData implements SpawnGroupData {
                private int spawned;
        }

        public boolean isSaddled() {
                return this.entityData.get(DATA_SADDLED);
        }

        @Nullable
        public Player getOwner() {
                // Only finds an owner who is a player in this same level; otherwise null.
                return this.ownerId == null ? null : this.level().getPlayerByUUID(this.ownerId);
        }

        public boolean isOwner(Player player) {
                return this.ownerId != null && this.ownerId.equals(player.getUUID());
        }

        /**
         * Builds a one-line diagnostic of this boar's stance toward a player. Locale.ROOT keeps
         * the decimal point a dot.
         */
        public String describeAggroFor(Player player) {
                return String.format(
                                Locale.ROOT,
                                "%s dist=%.1f baby=%s tamed=%s pose=%d phase=%d target=%s friendly=%s canAttack=%s los=%s fleeing=%s ogreRider=%s hurtTime=%d navDone=%s",
                                this.blockPosition().toShortString(),
                                Math.sqrt(this.distanceToSqr(player)),
                                this.isBaby(),
                                this.isTamed(),
                                this.getBodyPose(),
                                this.entityData.get(DATA_PHASE),
                                this.getTarget() == null
                                                ? "none"
                                                : this.getTarget().getName().getString(),
                                this.isFriendlyTo(player),
                                this.canAttack(player),
                                this.getSensing().hasLineOfSight(player),
                                this.entityData.get(DATA_FLEEING),
                                this.hasOgreRider(),
                                this.hurtTime,
                                this.getNavigation().isDone());
        }

        /**
         * A tamed boar is friendly only to its owner. A wild boar is unfriendly to a player it is
         * angry at, and otherwise friendly to one holding any taming food in either hand, or to
         * its trusted player while trust is above 0.
         */
        private boolean isFriendlyTo(Player player) {
                if (this.isTamed()) {
            return this.isOwner(player);
        }
                if (this.angeredBy != null
                                && player.getUUID().equals(this.angeredBy)
                                && this.level().getGameTime() < this.angryUntil) {
                return false;
            }
                return trustValue(player.getMainHandItem()) > 0
                                || trustValue(player.getOffhandItem()) > 0
                                || this.trust > 0 && player.getUUID().equals(this.trustedId);
        }

        /** Trust value of a food: raw toad leg or apple 1, cooked toad leg 2,
         *  acorn 3. Zero = not a taming food. */
        private static int trustValue(net.minecraft.world.item.ItemStack stack) {
                // Taming foods and their trust values: raw toad leg or apple 1, cooked toad leg 2,
                // acorn 3.
                if (stack.is(ModItems.RAW_TOAD_LEG.get())
                                || stack.is(net.minecraft.world.item.Items.APPLE)) return 1;
                if (stack.is(ModItems.COOKED_TOAD_LEG.get())) return 2;
                if (stack.is(ModItems.ACORN.get())) return 3;
                return 0;
        }

        @Override
        public InteractionResult mobInteract(Player player, InteractionHand hand) {
                // A boar with an ogre rider can't be fed, tamed or mounted.
                if (this.hasOgreRider()) return InteractionResult.PASS;
                // The stack is changed in place when eaten or saddled.
                var stack = player.getItemInHand(hand);
                int value = trustValue(stack);
                // Babies only eat: any taming food adds 2400 growth ticks and plays the eat
                // overlay, with no trust or taming.
                if (this.isBaby()) {
                        // A non-food click on a baby falls through to the vanilla interaction.
                        if (value == 0) {
                return super.mobInteract(player, hand);
            }
                        // Item use, growth and effects happen on the server; the client only
                        // reports success.
                        if (!this.level().isClientSide) {
                                eat(player, stack);
                                this.babyTicks += FEEDING_GROWTH_TICKS;
                                this.playSound(net.minecraft.sounds.SoundEvents.GENERIC_EAT, 1.0F, 1.3F);
                                playOverlay(OVERLAY_EAT);
                                sendParticles(ParticleTypes.HAPPY_VILLAGER, 4);
                        }
                        return InteractionResult.sidedSuccess(this.level().isClientSide);
                }
                if (this.isTamed() && this.isOwner(player)) {
                        // Owner: saddle it, sneak with an empty hand to sit,
                        // sneak with an item to open the saddle menu, or mount.
                        if (!this.isSaddled()
                                        && stack.is(net.minecraft.world.item.Items.SADDLE)) {
                                // Records the saddling time for the mount delay, and puts a
                                // one-item copy in the slot; that fires containerChanged, which
                                // sets DATA_SADDLED.
                                if (!this.level().isClientSide) {
                                        this.saddledAtTick = this.level().getGameTime();
                                        this.saddleSlot.setItem(0, stack.copyWithCount(1));
                                        this.playSaddleEquipSound();
                                        // Creative players keep their saddle.
                                        if (!player.getAbilities().instabuild) {
                                                stack.shrink(1);
                                        }
                                }
                                return InteractionResult.sidedSuccess(this.level().isClientSide);
                        } else if (player.isSecondaryUseActive()
                                        && stack.isEmpty()
                                        && !this.isVehicle()) {
                                // Sneaking with an empty hand toggles sitting on the server.
                                if (!this.level().isClientSide) {
                                        toggleSit();
                                }
                                return InteractionResult.sidedSuccess(this.level().isClientSide);
                        } else if (player.isSecondaryUseActive() && !this.isVehicle()) {
                                // Sneaking with any other item opens the saddle menu; on the
                                // client the call just returns.
                                this.openCustomInventoryScreen(player);
                                return InteractionResult.sidedSuccess(this.level().isClientSide);
                        } else if (this.isSaddled() && value == 0 && !player.isSecondaryUseActive() && !this.isVehicle()) {
                                // A bare click on a saddled boar mounts, but only more than 20
                                // ticks after saddling and only on the server.
                                if (!this.level().isClientSide
                                                && this.level().getGameTime()
                                                                - this.saddledAtTick
                                                                > 20L) {
                                        // Ends any lying or sitting pose at once before the rider
                                        // gets on.
                                        this.snapUp();
                                        player.startRiding(this);
                                        if (player instanceof ServerPlayer mounter) {
                                com.ixlaro.advancement.RoyalAdvancementEvents
                                        .awardPath(mounter, "boars/hog_wild");
                            }
                                        // Shows the boar's speed and health tiers on the rider's
                                        // action bar.
                                        player.displayClientMessage(
                                                        Component.translatable(
                                                                        "boar.ixlaro.traits",
                                                                        Component.translatable(
                                                                                        this.getSpeedTierKey()),
                                                                        Component
                                                                                        .translatable(
                                                                                                        this
                                                                                                                        .getHealthTierKey())),
                                                        true);
                                }
                                return InteractionResult.sidedSuccess(this.level().isClientSide);
                        }
                }
                // Non-food items, and any food from someone other than a tamed boar's owner, fall
                // through to the vanilla interaction.
                if (value == 0 || this.isTamed() && !this.isOwner(player)) {
                return super.mobInteract(player, hand);
            }
                if (this.level().isClientSide) {
                // The client reports success at once; the server below decides whether the food is
                // eaten.
                return InteractionResult.SUCCESS;
            }
                // A tamed boar at full health only eats food that can put it in love.
                if (this.isTamed()
                                && this.getHealth() >= this.getMaxHealth()
                                && (value < 2 || this.breedCooldownTicks > 0 || this.loveTicks > 0)) {
                // Consumes the click but keeps the item, for example an apple (value 1) offered to
                // a healthy tamed boar.
                return InteractionResult.CONSUME;
            }
                // Every path below uses up the item.
                eat(player, stack);
                // Feeding gets a wallowing boar back up.
                if (this.getBodyPose() == POSE_LAYING_DOWN || this.getBodyPose() == POSE_LAYING) {
                        // Feeding only interrupts lying down; a sitting boar keeps sitting.
                        this.getUp();
                }

                this.playSound(net.minecraft.sounds.SoundEvents.GENERIC_EAT, 1.0f, 0.7f);
                playOverlay(OVERLAY_EAT);

                if (this.isTamed()) {
                        // Tamed boars: food heals a wounded boar.
                        if (this.getHealth() < this.getMaxHealth()) {
                                // Healing is the trust value × 4: an acorn heals 12.
                                this.heal(value * 4.0f);
                                sendParticles(ParticleTypes.HAPPY_VILLAGER, 5);
                        } else {
                                // Already full: fall in love.
                                this.loveTicks = LOVE_TICKS;
                                // Getting here at full health means the food is worth at least 2
                                // and no cooldown or love is running.
                                sendParticles(ParticleTypes.HEART, 7);
                        }
                        return InteractionResult.CONSUME;
                }

                // Wild: build trust toward taming.
                if (!player.getUUID().equals(this.trustedId)) {
                        // A new feeder takes over the trust slot, and earlier trust from someone
                        // else is lost.
                        this.trustedId = player.getUUID();
                        this.trust = 0;
                }
                // Each feeding adds the food's value; three acorns reach a threshold of 9.
                this.trust += value;
                // Feeding calms a wild boar: its target is cleared and it stops walking.
                this.setTarget(null);
                this.getNavigation().stop();
                // The threshold is rolled at the first wild feeding, then saved.
                if (this.trustToTame <= 0) {
                        this.trustToTame =
                                        MIN_TRUST_TO_TAME
                                                        + this.getRandom().nextInt(TRUST_TO_TAME_VARIATION);
                }
                if (this.trust >= this.trustToTame) {
                        this.tame(player);
                } else {
                        // Smoke marks a feeding that has not yet tamed the boar; hearts come from
                        // tame.
                        sendParticles(ParticleTypes.SMOKE, 4);
                }
                return InteractionResult.CONSUME;
        }

        private void eat(Player player, net.minecraft.world.item.ItemStack stack) {
                // Creative players keep the food.
                if (player.getAbilities().instabuild) {
            return;
        }

                stack.shrink(1);
        }

        /**
         * Makes the player the owner and clears the trust state, marks the boar tamed and
         * persistent, registers it for recall and drops any target.
         */
        private void tame(Player player) {
                this.ownerId = player.getUUID();
                this.trustedId = null;
                this.trust = 0;
                this.entityData.set(DATA_TAMED, true);
                if (player instanceof ServerPlayer tamer) {
                        MudsnoutRecallTracker.remember(this, tamer);
                        com.ixlaro.advancement.RoyalAdvancementEvents
                                        .awardPath(tamer, "boars/swine_friend");
                }
                this.setPersistenceRequired();
                this.setTarget(null);
                sendParticles(ParticleTypes.HEART, 7);
        }

        /** Impact burst on a rammed body. */
        private void ramImpactParticles(LivingEntity victim) {
                // Server-only particle burst at the victim's mid-body.
                if (!(this.level() instanceof ServerLevel serverLevel)) return;
                double y = victim.getY() + victim.getBbHeight() * 0.5;
                serverLevel.sendParticles(
                                net.minecraft.core.particles.ParticleTypes.EXPLOSION,
                                victim.getX(),
                                y,
                                victim.getZ(),
                                1,
                                0.3,
                                0.3,
                                0.3,
                                0.0);
                serverLevel.sendParticles(
                                ParticleTypes.CLOUD,
                                victim.getX(),
                                y,
                                victim.getZ(),
                                14,
                                0.35,
                                0.3,
                                0.35,
                                0.18);
                serverLevel.sendParticles(
                                ParticleTypes.CRIT,
                                victim.getX(),
                                y,
                                victim.getZ(),
                                16,
                                0.4,
                                0.4,
                                0.4,
                                0.5);
        }

        /** Server side spawns a trailing CLOUD puff behind the charging
         *  boar every other tick. */
        private void chargeDustTrail() {
                // Every other tick during a charge, the server leaves one cloud puff at the boar's
                // feet.
                if (this.tickCount % 2 != 0) return;
                if (this.entityData.get(DATA_PHASE) != PHASE_CHARGE) return;
                if (!(this.level() instanceof ServerLevel serverLevel)) return;
                serverLevel.sendParticles(
                                ParticleTypes.CLOUD,
                                this.getX(),
                                this.getY() + 0.1,
                                this.getZ(),
                                1,
                                0.3,
                                0.0,
                                0.3,
                                0.01);
        }

        /** Server side spawns particles around the boar's torso. */
        private void sendParticles(ParticleOptions particle, int count) {
                // Server-only particles around the boar's torso, 1.4 above its feet, spread ±0.6
                // sideways.
                if (this.level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(
                                        particle,
                                        this.getX(),
                                        this.getY() + 1.4,
                                        this.getZ(),
                                        count,
                                        0.6,
                                        0.5,
                                        0.6,
                                        0.02);
                }
        }

        @Override
        public void addAdditionalSaveData(CompoundTag tag) {
                super.addAdditionalSaveData(tag);
                // Owner and trusted player are written only when set, so their absence reads back
                // as null.
                if (this.ownerId != null) tag.putUUID("Owner", this.ownerId);
                if (this.trustedId != null) tag.putUUID("TrustedPlayer", this.trustedId);
                tag.putInt("Trust", this.trust);
                if (this.armyBoar) {
                        tag.putBoolean("ArmyBoar", true);
                        tag.putInt("ArmyTicks", this.armyTicksLeft);
                }
                tag.putInt("TrustToTame", this.trustToTame);
                tag.putFloat("SpeedTrait", this.entityData.get(DATA_SPEED_TRAIT));
                tag.putFloat("HealthTrait", this.entityData.get(DATA_HEALTH_TRAIT));
                tag.putInt("BreedCooldown", this.breedCooldownTicks);
                tag.putBoolean("Baby", this.isBaby());
                tag.putInt("BabyTicks", this.babyTicks);
                tag.putBoolean("Sitting", this.sitting);
                // The saddle item round-trips through the slot; the legacy
                // boolean is only read back for older saves.
                if (!this.saddleSlot.getItem(0).isEmpty()) {
                        tag.put("SaddleItem", this.saddleSlot.getItem(0).save(this.registryAccess()));
                }
        }

        /**
         * Restores the state written by addAdditionalSaveData; missing keys read as 0 or false.
         */
        @Override
        public void readAdditionalSaveData(CompoundTag tag) {
                super.readAdditionalSaveData(tag);
                this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
                this.trustedId = tag.hasUUID("TrustedPlayer") ? tag.getUUID("TrustedPlayer") : null;
                this.trust = tag.getInt("Trust");
                this.armyBoar = tag.getBoolean("ArmyBoar");
                this.armyTicksLeft = tag.getInt("ArmyTicks");
                this.trustToTame = tag.getInt("TrustToTame");
                // A save without traits restores them as 0, and the next aiStep rolls them.
                this.entityData.set(DATA_SPEED_TRAIT, tag.getFloat("SpeedTrait"));
                this.entityData.set(DATA_HEALTH_TRAIT, tag.getFloat("HealthTrait"));
                this.breedCooldownTicks = tag.getInt("BreedCooldown");
                // Tamed is derived from the owner, so an army boar with a saved owner also reloads
                // as tamed.
                this.entityData.set(DATA_TAMED, this.ownerId != null);
                this.entityData.set(DATA_BABY, tag.getBoolean("Baby"));
                this.babyTicks = tag.getInt("BabyTicks");
                this.sitting = tag.getBoolean("Sitting");
                // Only sitting comes back; a boar saved mid-wallow loads standing.
                this.entityData.set(DATA_POSE, this.sitting ? POSE_SITTING : POSE_NONE);
                // Older saves only stored a Saddled flag; turn it into a saddle item.
                ItemStack saddle =
                                tag.contains("SaddleItem")
                                                ? ItemStack.parseOptional(
                                                                this.registryAccess(),
                                                                tag.getCompound("SaddleItem"))
                                                : tag.getBoolean("Saddled")
                                                                ? new ItemStack(
                                                                                net.minecraft.world
                                                                                                .item
                                                                                                .Items.SADDLE)
                                                                : ItemStack.EMPTY;
                // Fires containerChanged; the synced flag is also set directly on the next line.
                this.saddleSlot.setItem(0, saddle);
                this.entityData.set(DATA_SADDLED, saddle.is(net.minecraft.world.item.Items.SADDLE));
        }

        @Nullable
        @Override
        public LivingEntity getControllingPassenger() {
                // Only a player in the first seat of a saddled boar steers; an ogre rider never
                // controls it.
                return this.isSaddled()
                                && this.getFirstPassenger() instanceof Player player
                                                ? player
                                                : null;
        }

        @Override
        protected Vec3 getPassengerAttachmentPoint(
                        Entity passenger, EntityDimensions dimensions, float scale) {
                // An ogre archer jockey sits lower than the player's saddle seat.
                boolean jockey = passenger instanceof com.ixlaro.entity.OgreArcher;
                // A player sits at SEAT_HEIGHT; an ogre archer sits lower and a little behind.
                Vec3 seat =
                                new Vec3(
                                                0.0,
                                                jockey ? JOCKEY_SEAT_HEIGHT : SEAT_HEIGHT,
                                                jockey ? JOCKEY_SEAT_OFFSET : 0.0);
                // The local seat offset is turned by the body yaw into world space.
                return seat.yRot(-this.yBodyRot * Mth.DEG_TO_RAD);
        }

        @Override
        protected int calculateFallDamage(float fallDistance, float damageMultiplier) {
                // Half the fall distance minus 3, rounded up: a 10-block fall gives ceil(2 ×
                // multiplier), and falls up to 6 blocks do no harm.
                return Mth.ceil((fallDistance * 0.5f - 3.0f) * damageMultiplier);
        }

        @Override
        public boolean causeFallDamage(float fallDistance, float damageMultiplier, DamageSource source) {
                // Applies the boar's own fall formula to the boar and to every passenger, rider
                // and riders of riders alike.
                int damage = this.calculateFallDamage(fallDistance, damageMultiplier);
                if (damage <= 0) {
                return false;
            }
                this.hurt(source, damage);
                if (this.isVehicle()) {
                        for (Entity passenger : this.getIndirectPassengers()) {
                                // Each passenger takes the same damage as the boar, whatever its
                                // own fall rules.
                                passenger.hurt(source, damage);
                        }
                }
                this.playBlockFallSound();
                return true;
        }

        @Override
        public boolean shouldRiderSit() {
                // Riders are drawn seated.
                return true;
        }

        public boolean canSprint() {
                return true;
        }

        @Override
        public boolean isEffectiveAi() {
                // LivingEntity.aiStep only runs serverAiStep, and the goals with it, for effective
                // AI, so goals pause while a player controls the boar.
                return this.getControllingPassenger() == null && super.isEffectiveAi();
        }

        @Override
        protected void tickRidden(Player player, Vec3 travelVector) {
                super.tickRidden(player, travelVector);

                // During a ridden charge, speed builds up along the current yaw, and the turning
                // code below is skipped, so the rider cannot steer.
                if (this.entityData.get(DATA_PHASE) == PHASE_CHARGE) {
                        if (!this.riddenCharging) {
                                // On the first charge tick the current ridden speed is carried in,
                                // but at least 0.25.
                                this.riddenCharging = true;
                                // Carry the current momentum in, at least the
                                // starting speed.
                                this.riddenChargeSpeed = Math.max(this.riddenSpeedNow, RIDDEN_CHARGE_MIN_START);
                        }
                        // Adds 0.08 per tick up to the 1.1 cap.
                        this.riddenChargeSpeed =
                                        Math.min(
                                                        this.riddenChargeSpeed + RIDDEN_CHARGE_ACCEL,
                                                        RIDDEN_CHARGE_SPEED);
                        Vec3 dir = Vec3.directionFromRotation(0.0f, this.getYRot());
                        this.setDeltaMovement(
                                        dir.x * this.riddenChargeSpeed,
                                        this.getDeltaMovement().y,
                                        dir.z * this.riddenChargeSpeed);
                        this.hasImpulse = true;
                        // Returning early also skips yaw following, so the charge runs straight.
                        return;
                }
                if (this.riddenCharging) {
                        // Once the charge ends the ridden speed is zeroed, so the boar builds up
                        // again from rest.
                        this.riddenCharging = false;
                        this.riddenSpeedNow = 0.0;
                }

                // The boar turns gradually toward wherever the rider looks.
                float target = player.getYRot();
                // Closes a quarter of the wrapped gap to the rider's yaw each tick.
                float yaw = this.getYRot() + Mth.wrapDegrees(target - this.getYRot()) * RIDDEN_TURN;
                // Body pitch follows 30% of the rider's pitch.
                this.setRot(yaw, player.getXRot() * 0.3F);
                this.yHeadRot = this.getYRot();
                this.yBodyRot = this.getYRot();
                // Setting the previous yaw too stops the renderer from blending back toward the
                // old one.
                this.yRotO = this.getYRot();
        }

        @Override
        protected Vec3 getRiddenInput(Player player, Vec3 travelVector) {
                // No steering input during windup or charge.
                if (this.entityData.get(DATA_PHASE) != PHASE_NONE) {
                        // Zero input during a windup or charge; the charge moves through the
                        // velocity set in tickRidden.
                        return Vec3.ZERO;
                }
                // Strafe is damped and backing up runs at a quarter strength.
                float strafe = player.xxa * 0.4F;
                float forward = player.zza;
                // Backward input, and zero, are scaled by a quarter.
                if (forward <= 0.0F) forward *= 0.25F;
                return new Vec3(strafe, 0.0, forward);
        }

        @Override
        protected float getRiddenSpeed(Player player) {
                if (this.entityData.get(DATA_PHASE) == PHASE_WINDUP) {
                        // Plant during windup.
                        this.riddenSpeedNow = 0.0;
                        return 0.0F;
                }
                if (this.entityData.get(DATA_PHASE) == PHASE_CHARGE) {
                        // Charge velocity is set directly in tickRidden.
                        return 0.0F;
                }

                // Includes the client's held sprint key and respects the sprint lock.
                boolean sprint = isRiderSprinting(player);
                // The per-boar speed trait scales both walk and sprint speed.
                float trait = this.entityData.get(DATA_SPEED_TRAIT);
                // Sprint lerps across the min/max band by trait.
                double traitShare =
                                trait == 0.0f
                                                ? 0.5
                                                : net.minecraft.util.Mth.clamp(
                                                                (trait - 0.8) / 0.4, 0.0, 2.0);
                // Mth.lerp does not clamp the share, which can reach 2: a trait of 1.6 gives 0.80
                // + 2 × 0.10 = 1.00 blocks per tick, while 1.0 gives 0.85.
                double sprintSpeed = net.minecraft.util.Mth.lerp(
                                traitShare,
                                RIDDEN_SPRINT_MIN_BLOCKS_PER_TICK,
                                RIDDEN_SPRINT_MAX_BLOCKS_PER_TICK);
                // Walk speed moves 30% of the trait's distance from 1: a trait of 1.2 gives 0.2 ×
                // 1.06 = 0.212.
                double walkSpeed =
                                RIDDEN_BLOCKS_PER_TICK
                                                * (trait == 0.0f ? 1.0 : 1.0 + (trait - 1.0) * 0.3);
                // With no input the target is 0, so the boar slows at 0.025 per tick.
                boolean moving = player.zza != 0.0f || player.xxa != 0.0f;
                double target = !moving
                                ? 0.0
                                : sprint
                                                ? sprintSpeed
                                                : walkSpeed;
                // A winded boar is capped at a slow drift until the timer expires.
                if (this.entityData.get(DATA_WINDED)) {
                        // Winded: both the target and the current speed are capped at 0.07, so a
                        // fast boar drops to a crawl at once instead of easing down.
                        target = Math.min(target, RIDDEN_WINDED_SPEED);
                        this.riddenSpeedNow = Math.min(this.riddenSpeedNow, RIDDEN_WINDED_SPEED);
                }

                // Easing: at most +0.01 or −0.025 per tick toward the target.
                double change = target - this.riddenSpeedNow;
                this.riddenSpeedNow +=
                                Mth.clamp(change, -RIDDEN_DECEL, RIDDEN_ACCEL);
                // Scaled down to the speed value vanilla travel expects.
                return (float) (this.riddenSpeedNow / 2.92);
        }

        @Override
        public void onPlayerJump(int jumpPower) {
                // Jump input from the rider is ignored.
                return;
        }

        @Override
        public boolean canJump() {
                // Reports that it cannot jump, so the rideable jump charge never starts.
                return false;
        }

        @Override
        public void handleStartJump(int jumpPower) {}

        @Override
        public void handleStopJump() {}

        /** The rider pressed the charge key. */
        public void requestCharge() {
                // A new press clears any earlier release, so each hold starts fresh.
                this.chargeRequested = true;
                this.chargeReleased = false;
        }

        /** The rider released the charge key. */
        public void releaseCharge() {
                // The release is remembered until the windup reaches its minimum hold.
                this.chargeReleased = true;
        }

        /** Ridden charge length for how long the charge key was held. */
        private static int riddenChargeTicksFor(int heldTicks) {
                // Maps the hold to charge ticks: 8 held gives 8, 24 gives a share of 0.5 and 18,
                // and 40 or more gives 28.
                double share = Mth.clamp((heldTicks - RIDDEN_WINDUP_MIN_HOLD) / (double) (RIDDEN_WINDUP_MAX_HOLD - RIDDEN_WINDUP_MIN_HOLD), 0.0, 1.0);
                return (int) Math.round(Mth.lerp(share, RIDDEN_CHARGE_MIN_TICKS, RIDDEN_RAM_TICKS));
        }

        /** Distance a ridden charge of this many ticks covers, following the
         *  same acceleration as the charge itself. */
        private static double riddenChargeDistance(int ticks) {
                // Adds up the same speed ramp as the real ridden charge: 8 ticks cover 0.33 + … +
                // 0.89 = 4.88 blocks, and 28 ticks cover 6.9 + 18 × 1.1 = 26.7.
                double speed = RIDDEN_CHARGE_MIN_START;
                double distance = 0.0;
                for (int tick = 0; tick < ticks; tick++) {
                        speed = Math.min(speed + RIDDEN_CHARGE_ACCEL, RIDDEN_CHARGE_SPEED);
                        distance += speed;
                }
                return distance;
        }

        private void startRiddenWindup() {
                // Loads phaseTicks with the 40-tick windup, though the ridden windup counts
                // riddenWindupHeld up and does not decrement it.
                this.phaseTicks = WINDUP_TICKS;
                this.riddenWindupHeld = 0;
                setPhase(PHASE_WINDUP);
                this.ramAnimationPlayed = false;
                // Marks the phase as driven by the rider.
                this.riderOwnsPhase = true;
                // The boar stops dead for the windup.
                this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
                this.riddenSpeedNow = 0.0;
        }

        /**
         * Action-bar charge meter showing the hold so far and the distance the
         * charge would cover. Throttled to every other tick.
         */
        private void showChargeMeter(LivingEntity rider) {
                // Only server players get the meter, and only on even hold counts, halving the
                // message rate.
                if (!(rider instanceof ServerPlayer player) || this.riddenWindupHeld % 2 != 0) return;
                int segments = 10;
                // Ten-segment bar: a hold of 20 of 40 ticks fills 5 segments.
                int filled = Mth.clamp(Math.round(this.riddenWindupHeld * segments / (float) RIDDEN_WINDUP_MAX_HOLD), 0, segments);
                // Distance is rounded to whole blocks for the label.
                int blocks = (int) Math.round(riddenChargeDistance(riddenChargeTicksFor(this.riddenWindupHeld)));
                player.displayClientMessage(Component.literal("Charge  ")
                        .withStyle(ChatFormatting.GRAY)
                        .append(Component.literal("|".repeat(filled)).withStyle(ChatFormatting.GOLD))
                        .append(Component.literal("|".repeat(segments - filled)).withStyle(ChatFormatting.DARK_GRAY))
                        .append(Component.literal("  " + blocks + " blocks").withStyle(ChatFormatting.GRAY)), true);
        }

        /** Nearest strikable body ahead within the charge's reach, close to
         *  the charge line. */
        @Nullable
        private LivingEntity pickRiddenChargeTarget(Vec3 direction, int chargeTicks) {
                // Scans the box swept by the predicted charge distance, grown by 2 sideways and 1
                // vertically.
                LivingEntity rider = this.getControllingPassenger();
                double reach = riddenChargeDistance(chargeTicks);
                AABB path = this.getBoundingBox().expandTowards(direction.scale(reach)).inflate(2.0, 1.0, 2.0);
                LivingEntity best = null;
                double bestAhead = Double.MAX_VALUE;
                for (LivingEntity candidate : this.level().getEntitiesOfClass(LivingEntity.class, path, other -> other != this && other != rider && other.isAlive() && canStrike(other))) {
                        Vec3 offset = candidate.position().subtract(this.position());
                        // Distance along the charge line and distance across it, from dot and
                        // cross products with the unit direction.
                        double ahead = offset.x * direction.x + offset.z * direction.z;
                        double across = Math.abs(offset.x * -direction.z + offset.z * direction.x);
                        // A candidate must be more than 0.5 blocks ahead and within 2.5 blocks of
                        // the line; the one closest along the line wins.
                        if (ahead > 0.5 && across <= 2.5 && ahead < bestAhead) {
                                best = candidate;
                                bestAhead = ahead;
                        }
                }
                return best;
        }

        /** Commits the ridden charge, locking on to the body ahead if any. */
        private void beginRiddenCharge(int chargeTicks) {
                // Locks onto the body ahead along the current yaw, stored by UUID so it can be
                // found again each tick.
                LivingEntity aimedAt = pickRiddenChargeTarget(Vec3.directionFromRotation(0.0F, this.getYRot()), chargeTicks);
                this.riddenChargeTarget = aimedAt == null ? null : aimedAt.getUUID();
                // Re-arms the side-swipe for this charge.
                this.shovedThisCharge.clear();
                // The charge length comes from the hold and counts down in the ridden tick.
                this.phaseTicks = chargeTicks;
                setPhase(PHASE_CHARGE);
                this.ramAnimationPlayed = false;
                this.playSound(ModSoundEvents.MUDSNOUT_CHARGE_LAUNCH.get(), 0.9F, 0.76F);
        }

        @Override
        public int getJumpCooldown() {
                // No jump cooldown is reported.
                return 0;
        }

        /** Server-side rider controls: headbutt, hold-to-charge windup and
         *  the ridden charge. */
        private void tickRidden() {
                // Null unless a player rides a saddled boar.
                LivingEntity rider = this.getControllingPassenger();
                if (rider == null) {
                        // With no rider any more, a rider-owned charge ends normally and a
                        // rider-owned windup is simply dropped; then all rider state is cleared.
                        if (this.riderOwnsPhase
                                        && this.entityData.get(DATA_PHASE) == PHASE_CHARGE) {
                                endCharge();
                        } else if (this.riderOwnsPhase && this.entityData.get(DATA_PHASE) == PHASE_WINDUP) {
                                // Rider dismounted during windup — cancel back to idle.
                                setPhase(PHASE_NONE);
                        }
                        // Requests made before the dismount are dropped.
                        this.riderOwnsPhase = false;
                        this.chargeRequested = false;
                        this.chargeReleased = false;
                        return;
                }

                // Phase as it stood before this tick's requests.
                int phase = this.entityData.get(DATA_PHASE);
                // Start a requested charge windup or headbutt.
                if (phase == PHASE_NONE && this.recoveryTicks <= 0) {
                        // A charge request beats a headbutt. It needs no cooldown, no recovery, a
                        // neutral phase and the boar not afloat.
                        if (this.chargeRequested
                                        && this.chargeCooldownTicks <= 0
                                        && !isAfloat()) {
                                startRiddenWindup();
                        } else if (this.headbuttRequested
                                        && this.headbuttCooldownTicks <= 0) {
                                startHeadbutt();
                        }
                }
                // Requests last one tick: one that cannot start now is dropped, not queued.
                this.headbuttRequested = false;
                this.chargeRequested = false;

                // Water cancels a ridden windup or charge.
                if (this.riderOwnsPhase && isAfloat()) {
                        if (this.entityData.get(DATA_PHASE) == PHASE_WINDUP) {
                                setPhase(PHASE_NONE);
                                this.riderOwnsPhase = false;
                        } else if (this.entityData.get(DATA_PHASE)
                                        == PHASE_CHARGE) {
                                endCharge();
                                // A charge cut short by water still leaves the full ridden
                                // cooldown.
                                this.chargeCooldownTicks = RIDDEN_CHARGE_COOLDOWN_TICKS;
                                this.riderOwnsPhase = false;
                        }
                }

                // Hold-and-release charge. Commit once the key comes up past the
                // minimum hold or the cap is reached; the charge length is set by
                // how long the key was held.
                if (this.riderOwnsPhase && this.entityData.get(DATA_PHASE) == PHASE_WINDUP) {
                        // The boar is held in place during the hold, with its path cleared.
                        this.setDeltaMovement(0.0, this.getDeltaMovement().y, 0.0);
                        this.getNavigation().stop();
                        this.riddenWindupHeld++;
                        // Snorts at hold counts 13 and 33, the same moments the AI windup uses.
                        if (this.riddenWindupHeld == WINDUP_TICKS - FIRST_CHARGE_SNORT_TICK) {
                                this.playSound(ModSoundEvents.MUDSNOUT_CHARGE_SNORT_FIRST.get(), 1.0f, 1.0f);
                        } else if (this.riddenWindupHeld == WINDUP_TICKS - SECOND_CHARGE_SNORT_TICK) {
                                this.playSound(ModSoundEvents.MUDSNOUT_CHARGE_SNORT_SECOND.get(), 0.95f, 0.84f);
                        }
                        // Updates the action-bar meter on even hold counts.
                        showChargeMeter(rider);
                        // A quick tap still charges: chargeReleased stays set, so the commit
                        // happens when the count reaches 8, giving the shortest 8-tick charge.
                        if ((this.chargeReleased && this.riddenWindupHeld >= RIDDEN_WINDUP_MIN_HOLD)
                                        || this.riddenWindupHeld >= RIDDEN_WINDUP_MAX_HOLD) {
                                beginRiddenCharge(riddenChargeTicksFor(this.riddenWindupHeld));
                                // Cleared so the release does not carry over to the next windup.
                                this.chargeReleased = false;
                        }
                }

                if (this.riderOwnsPhase && this.entityData.get(DATA_PHASE) == PHASE_CHARGE) {
                        // Direction comes from yaw, which tickRidden(Player, Vec3) no longer turns
                        // during a charge.
                        Vec3 direction = Vec3.directionFromRotation(0.0F, this.getYRot());
                        // The same upper-body wall probe as the AI charge; a wall ends the charge
                        // this tick.
                        boolean wall = wallAhead(direction);
                        if (wall) {
                                wallImpact(direction);
                        }
                        // Starts the ram clip early when a body lies in the speed-scaled run-up,
                        // so it lines up with the contact.
                        if (!this.ramAnimationPlayed && !wall && ramAhead(direction, rider)) {
                                this.ramAnimationPlayed = true;
                                playOverlay(OVERLAY_RAM);
                        }
                        // The locked target is looked up again; a dead or no longer loaded one
                        // becomes null.
                        LivingEntity chargeTarget =
                                        this.riddenChargeTarget == null
                                                        ? null
                                                        : this.level() instanceof ServerLevel serverLevel
                                        && serverLevel.getEntity(this.riddenChargeTarget)
                                                        instanceof LivingEntity found
                                        && found.isAlive()
                                                        ? found
                                                        : null;
                        // Side-swipes only happen with a locked target; without one, every body
                        // that may be struck is left to ramAround.
                        if (!wall && chargeTarget != null) {
                                shoveBystanders(direction, chargeTarget, rider);
                        }
                        // With a target, only it can be rammed; without one, any body in contact
                        // that may be struck can be.
                        boolean rammed = !wall && !ramAround(direction, rider, chargeTarget);
                        // The charge ends on a wall, a ram, or when its ticks run out.
                        if (wall || rammed || --this.phaseTicks <= 0) {
                                // Make sure the ram clip plays once per charge.
                                if (!this.ramAnimationPlayed) {
                                        this.ramAnimationPlayed = true;
                                        playOverlay(OVERLAY_RAM);
                                }
                                endCharge();
                                this.chargeCooldownTicks = RIDDEN_CHARGE_COOLDOWN_TICKS;
                                // Ridden charges always leave the boar winded for 24 ticks;
                                // sprinting is locked only after an actual ram.
                                this.recoveryTicks = RIDDEN_WINDED_TICKS;
                                if (rammed) this.sprintLockTicks = RIDDEN_SPRINT_LOCK_TICKS;
                                this.riderOwnsPhase = false;
                        }
                }
        }

        /**
         * Spawn rule for the entity type. It needs animal-spawnable ground and a light level above
         * 8, refuses chunk-generation spawns, and for natural spawns also needs a wallow structure
         * and a wild-boar count under the cap.
         */
        public static boolean checkMudsnoutSpawnRules(
                        EntityType<MudsnoutBoar> type,
                        ServerLevelAccessor level,
                        MobSpawnType spawnType,
                        BlockPos pos,
                        RandomSource random) {
                BlockState ground = level.getBlockState(pos.below());
                // Raw brightness with no sky darkening; 8 or lower refuses the spawn.
                if (!ground.is(BlockTags.ANIMALS_SPAWNABLE_ON)
                                || level.getRawBrightness(pos, 0) <= 8) {
                        return false;
                }

                if (spawnType == MobSpawnType.CHUNK_GENERATION) {
            return false;
        }
                if (spawnType == MobSpawnType.NATURAL) {
                        // Natural spawns are refused unless the position lies inside a mud_wallow
                        // structure.
                        if (!isAtWallow(level, pos)) return false; // natural spawns only at mud wallows
                        // Only wild boars count toward the cap.
                        int nearby =
                                        level.getLevel()
                                                        .getEntitiesOfClass(
                                                                        MudsnoutBoar.class,
                                                                        new net.minecraft.world.phys.AABB(pos)
                                                                                        .inflate(PACK_SPAWN_CAP_RANGE),
                                                                        boar -> !boar.isTamed())
                                                        .size();
                        // Tamed boars do not count toward the natural cap of three within ±32
                        // blocks.
                        return nearby < MAX_PACK_SIZE;
                }
                return true;
        }

        /**
         * Registry key of the ixlaro:mud_wallow structure that natural spawns require.
         */
        private static final net.minecraft.resources.ResourceKey<
                                        net.minecraft.world.level.levelgen.structure.Structure>
                        WALLOW_STRUCTURE =
                                        net.minecraft.resources.ResourceKey.create(
                                                        Registries.STRUCTURE,
                                                        ResourceLocation.fromNamespaceAndPath(
                                                                        "ixlaro",
                                                                        "mud_wallow"));

        /**
         * True only when the structure is registered and the position lies inside a valid start of
         * it.
         */
        private static boolean isAtWallow(ServerLevelAccessor level, BlockPos pos) {
                net.minecraft.world.level.levelgen.structure.Structure structure =
                                level.getLevel()
                                                .registryAccess()
                                                .registryOrThrow(Registries.STRUCTURE)
                                                .get(WALLOW_STRUCTURE);
                return structure != null
                                && level.getLevel().structureManager().getStructureAt(pos, structure).isValid();
        }

        @Override
        public int getMaxSpawnClusterSize() {
                // Natural spawns come in clusters of at most three, matching the spawn-rule cap.
                return MAX_PACK_SIZE;
        }

        /** Drops whatever is in the saddle slot. */
        @Override
        protected void dropCustomDeathLoot(
                        ServerLevel level, DamageSource source, boolean recentlyHit) {
                // Vanilla death loot first, then whatever sits in the saddle slot.
                super.dropCustomDeathLoot(level, source, recentlyHit);
                if (!this.saddleSlot.getItem(0).isEmpty()) {
                        this.spawnAtLocation(this.saddleSlot.getItem(0));
                }
        }

        @Override
        public boolean removeWhenFarAway(double distanceToClosestPlayer) {
                // Boars never despawn for distance, wild ones included.
                return false;
        }

        public float getVoicePitch() {
                // Fixed pitch, with no random variation for adults or babies.
                return 1.0F;
        }

        @Override
        protected SoundEvent getAmbientSound() {
                return isBaby()
                                ? ModSoundEvents.MUDSNOUT_BABY_AMBIENT.get()
                                : ModSoundEvents.MUDSNOUT_AMBIENT.get();
        }

        @Override
        public int getAmbientSoundInterval() {
                // Ticks between ambient sound attempts.
                return 260;
        }

        @Override
        protected SoundEvent getHurtSound(DamageSource source) {
                return isBaby()
                                ? ModSoundEvents.MUDSNOUT_BABY_HURT.get()
                                : ModSoundEvents.MUDSNOUT_HURT.get();
        }

        @Override
        protected SoundEvent getDeathSound() {
                return isBaby()
                                ? ModSoundEvents.MUDSNOUT_BABY_DEATH.get()
                                : ModSoundEvents.MUDSNOUT_DEATH.get();
        }

        /** Foot contact times per locomotion clip, in animation ticks. */
        private static final Map<String, double[]> FOOT_CONTACTS = Map.of(
                        "WALK", new double[] {6.67, 13.33, 26.67, 33.33},
                        "COMBAT_WALK",
                        new double[] {3.33, 6.67, 13.33, 16.67, 23.33, 26.67, 33.33, 36.67},
                        "RUN", new double[] {0.8, 5.8, 10.8, 15.8, 20.8, 25.8, 30.8, 35.8});

        /** Lever arm of the rider lean. */
        private static final double LEAN_ARM = 1.3;

        /** Wild boars warn players who come close, then chase them briefly. */
        private static final double WARN_RANGE = 4.5;
        /**
         * A warned player farther than 6.5 blocks ends the warning; between 4.5 and 6.5 the boar
         * keeps watching without attacking.
         */
        private static final double WARN_CALM_RANGE = 6.5;
        /**
         * Ticks of staring before a warning turns into an attack, if the player is still within
         * 4.5.
         */
        private static final int WARN_TICKS = 60;
        // A player this close, with no escape path for the boar, is attacked at once.
        private static final double CORNERED_RANGE = 2.5;
        /**
         * Distance of the escape point that boxedIn tries to path to.
         */
        private static final double CORNERED_ESCAPE_DISTANCE = 6.0;
        // A warning chase gives up after this long or at this distance.
        private static final int PROXIMITY_PURSUIT_TICKS = 100;
        /**
         * A warning chase drops the target once it is more than 12 blocks away.
         */
        private static final double PROXIMITY_PURSUIT_MAX_DISTANCE = 12.0;
        /**
         * Ticks before a new warning after a player backs off past the calm range.
         */
        private static final int WARN_COOLDOWN_TICKS = 100;
        /**
         * Longer cooldown before a new warning after a warning chase ends.
         */
        private static final int PURSUIT_COOLDOWN_TICKS = 400;
        /**
         * Radius at which ShyFromPlayersGoal starts to back away from an unfriendly player.
         */
        private static final double SHY_DISTANCE = 6.0;
        /**
         * Game time before which WarnPlayerGoal will not start.
         */
        private long warnCooldownUntil;
        /**
         * Game time at which the current warning chase runs out.
         */
        private long proximityPursuitUntil;
        /**
         * The player a warning chase is after; null when no such chase is running.
         */
        @Nullable private UUID proximityTargetId;

        /** Only babies use the block step sound here; adults play footfalls
         *  from the animation. */
        @Override
        protected void playStepSound(BlockPos pos, BlockState state) {
                // Adults stay silent here, and babies play a quiet, high-pitched step of the
                // surface block.
                if (isBaby()) {
                        this.playSound(
                                        state.getSoundType(this.level(), pos, this).getStepSound(),
                                        0.12F,
                                        1.5F + this.random.nextFloat() * 0.2F);
                }
        }

        /**
         * Callback from the movement controller at each foot contact of WALK, COMBAT_WALK or RUN.
         * It plays local surface and hoglin step sounds, except for babies, in the air, in water,
         * when silent, in any pose, or for the inventory preview.
         */
        private void playBoarFootfall() {
                if (this.isBaby()
                                || !this.onGround()
                                || this.isInWater()
                                || this.isSilent()
                                || getBodyPose() != POSE_NONE
                                || com.ixlaro.client.MudsnoutBoarClient
                                                .isInventoryPreviewOpen(this)) {
                        return;
                }
                // One shared random pitch offset keeps the two layers in step.
                float variation = this.getRandom().nextFloat() * 0.1F;
                BlockPos ground = this.getOnPos();
                SoundType surface =
                                this.level()
                                                .getBlockState(ground)
                                                .getSoundType(this.level(), ground, this);
                // The surface block's own step sound, a little lower than normal.
                this.level()
                                .playLocalSound(
                                                this.getX(),
                                                this.getY(),
                                                this.getZ(),
                                                surface.getStepSound(),
                                                SoundSource.NEUTRAL,
                                                0.55F,
                                                0.7F + variation,
                                                false);
                // Quieter hoglin step layered on top.
                this.level()
                                .playLocalSound(
                                                this.getX(),
                                                this.getY(),
                                                this.getZ(),
                                                net.minecraft.sounds.SoundEvents.HOGLIN_STEP,
                                                SoundSource.NEUTRAL,
                                                0.35F,
                                                0.75F + variation,
                                                false);
        }

        /**
         * Two controllers: movement, with a 5-tick transition and footfall callbacks, and an
         * overlay with a 3-tick transition for the one-shot clips.
         */
        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
                controllers.add(
                                new SynchronizedAnimationController<>(
                                                this,
                                                "Boar Movement",
                                                5,
                                                this::animateMovement)
                                                .withFootfalls(FOOT_CONTACTS, this::playBoarFootfall));
                controllers.add(
                                new SynchronizedAnimationController<>(
                                                this,
                                                "Boar Overlay",
                                                3,
                                                this::animateOverlay));
        }

        /**
         * Picks the base clip from client-visible state in priority order: death, body pose,
         * attack phase, idle hysteresis, rider speed, fleeing, aggression.
         */
        private PlayState animateMovement(AnimationState<MudsnoutBoar> state) {
                if (this.isDeadOrDying()) {
                        return state.setAndContinue(IDLE);
                }

                // Pose clips override everything else except death.
                switch (getBodyPose()) {
                        case POSE_LAYING_DOWN:
                                return state.setAndContinue(LAYING_DOWN);
                        case POSE_LAYING:
                                return state.setAndContinue(LAY);
                        case POSE_BACKUP:
                                return state.setAndContinue(BACKUP);
                        case POSE_SIT_DOWN:
                                return state.setAndContinue(SIT_DOWN);
                        case POSE_SITTING:
                                return state.setAndContinue(SIT);
                        case POSE_STAND:
                                return state.setAndContinue(STAND);
                        default:
                                break;
                }

                // Charge windup overrides the locomotion clips, then the body
                // flips to RUN for the charge. Keyed off the synced phase.
                int phase = this.entityData.get(DATA_PHASE);
                // The windup shows the charge indicator and the charge shows RUN, whatever the
                // boar's actual speed.
                if (phase == PHASE_WINDUP) {
                        return state.setAndContinue(CHARGE_INDICATOR);
                }
                if (phase == PHASE_CHARGE) {
                        return state.setAndContinue(RUN);
                }
                // Game time, used for the idle hysteresis.
                long now = this.level().getGameTime();
                // Short hysteresis so a brief stop doesn't flicker to IDLE.
                if (state.isMoving() || this.getDeltaMovement().horizontalDistanceSqr() > 1.0e-6) {
                        this.lastMovingAnimationTick = now;
                }

                // More than 3 ticks without movement switches to IDLE; shorter stops keep the
                // walking clip.
                if (now - this.lastMovingAnimationTick > 3L) {
                        return state.setAndContinue(IDLE);
                }
                // A ridden boar uses the per-tick distance: walk speeds stay under 0.26 and play
                // COMBAT_WALK, sprint speeds of 0.8 or more play RUN.
                if (this.getControllingPassenger() != null) {
                        double moved = Math.hypot(this.getX() - this.xo, this.getZ() - this.zo);
                        return state.setAndContinue(moved > RUN_CLIP_SPEED_THRESHOLD ? RUN : COMBAT_WALK);
                }
                // Fleeing plays RUN; otherwise aggression picks COMBAT_WALK over WALK.
                if (this.entityData.get(DATA_FLEEING)) {
            return state.setAndContinue(RUN);
        }
                return state.setAndContinue(this.isAggressive() ? COMBAT_WALK : WALK);
        }

        /**
         * Drives the overlay controller from the synced overlay id and start tick, through the
         * one-shot state.
         */
        private PlayState animateOverlay(AnimationState<MudsnoutBoar> state) {
                // Clears the overlay on death, so no one-shot carries on over the death animation.
                if (this.isDeadOrDying()) {
                        this.visualOverlayOneShot.clear();
                        this.overlayVisible = false;
                        return PlayState.STOP;
                }

                int id = this.entityData.get(DATA_OVERLAY_ID);
                // Hands the one-shot state the synced id, its start tick, each overlay's length
                // (40 for eat and graze, 20 otherwise) and the current time; it returns the
                // overlay to show, or 0 for none.
                int visualId = this.visualOverlayOneShot.update(
                                state.getController(),
                                id,
                                id > 0 ? this.entityData.get(DATA_OVERLAY_START) : 0L,
                                started -> started == OVERLAY_EAT ? EAT_OVERLAY_TICKS
                                                : started == OVERLAY_GRAZE ? GRAZE_OVERLAY_TICKS : OVERLAY_TICKS,
                                this.level().getGameTime());
                // Remembered for isOverlayVisible, which other code can check.
                this.overlayVisible = visualId > 0;
                if (!this.overlayVisible) {
                        return PlayState.STOP;
                }

                if (visualId == OVERLAY_EAT) {
                        // Babies play the plain eat clip, adults the blended one.
                        return state.setAndContinue(this.isBaby() ? BABY_EATING : EATING);
                }
                if (visualId == OVERLAY_GRAZE) {
                        return state.setAndContinue(GRAZING);
                }
                // Any remaining id plays RAM for the ram overlay and HEADBUTT otherwise.
                return state.setAndContinue(visualId == OVERLAY_RAM ? RAM : HEADBUTT);
        }

        public boolean isHeadTrackingSuppressed() {
                // Head tracking is off during any windup, charge or body pose.
                return this.entityData.get(DATA_PHASE) != PHASE_NONE || this.isPoseLocked();
        }

        /**
         * Rider pose values are only stored and returned here; setRiderPose supplies them.
         */
        public float getRiderBob() {
                return this.riderBob;
        }

        public double getRiderForward() {
                // Forward shift of the rider from the pitch over a 1.3 lever: a pitch of 0.3 rad
                // gives −1.3 × sin 0.3 ≈ −0.38.
                return -LEAN_ARM * Math.sin(this.riderPitch);
        }

        public double getRiderLeanDrop() {
                // Drop of the rider from the pitch: 1.3 × (cos 0.3 − 1) ≈ −0.058.
                return LEAN_ARM * (Math.cos(this.riderPitch) - 1.0);
        }

        public void setRiderPose(float bob, float pitch, float roll) {
                this.riderBob = bob;
                this.riderPitch = pitch;
                this.riderRoll = roll;
        }

        public float getRiderPitch() {
                return this.riderPitch;
        }

        public float getRiderRoll() {
                return this.riderRoll;
        }

        public boolean hasOgreRider() {
                // Checks only the first passenger.
                return this.getFirstPassenger()
                                instanceof com.ixlaro.entity.OgreGrunt;
        }

        public boolean isOverlayVisible() {
                return this.overlayVisible;
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache() {
                return this.cache;
        }

        /**
         * True only for the remembered player and only before the anger expires.
         */
        private boolean isAngryAt(Player player) {
                return this.angeredBy != null
                                && player.getUUID().equals(this.angeredBy)
                                && this.level().getGameTime() < this.angryUntil;
        }

        /**
         * The state in which wild idle goals may run: untamed, adult, riderless, no passengers, no
         * target, no pose, no phase and not an army boar.
         */
        private boolean isWildAndIdle() {
                return !this.isTamed()
                                && !this.isBaby()
                                && !this.hasOgreRider()
                                && !this.isVehicle()
                                && this.getTarget() == null
                                && !this.isPoseLocked()
                                && this.entityData.get(DATA_PHASE) == PHASE_NONE
                                && !this.armyBoar;
        }

        /**
         * Only survival players who are alive and not friendly to the boar get warned or avoided.
         */
        private boolean canWarn(Player player) {
                return !player.isCreative()
                                && !player.isSpectator()
                                && player.isAlive()
                                && !this.isFriendlyTo(player);
        }

        /** Drops a player target that the ogre rider would spare. */
        private void dropPlayerTargetTheRiderSpares() {
                // Runs every 10 ticks, and only outside a phase, when the target is a player and
                // the ogre rider's canAttack rejects that player.
                if (this.tickCount % 10 != 0
                                || this.entityData.get(DATA_PHASE) != PHASE_NONE
                                || !(this.getTarget() instanceof Player player)
                                || !(this.getFirstPassenger()
                                                instanceof com.ixlaro.entity.OgreGrunt
                                                        rider)
                                || rider.canAttack(player)) {
                        return;
                }
                this.setTarget(null);
                this.getNavigation().stop();
        }

        /** Ends a warning chase once its time runs out or the target gets
         *  far away or out of sight, then starts the warning cooldown. */
        private void tickProximityPursuit() {
                // Nothing to do unless a warning chase is running.
                if (this.proximityTargetId == null) {
                        return;
                }

                LivingEntity target = this.getTarget();
                // The chase is forgotten, but the target kept, when the target changes or the
                // player has angered the boar outright, so a real revenge chase is not cut short.
                if (target == null
                                || !target.getUUID().equals(this.proximityTargetId)
                                || target instanceof Player player
                                                && this.isAngryAt(player)) {
                        this.proximityTargetId = null;
                        return;
                }
                // A windup or charge in the middle of a chase is allowed to finish first.
                if (this.entityData.get(DATA_PHASE) != PHASE_NONE) {
                        return;
                }
                // Time up, more than 12 blocks away or out of sight ends the chase and blocks new
                // warnings for 400 ticks.
                if (this.level().getGameTime() >= this.proximityPursuitUntil
                                || this.distanceToSqr(target) > PROXIMITY_PURSUIT_MAX_DISTANCE * PROXIMITY_PURSUIT_MAX_DISTANCE
                                || !this.getSensing().hasLineOfSight(target)) {
                        this.proximityTargetId = null;
                        this.setTarget(null);
                        this.getNavigation().stop();
                        this.warnCooldownUntil = this.level().getGameTime() + PURSUIT_COOLDOWN_TICKS;
                }
        }

        /**
         * Vanilla avoid goal toward players within 6 blocks, with a 0.9 walk and 1.1 sprint
         * modifier, limited to wild idle boars and players that could be warned.
         */
        private static final class ShyFromPlayersGoal extends AvoidEntityGoal<Player> {
                private final MudsnoutBoar boar;

                private ShyFromPlayersGoal(MudsnoutBoar boar) {
                        super(boar, Player.class, (float) SHY_DISTANCE, 0.9, 1.1);
                        this.boar = boar;
                }

                @Override
                public boolean canUse() {
                        // super.canUse chooses toAvoid, so the player check must come after it.
                        return this.boar.isWildAndIdle()
                                        && super.canUse()
                                        && this.toAvoid instanceof Player player
                                        && this.boar.canWarn(player);
                }
        }

        /**
         * A wild idle boar faces and snorts at a nearby player, attacks at once if cornered,
         * attacks after 60 ticks if the player stays close, and calms down if the player backs
         * off.
         */
        private static final class WarnPlayerGoal extends Goal {
                private final MudsnoutBoar boar;
                @Nullable private Player player;
                private int warnTicks;

                private WarnPlayerGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // Takes MOVE and LOOK, so the boar stands and stares instead of wandering.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
                }

                @Override
                public boolean canUse() {
                        // Idle wild boars only, and not during the warn cooldown.
                        if (!this.boar.isWildAndIdle()
                                        || this.boar.level().getGameTime()
                                                        < this.boar.warnCooldownUntil) {
                                return false;
                        }

                        // The nearest player within 4.5 blocks; they must be warnable and in
                        // sight.
                        Player nearest =
                                        this.boar.level().getNearestPlayer(this.boar, WARN_RANGE);
                        if (nearest == null
                                        || !this.boar.canWarn(nearest)
                                        || !this.boar.getSensing().hasLineOfSight(nearest)) {
                                return false;
                        }

                        this.player = nearest;
                        return true;
                }

                @Override
                public boolean canContinueToUse() {
                        // Runs until the player is cleared, the boar gets a target, or it is no
                        // longer wild and idle; getting a target on attack ends it.
                        return this.player != null
                                        && this.boar.getTarget() == null
                                        && this.boar.isWildAndIdle()
                                        && this.boar.canWarn(this.player);
                }

                @Override
                public void start() {
                        // A fresh warning starts the 60-tick count from 0.
                        this.warnTicks = 0;
                        this.boar.getNavigation().stop();
                        // A player within 2.5 blocks when the boar has no path away is attacked at
                        // once, with no snort.
                        if (this.player != null
                                        && this.boar.distanceToSqr(this.player)
                                                        <= CORNERED_RANGE * CORNERED_RANGE
                                        && this.boxedIn(this.player)) {
                                this.attack(this.player);
                                return;
                        }
                        // Otherwise the snort is the warning.
                        this.boar.playSound(
                                        ModSoundEvents.MUDSNOUT_CHARGE_SNORT_FIRST.get(), 1, 1);
                }

                @Override
                public void stop() {
                        // Forgets the player, so the next start picks one again.
                        this.boar.getNavigation().stop();
                        this.player = null;
                }

                @Override
                public boolean requiresUpdateEveryTick() {
                        // Ticks every game tick, so the 60-tick count is exact.
                        return true;
                }

                @Override
                public void tick() {
                        if (this.player == null || this.boar.getTarget() != null) {
                                return;
                        }

                        // The boar holds still, looking and slowly turning toward the player.
                        this.boar.getNavigation().stop();
                        this.boar.getLookControl().setLookAt(this.player, 30, 30);
                        this.boar.turnToward(this.player);

                        double distance = Math.sqrt(this.boar.distanceToSqr(this.player));
                        // Past 6.5 blocks the warning ends and a 100-tick cooldown starts; the
                        // player being cleared ends the goal next check.
                        if (distance > WARN_CALM_RANGE) {
                                this.boar.warnCooldownUntil =
                                                this.boar.level().getGameTime() + WARN_COOLDOWN_TICKS;
                                this.player = null;
                                return;
                        }

                        // Every 60 ticks it checks again: within 4.5 blocks it attacks, otherwise
                        // the count restarts and the staring goes on.
                        if (++this.warnTicks >= WARN_TICKS) {
                                if (distance <= WARN_RANGE) {
                                        this.attack(this.player);
                                } else {
                                        this.warnTicks = 0;
                                }
                        }
                }

                /**
                 * Turns the warning into a time-limited chase that tickProximityPursuit can end.
                 */
                private void attack(Player target) {
                        this.boar.proximityTargetId = target.getUUID();
                        this.boar.proximityPursuitUntil =
                                        this.boar.level().getGameTime()
                                                        + PROXIMITY_PURSUIT_TICKS;
                        this.boar.setTarget(target);
                }

                /** True when no path leads away from the threat. */
                private boolean boxedIn(Player threat) {
                        // Horizontal direction from the player to the boar; if they overlap, it
                        // falls back to the boar's facing.
                        Vec3 away =
                                        this.boar
                                                        .position()
                                                        .subtract(threat.position())
                                                        .multiply(1, 0, 1);
                        away =
                                        away.lengthSqr() < 1.0E-4
                                                        ? Vec3.directionFromRotation(
                                                                        0.F, boar.getYRot())
                                                        : away.normalize();
                        // A point 6 blocks further away from the player.
                        Vec3 spot = boar.position().add(away.scale(CORNERED_ESCAPE_DISTANCE));
                        // No path to that point counts as cornered.
                        return boar.getNavigation().createPath(spot.x, spot.y, spot.z, 0) == null;
                }
        }

        /**
         * Vanilla panic, limited to babies outside a pose.
         */
        private static final class BabyPanicGoal extends PanicGoal {
                private final MudsnoutBoar boar;

                private BabyPanicGoal(MudsnoutBoar boar) {
                        // Panic speed for 0.18 blocks per tick: sqrt(0.18 / 2.86) / 0.28 ≈ 0.90.
                        super(boar, groundSpeedModifier(0.18));
                        this.boar = boar;
                }

                @Override
                public boolean canUse() {
                        // Babies in a pose do not panic.
                        return this.boar.isBaby()
                                        && !this.boar.isPoseLocked()
                                        && super.canUse();
                }
        }

        /** Non-tamed boars are fearful of ogres. */
        private static final class FearOgresGoal
                        extends AvoidEntityGoal<com.ixlaro.entity.OgreGrunt> {
                /**
                 * The boar that owns the goal.
                 */
                private final MudsnoutBoar boar;

                private FearOgresGoal(MudsnoutBoar boar) {
                        // Avoids ogres within 16 blocks, at a 1.1 walk and 1.5 sprint modifier.
                        super(
                                        boar,
                                        com.ixlaro.entity.OgreGrunt.class,
                                        (float) OGRE_FEAR_DISTANCE,
                                        1.1,
                                        1.5);
                        this.boar = boar;
                }

                @Override
                public boolean canUse() {
                        // Untamed boars with no ogre rider flee ogres unless they are fighting
                        // one.
                        return !this.boar.isTamed()
                                        && !this.boar.hasOgreRider()
                                        && !this.boar.isFightingOgre()
                                        && super.canUse();
                }

                @Override
                public void start() {
                        super.start();
                        // Sets the fleeing flag at once; syncRunningState keeps it in step
                        // afterwards.
                        this.boar.setFleeing(true);
                }

                @Override
                public void stop() {
                        super.stop();
                        this.boar.setFleeing(false);
                }
        }

        /** Combat AI: headbutts up close, winds up and charges at mid range,
         *  and otherwise stalks or, with an ogre rider, skirmishes. */
        private static final class BoarCombatGoal extends Goal {
                /**
                 * The boar that owns the goal.
                 */
                private final MudsnoutBoar boar;
                /**
                 * Ticks until the next path request while chasing or skirmishing.
                 */
                private int repathTicks;
                /**
                 * Ticks of the pause on the skirmish ring, or after a failed path.
                 */
                private int pauseTicks;
                /**
                 * True while a skirmish leg's path is running.
                 */
                private boolean legStarted;
                /**
                 * Direction around the ring, +1 or −1; flipped a third of the time after each
                 * pause.
                 */
                private int strafeSign = 1;
                /**
                 * Ticks until the open-ground check is repeated.
                 */
                private int directChaseRecheckTicks;
                /**
                 * Result of the last open-ground check; while true the boar steers straight at the
                 * target.
                 */
                private boolean directChaseActive;

                private BoarCombatGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE and LOOK, so wandering and looking goals step aside during combat.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
                }

                @Override
                public boolean canUse() {
                        LivingEntity target = this.boar.getTarget();
                        // Needs a live target, an adult boar and no body pose.
                        return target != null
                                        && target.isAlive()
                                        && !this.boar.isBaby()
                                        && !this.boar.isPoseLocked();
                }

                @Override
                public boolean canContinueToUse() {
                        // Once a phase owns the boar, this goal keeps running until it ends.
                        if (this.boar.entityData.get(DATA_PHASE) != PHASE_NONE) {
                return true;
            }
                        LivingEntity target = this.boar.getTarget();
                        // Ends when the target dies or is gone, or when a player target turns
                        // creative or spectator.
                        return target != null
                                        && target.isAlive()
                                        && !(target instanceof Player player
                                                        && (player.isCreative() || player.isSpectator()));
                }

                @Override
                public void start() {
                        // Aggression is what makes animateMovement play COMBAT_WALK.
                        this.boar.setAggressive(true);
                        // The first tick requests a path at once.
                        this.repathTicks = 0;
                }

                @Override
                public void stop() {
                        this.boar.setAggressive(false);
                        this.boar.getNavigation().stop();
                        // End any windup or charge in progress.
                        if (this.boar.entityData.get(DATA_PHASE) != PHASE_NONE) {
                                // Stopping mid-windup or mid-charge runs endCharge, so the full
                                // cooldown and recovery still apply.
                                this.boar.endCharge();
                        }
                }

                @Override
                public boolean requiresUpdateEveryTick() {
                        // Ticks every game tick, so windup and charge timing stays exact.
                        return true;
                }

                @Override
                public void tick() {
                        LivingEntity target = this.boar.getTarget();
                        // The phase decides the branch: a charge, a windup, or ordinary fighting.
                        int phase = this.boar.entityData.get(DATA_PHASE);

                        if (phase == PHASE_CHARGE) {
                                // The charge ends through endCharge when tickCharge reports a ram,
                                // a wall or time out.
                                if (!this.boar.tickCharge(target)) {
                            this.boar.endCharge();
                        }
                                return;
                        }

                        if (phase == PHASE_WINDUP) {
                                // During the windup the boar turns to face a live target, and the
                                // aim keeps following it until the charge starts.
                                if (target != null && target.isAlive()) {
                                        this.boar.getLookControl().setLookAt(target, 40, 40);
                                        this.boar.snapFace(target);
                                        this.boar.chargeAim = target.position();
                                }
                                this.boar.getNavigation().stop();
                                this.boar.setDeltaMovement(0, this.boar.getDeltaMovement().y, 0);
                                // Snorts come at 27 and 7 ticks left.
                                if (this.boar.phaseTicks == FIRST_CHARGE_SNORT_TICK) {
                                        this.boar.playSound(
                                                        ModSoundEvents.MUDSNOUT_CHARGE_SNORT_FIRST
                                                                        .get(),
                                                        1,
                                                        1);
                                } else if (this.boar.phaseTicks == SECOND_CHARGE_SNORT_TICK) {
                                        this.boar.playSound(
                                                        ModSoundEvents.MUDSNOUT_CHARGE_SNORT_SECOND
                                                                        .get(),
                                                        0.95F,
                                                        0.84F);
                                }
                                // Decremented after the snort checks; the charge starts on the
                                // tick it reaches 0.
                                if (--this.boar.phaseTicks <= 0) {
                                        this.boar.beginCharge();
                                }
                                return;
                        }

                        // Normal fighting waits out recovery.
                        if (target == null || this.boar.recoveryTicks > 0) {
                return;
            }

                        this.boar.getLookControl().setLookAt(target, 30, 30);
                        double distance = Math.sqrt(this.boar.distanceToSqr(target));
                        boolean onGround = this.boar.onGround();

                        // Within 2.8 blocks, on the ground and off cooldown, the boar headbutts.
                        // There is no return, so the chase logic below still runs this tick.
                        if (distance <= RAM_CONTACT_REACH + 0.5
                                        && this.boar.headbuttCooldownTicks <= 0
                                        && onGround) {
                                this.boar.snapFace(target);
                                this.boar.startHeadbutt();
                        }

                        // 6 to 16 blocks away, on the ground, in sight and off cooldown, each tick
                        // has a 1-in-15 chance to start a windup.
                        if (distance >= CHARGE_MIN_RANGE
                                        && distance <= CHARGE_MAX_RANGE
                                        && this.boar.chargeCooldownTicks <= 0
                                        && onGround
                                        && this.boar.getSensing().hasLineOfSight(target)
                                        && this.boar.getRandom().nextInt(15) == 0) {
                                this.boar.beginWindup(target);
                                return;
                        }

                        // Ogre jockeys skirmish instead of chasing.
                        if (this.boar.hasOgreRider()) {
                                skirmish(target, distance);
                                return;
                        }

                        // Steers straight at the target on open ground and skips pathing.
                        if (this.tickDirectChase(target)) {
                return;
            }

                        // Otherwise it repaths every 8 to 11 ticks at stalking speed.
                        if (--this.repathTicks <= 0) {
                                this.boar.getNavigation().moveTo(target, STALK_SPEED);
                                this.repathTicks = 8 + this.boar.getRandom().nextInt(4);
                        }
                }

                /** Steers straight at the target while open ground lies between;
         *  otherwise falls back to pathing. */
                private boolean tickDirectChase(LivingEntity target) {
                        // The open-ground check runs every 4 ticks; between checks the last result
                        // stands.
                        if (--this.directChaseRecheckTicks <= 0) {
                                this.directChaseRecheckTicks = 4;
                                boolean open = this.boar.onGround()
                                                && OpenGroundChase.isClear(this.boar, target);
                                // Leaving open ground zeroes the repath count, so pathing picks up
                                // at once.
                                if (this.directChaseActive && !open) {
                                        this.repathTicks = 0;
                                }
                                this.directChaseActive = open;
                        }
                        if (!this.directChaseActive) return false;
                        this.boar.getNavigation().stop();
                        // Drives the move control straight at the target's position, bypassing
                        // navigation.
                        this.boar.getMoveControl().setWantedPosition(
                                        target.getX(), target.getY(), target.getZ(), STALK_SPEED);
                        return true;
                }

                /** With an ogre rider: melee bursts after a charge, otherwise
         *  circle the target on a ring, pausing between legs. */
                private void skirmish(LivingEntity target, double distance) {
                        // During a melee burst the skirmish is set aside: it counts down and
                        // chases directly, clearing any pause or leg.
                        if (this.boar.meleeTicks > 0) {
                                this.boar.meleeTicks--;
                                this.pauseTicks = 0;
                                this.legStarted = false;
                                if (--this.repathTicks <= 0) {
                                        this.boar.getNavigation().moveTo(target, STALK_SPEED);
                                        this.repathTicks = 8 + this.boar.getRandom().nextInt(4);
                                }
                                return;
                        }
                        // Pause on the ring, turning to face the target.
                        if (this.pauseTicks > 0) {
                                // The boar turns slowly toward the target while paused.
                                this.pauseTicks--;
                                this.boar.getNavigation().stop();
                                this.boar.turnToward(target);
                                return;
                        }

                        // A leg counts as finished once navigation is done.
                        boolean moving = !this.boar.getNavigation().isDone();
                        // A finished leg on the ring earns a 20 to 49-tick pause and a
                        // one-in-three chance to reverse direction; off the ring, a new leg starts
                        // right away.
                        if (this.legStarted && !moving) {
                                this.legStarted = false;
                                if (distance >= SKIRMISH_MIN && distance <= SKIRMISH_MAX) {
                                        this.pauseTicks = 20
                                                        + this.boar.getRandom()
                                                                        .nextInt(30);
                                        if (this.boar.getRandom().nextInt(3) == 0) {
                                                strafeSign = -strafeSign;
                                        }
                                        return;
                                }
                        }
                        // While a leg is under way it is only re-planned after its repath count
                        // runs out.
                        if (moving && --repathTicks > 0) {
                return;
            }

                        // The next re-plan comes in 12 to 17 ticks.
                        repathTicks = 12 + this.boar.getRandom().nextInt(6);
                        Vec3 targetPos = target.position();
                        // Unit vector from the target to the boar, falling back to +x when they
                        // overlap.
                        Vec3 away =
                                        new Vec3(
                                                        this.boar.getX() - targetPos.x,
                                                        0,
                                                        this.boar.getZ() - targetPos.z);
                        away =
                                        away.lengthSqr() < 1.0E-4
                                                        ? new Vec3(1, 0, 0)
                                                        : away.normalize();
                        Vec3 destination;

                        // Closer than 8: head 9 blocks further out from the boar's own position,
                        // swerved by up to ±0.35 rad.
                        if (distance < SKIRMISH_MIN) {
                                // Too close: back away with a small random swerve.
                                float spin =
                                                (this.boar.getRandom().nextFloat() - 0.5F)
                                                                * 0.7F;
                                destination =
                                                this.boar.position()
                                                                .add(
                                                                                away.yRot(spin)
                                                                                                .scale(
                                                                                                                SKIRMISH_RING
                                                                                                                                - 2.0));
                        } else if (distance > SKIRMISH_MAX) {
                                // Farther than 14: head for the point on the ring along the
                                // current bearing.
                                destination = targetPos.add(away.scale(SKIRMISH_RING));
                        } else {
                                // On the ring: move 40 to 69 degrees around it in the current
                                // direction.
                                double bearing =
                                                Math.atan2(away.z, away.x)
                                                                + strafeSign
                                                                                * Math.toRadians(
                                                                                                40
                                                                                                                + this
                                                                                                                                .boar
                                                                                                                                .getRandom()
                                                                                                                                .nextInt(30));
                                destination =
                                                targetPos.add(
                                                                Math.cos(bearing) * SKIRMISH_RING,
                                                                0,
                                                                Math.sin(bearing) * SKIRMISH_RING);
                        }
                        // Remembers whether a path to the leg's end could be started.
                        legStarted =
                                        this.boar
                                                        .getNavigation()
                                                        .moveTo(
                                                                        destination.x,
                                                                        destination.y,
                                                                        destination.z,
                                                                        STALK_SPEED);
                        if (!legStarted) {
                                // No path to the ring: wait briefly before retrying.
                                pauseTicks = 10;
                        }
                }
        }

        /**
         * Turns a twelfth of the way toward the target each call (0.12 of the wrapped gap), moving
         * yaw, body and head together.
         */
        private void turnToward(LivingEntity target) {
                float desired =
                                (float)
                                                (Mth.atan2(
                                                                                target.getZ() - this.getZ(),
                                                                                target.getX() - this.getX())
                                                                        * (180.0 / Math.PI))
                                                - 90.0f;
                float yaw = this.getYRot() + Mth.wrapDegrees(desired - this.getYRot()) * 0.12f;
                this.setYRot(yaw);
                this.yBodyRot = yaw;
                this.yHeadRot = yaw;
        }

        /** Faces the target instantly. */
        private void snapFace(LivingEntity target) {
                // Same yaw formula as turnToward, applied in full.
                float yaw =
                                (float)
                                                                (Mth.atan2(
                                                                                target.getZ() - this.getZ(),
                                                                                target.getX() - this.getX())
                                                                        * (180.0 / Math.PI))
                                                - 90.0f;
                this.setYRot(yaw);
                this.yBodyRot = yaw;
                this.yHeadRot = yaw;
        }

        /** Tamed boars follow their owner. */
        private static final class FollowOwnerGoal extends Goal {
                /**
                 * The boar that owns the goal.
                 */
                private final MudsnoutBoar boar;

                /**
                 * Owner found in canUse; cleared in stop.
                 */
                private Player owner;

                /**
                 * Ticks until the next path request to the owner.
                 */
                private int repathTicks;

                private FollowOwnerGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE only, so looking goals can still run.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
                }

                @Override
                public boolean canUse() {
                        // Tamed boars with no target, no phase and no pose only.
                        if (!this.boar.isTamed()
                                        || this.boar.getTarget() != null
                                        || this.boar.entityData.get(DATA_PHASE) != PHASE_NONE
                                        || this.boar.isPoseLocked()) {
                return false;
            }
                        this.owner = this.boar.getOwner();
                        // Starts once the owner is in this level, not spectating and more than 7
                        // blocks away.
                        return this.owner != null
                                        && !this.owner.isSpectator()
                                        && this.boar.distanceToSqr(this.owner)
                                                        > OWNER_FOLLOW_START
                                                                        * OWNER_FOLLOW_START;
                }

                @Override
                public boolean canContinueToUse() {
                        // Keeps following until within 4 blocks, or until the owner dies or a
                        // target appears.
                        return this.owner != null
                                        && this.owner.isAlive()
                                        && this.boar.getTarget() == null
                                        && this.boar.distanceToSqr(this.owner) > OWNER_FOLLOW_STOP * OWNER_FOLLOW_STOP;
                }

                @Override
                public void start() {
                        // The first tick requests a path at once.
                        this.repathTicks = 0;
                }

                @Override
                public void stop() {
                        this.owner = null;
                        // Forgets the owner and stops walking.
                        this.boar.getNavigation().stop();
                }

                @Override
                public void tick() {
                        // Looks at the owner every tick, with the boar's head pitch limit.
                        this.boar.getLookControl().setLookAt(this.owner, 10.0F, this.boar.getMaxHeadXRot());
                        if (--this.repathTicks <= 0) {
                                // Repaths every 8 to 11 ticks, at stalking speed beyond 16 blocks
                                // and following speed otherwise.
                                this.repathTicks = 8 + this.boar.getRandom().nextInt(4);
                                boolean far = this.boar.distanceToSqr(this.owner) > OWNER_FOLLOW_FAR * OWNER_FOLLOW_FAR;
                                this.boar.getNavigation()
                                                .moveTo(
                                                                this.owner,
                                                                far ? STALK_SPEED : FOLLOW_SPEED);
                        }
                }
        }

        /**
         * Target goal for tamed boars: it targets whoever hurt the owner, or whatever the owner
         * hurt, once per new event.
         */
        private static final class DefendOwnerGoal extends Goal {
                private final MudsnoutBoar boar;
                /**
                 * The entity picked in canUse and handed to setTarget in start.
                 */
                private LivingEntity victim;
                /**
                 * Owner hurt-by timestamp already reacted to, so the same hit is not reacted to
                 * twice.
                 */
                private int lastHurtByTimestamp;
                /**
                 * Owner's last-attack timestamp already reacted to.
                 */
                private int lastHurtTimestamp;

                private DefendOwnerGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                }

                @Override
                public boolean canUse() {
                        Player owner = this.boar.isTamed() ? this.boar.getOwner() : null;
                        // Needs a tamed boar with its owner in this level, not in a pose and not a
                        // baby.
                        if (owner == null || this.boar.isPoseLocked() || this.boar.isBaby()) {
                return false;
            }

                        // Whoever hurt the owner comes first, when that hit is new and the boar
                        // may attack them.
                        LivingEntity attacker = owner.getLastHurtByMob();
                        if (attacker != null
                                        && owner.getLastHurtByMobTimestamp() != this.lastHurtByTimestamp
                                        && this.boar.canAttack(attacker)) {
                                this.lastHurtByTimestamp = owner.getLastHurtByMobTimestamp();
                                this.victim = attacker;
                                return true;
                        }

                        // Otherwise, whatever the owner last attacked, when that attack is new.
                        LivingEntity target = owner.getLastHurtMob();
                        if (target != null
                                        && owner.getLastHurtMobTimestamp() != this.lastHurtTimestamp
                                        && this.boar.canAttack(target)) {
                                this.lastHurtTimestamp = owner.getLastHurtMobTimestamp();
                                this.victim = target;
                                return true;
                        }

                        return false;
                }

                @Override
                public boolean canContinueToUse() {
                // One shot: the goal only sets the target, and the combat goal does the rest.
                return false;
            }

                @Override
                public void start() {
                        // setTarget still applies the baby and owner filters.
                        this.boar.setTarget(this.victim);
                }
        }

        /**
         * A wild adult walks to a wallow block, lies down, rests, gets up and finishes, driven by
         * stage and the pose state.
         */
        private static final class WallowGoal extends Goal {
                private final MudsnoutBoar boar;

                /**
                 * Wallow block chosen in canUse; cleared in stop.
                 */
                private BlockPos spot;

                /**
                 * Stages in order: walk to the spot, lie down, rest, get up.
                 */
                private static final int STAGE_TRAVEL = 0;
                private static final int STAGE_DROPPING = 1;
                private static final int STAGE_RESTING = 2;
                private static final int STAGE_RISING = 3;
                /**
                 * Rest length, travel time and a flag set once the boar stands again after getting
                 * up.
                 */
                private int stage; private int wallowTicks; private int travelTicks; private boolean finished;

                private WallowGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE and LOOK, so the boar neither wanders nor looks around while
                        // wallowing.
                        this.setFlags(
                                        EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
                }

                @Override
                public boolean canUse() {
                        // Wild, adult, unposed, riderless, targetless, unhurt and not fleeing, and
                        // then only with a 1-in-250 chance per check.
                        if (this.boar.isTamed()
                                        || this.boar.isBaby()
                                        || this.boar.isPoseLocked()
                                        || this.boar.isVehicle()
                                        || this.boar.getTarget() != null
                                        || this.boar.hurtTime > 0
                                        || this.boar.entityData.get(DATA_FLEEING)
                                        || this.boar.getRandom().nextInt(250) != 0) {
                return false;
            }

                        // The wallow must exist and lie within 40 blocks.
                        BlockPos home = this.boar.findWallow();
                        if (home == null
                                        || this.boar.distanceToSqr(Vec3.atCenterOf(home))
                                                        > WALLOW_HOME_RANGE
                                                                        * WALLOW_HOME_RANGE) {
                return false;
            }

                        // Defaults to the wallow itself, then tries six random spots within ±3
                        // blocks and ±2 up or down.
                        this.spot = home;
                        for (int attempt = 0; attempt < 6; attempt++) {
                                int dx = this.boar.getRandom().nextInt(7) - 3;
                                int dz = this.boar.getRandom().nextInt(7) - 3;
                                for (int dy = -2; dy <= 2; dy++) {
                                BlockPos candidate = home.offset(dx, dy, dz);
                                if (this.boar.isWallowBlock(candidate)) {
                                this.spot = candidate;
                                return true;
                    }
                }
                        }
                        // If none of the random spots work, the cached wallow itself is rechecked.
                        return this.boar.isWallowBlock(this.spot);
                }

                @Override
                public boolean canContinueToUse() {
                        // STAGE_TRAVEL → STAGE_DROPPING (LAYING_DOWN) → STAGE_RESTING (LAY)
                        // → STAGE_RISING (BACKUP) → done once the boar stands again.
                        return this.spot != null
                                        && !this.finished
                                        && (this.stage > STAGE_TRAVEL || this.travelTicks < 200)
                                        && !this.boar.isTamed()
                                        && !this.boar.isVehicle()
                                        && this.boar.getTarget() == null
                                        && this.boar.hurtTime == 0
                                        && !this.boar.entityData.get(DATA_FLEEING)
                                        && (this.stage > STAGE_TRAVEL
                        || !this.boar.getNavigation().isDone()
                        || this.arrived())
                                        && (this.stage < STAGE_RESTING
                        || this.boar.isPoseLocked());
                }

                /**
                 * Within 1.5 blocks horizontally of the spot's centre; height is ignored.
                 */
                private boolean arrived() {
                        double dx = this.boar.getX() - (this.spot.getX() + 0.5);
                        double dz = this.boar.getZ() - (this.spot.getZ() + 0.5);
                        return dx * dx + dz * dz < 1.5 * 1.5;
                }

                @Override
                public void start() {
                        this.finished = false;
                        // Starts in the travel stage with fresh counters.
                        this.stage = STAGE_TRAVEL;
                        this.wallowTicks = 0;
                        this.travelTicks = 0;

                        // Aims for the space above the wallow block, where the boar will stand.
                        this.boar.getNavigation()
                                        .moveTo(
                                                        this.spot.getX() + 0.5,
                                                        this.spot.getY() + 1,
                                                        this.spot.getZ() + 0.5,
                                                        WANDER_SPEED);
                }

                @Override
                public void tick() {
                        switch (this.stage) {
                        case STAGE_TRAVEL:
                                // Travel only times out in canContinueToUse, after 200 ticks.
                                ++this.travelTicks;
                                if (this.arrived()) {
                                        // Rests 100 to 239 ticks once the lying pose is reached.
                                        this.wallowTicks = 100 + this.boar.getRandom().nextInt(140);
                                        this.boar.lieDown();
                                        this.stage = STAGE_DROPPING;
                    }
                                break;
                        case STAGE_DROPPING:
                                // Waits for tickPose to change the lay-down into the lying pose.
                                if (this.boar.isLyingInMud()) {
                                        this.stage = STAGE_RESTING;
                    }
                                break;
                        case STAGE_RESTING:
                                // When the rest runs out, the get-up clip starts.
                                if (--this.wallowTicks <= 0) {
                                        this.boar.getUp();
                                        this.stage = STAGE_RISING;
                    }
                                break;
                        default:
                                // Finished once the get-up clip has returned the pose to
                                // POSE_NONE.
                                if (!this.boar.isPoseLocked()) {
                                        this.finished = true;
                    }
                                break;
              }
                }

                @Override
                public void stop() {
                        // Interrupted mid-wallow: stand up at once.
                        if (!this.finished && this.boar.isPoseLocked()) {
                                this.boar.snapUp();
                        }
                        this.stage = STAGE_TRAVEL;
                        this.wallowTicks = 0;
                        this.travelTicks = 0;
                        this.spot = null;
                }
        }

        /** Wild boars walk out from their wallow to a grass spot, graze a few
         *  times and walk back. */
        private static final class GrazeGoal extends Goal {
                /**
                 * Stages: walk out to grass, graze, walk back to the wallow.
                 */
                private static final int STAGE_OUT = 0;
                private static final int STAGE_GRAZING = 1;
                private static final int STAGE_BACK = 2;
                /**
                 * Grass spots lie 7 to 16 blocks from the wallow.
                 */
                private static final int MIN_DISTANCE = 7;
                private static final int MAX_DISTANCE = 16;
                /**
                 * Each walking stage gives up after 400 ticks.
                 */
                private static final int MAX_TRAVEL_TICKS = 400;

                private final MudsnoutBoar boar;

                /**
                 * Wallow found in canUse; the trip starts and ends there.
                 */
                private BlockPos home;
                /**
                 * Grass spot chosen by pickSpot.
                 */
                private BlockPos spot;

                /**
                 * Travel ticks of the current walking stage, and graze cycles left.
                 */
                private int stage; private int travelTicks; private int cyclesLeft;
                /**
                 * Ticks into the current graze cycle; -1 when no cycle is running.
                 */
                private int cycleTicks = -1;
                /**
                 * Gap between graze cycles.
                 */
                private int pauseTicks;
                /**
                 * Set once the boar is back home or gives up the walk back.
                 */
                private boolean finished;

                private GrazeGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE and LOOK, so other movement and looking goals step aside.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
                }

                /**
                 * Anything that ends grazing early: tamed, baby, pose, rider, target, hurt,
                 * fleeing or a phase.
                 */
                private boolean disturbed() {
                        return this.boar.isTamed()
                                        || this.boar.isBaby()
                                        || this.boar.isPoseLocked()
                                        || this.boar.isVehicle()
                                        || this.boar.getTarget() != null
                                        || this.boar.hurtTime > 0
                                        || this.boar.entityData.get(DATA_FLEEING)
                                        || this.boar.entityData.get(DATA_PHASE)
                                                        != PHASE_NONE;
                }

                @Override
                public boolean canUse() {
                        // Needs the graze cooldown at 0, no disturbance, and a 1-in-300 chance per
                        // check.
                        if (this.boar.grazeCooldownTicks > 0
                                        || this.disturbed()
                                        || this.boar.getRandom().nextInt(300) != 0) {
                return false;
            }

                        this.home = this.boar.findWallow();
                        // The wallow must exist and lie within 18 blocks (18² = 324).
                        if (this.home == null
                                        || this.boar.distanceToSqr(Vec3.atCenterOf(this.home))
                                                        > 324.0) {
                return false;
            }

                        this.spot = this.pickSpot();
                        return this.spot != null;
                }

                /** A reachable, dry grass spot 7 to 16 blocks from the wallow. */
                private BlockPos pickSpot() {
                        // Ten tries at a random angle and whole-block distance.
                        for (int attempt = 0; attempt < 10; attempt++) {
                                double angle = this.boar.getRandom().nextDouble() * Math.PI * 2.0;
                                double distance =
                                                MIN_DISTANCE
                                                                + this.boar.getRandom()
                                                                                .nextInt(
                                                                                                MAX_DISTANCE
                                                                                                                - MIN_DISTANCE
                                                                                                                + 1);
                                // Offsets are rounded to whole blocks.
                                int x =
                                                this.home.getX()
                                                                + (int)
                                                                                Math.round(
                                                                                                Math.cos(angle)
                                                                                                                * distance);
                                int z =
                                                this.home.getZ()
                                                                + (int)
                                                                                Math.round(
                                                                                                Math.sin(
                                                                                                                angle)
                                                                                                                * distance);
                                // Spots in unloaded chunks are skipped.
                                if (!this.boar.level().hasChunk(x >> 4, z >> 4)) {
                continue;
            }
                                // The first block above the surface ignoring leaves; grass is
                                // checked one block below it.
                                BlockPos top =
                                                this.boar
                                                                .level()
                                                                .getHeightmapPos(
                                                                                Heightmap.Types
                                                                                                .MOTION_BLOCKING_NO_LEAVES,
                                                                                new BlockPos(x, 0, z));
                                // Only grass blocks count.
                                if (!this.boar
                                                .level()
                                                .getBlockState(top.below())
                                                .is(Blocks.GRASS_BLOCK)) {
                continue;
            }
                                // The standing block must be dry.
                                if (!this.boar.level().getFluidState(top).isEmpty()) {
                continue;
            }
                                // A path to within 1 block must exist before the spot is accepted.
                                if (this.boar.getNavigation().createPath(top, 1) == null) {
                continue;
            }
                                return top;
                        }
                        return null;
                }

                @Override
                public boolean canContinueToUse() {
                        // Runs until home is reached or something disturbs the boar.
                        return !this.finished && !this.disturbed();
                }

                @Override
                public void start() {
                        this.finished = false;
                        this.stage = STAGE_OUT;
                        this.travelTicks = 0;
                        // Three to five graze cycles per trip.
                        this.cyclesLeft = 3 + this.boar.getRandom().nextInt(3);
                        this.cycleTicks = -1;
                        this.pauseTicks = 0;
                        this.boar.getNavigation()
                                        .moveTo(
                                                        this.spot.getX() + 0.5,
                                                        this.spot.getY(),
                                                        this.spot.getZ() + 0.5,
                                                        WANDER_SPEED);
                }

                @Override
                public void tick() {
                        switch (this.stage) {
                        case STAGE_OUT:
                                ++this.travelTicks;
                                // The walk out ends on arriving within 2.5 blocks, on navigation
                                // finishing after 20 ticks, or after 400 ticks, whichever comes
                                // first.
                                if (this.reached(this.spot, 2.5)
                                                || this.boar.getNavigation().isDone()
                                                                && this.travelTicks > 20
                                                || this.travelTicks > MAX_TRAVEL_TICKS) {
                                        this.boar.getNavigation().stop();
                                        this.stage = STAGE_GRAZING;
                    }
                                break;
                        case STAGE_GRAZING:
                                this.grazeTick();
                                break;
                        default:
                                // The walk back ends within 4 blocks of home, on navigation
                                // finishing after 20 ticks, or after 400 ticks.
                                ++this.travelTicks;
                                if (this.reached(this.home, 4.0)
                                                || this.boar.getNavigation().isDone()
                                                                && this.travelTicks > 20
                                                || this.travelTicks > MAX_TRAVEL_TICKS) {
                                        this.finished = true;
                    }
                                break;
              }
                }

                /**
                 * Horizontal distance to the block centre; height is ignored.
                 */
                private boolean reached(BlockPos pos, double range) {
                        double dx = this.boar.getX() - (pos.getX() + 0.5);
                        double dz = this.boar.getZ() - (pos.getZ() + 0.5);
                        return dx * dx + dz * dz < range * range;
                }

                private void grazeTick() {
                        // The boar stands still throughout grazing.
                        this.boar.getNavigation().stop();
                        if (this.cycleTicks >= 0) {
                                ++this.cycleTicks;
                                // Three bites per grazing cycle.
                                if (this.cycleTicks == 12
                                                || this.cycleTicks == 22
                                                || this.cycleTicks == 32) {
                                        this.boar.biteGrass();
                    }
                                // The cycle ends at 40 ticks and a 10 to 34-tick pause follows.
                                if (this.cycleTicks >= GRAZE_OVERLAY_TICKS) {
                                        this.cycleTicks = -1;
                                        this.pauseTicks = 10 + this.boar.getRandom().nextInt(25);
                                        // 3..5 cycles, 9..15 bites.
                                        --this.cyclesLeft;
                    }
                                return;
                 }
                        if (this.pauseTicks > 0) {
                                --this.pauseTicks;
                                return;
                 }
                        // With cycles left, a new graze overlay and cycle start.
                        if (this.cyclesLeft > 0) {
                                this.boar.playOverlay(OVERLAY_GRAZE);
                                this.cycleTicks = 0;
                                return;
                 }
                        // Once the cycles are used up, the boar heads back to the block above the
                        // wallow.
                        this.stage = STAGE_BACK;
                        this.travelTicks = 0;
                        this.boar.getNavigation()
                                        .moveTo(
                                                        this.home.getX() + 0.5,
                                                        this.home.getY() + 1,
                                                        this.home.getZ() + 0.5,
                                                        WANDER_SPEED);
                }

                @Override
                public void stop() {
                        // The cooldown of 3600 to 8399 ticks is set however the trip ended,
                        // including early disturbance.
                        this.boar.grazeCooldownTicks = 3600 + this.boar.getRandom().nextInt(4800);
                        this.spot = null;
                        this.home = null;
                }
        }

        private void biteGrass() {
                // Crumbs and the chewing sound come from the server only.
                if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

                // Crumbs land 1.3 blocks ahead of the snout, just above the ground.
                Vec3 forward = Vec3.directionFromRotation(0.0f, this.getYRot());
                double x =
                                this.getX()
                                                + forward.x
                                                                * 1.3;
                double z =
                                this.getZ()
                                                + forward.z
                                                                * 1.3;
                serverLevel.sendParticles(
                                ModParticles.GRAZING_CRUMB.get(),
                                x,
                                this.getY() + 0.15,
                                z,
                                6,
                                0.18,
                                0.05,
                                0.18,
                                0.04);
                this.playSound(net.minecraft.sounds.SoundEvents.GENERIC_EAT, 0.35f, 0.8f);
        }

        /**
         * Random stroll that mostly keeps wild boars near their wallow.
         */
        private static final class WallowStrollGoal extends WaterAvoidingRandomStrollGoal {
                private final MudsnoutBoar boar;

                private WallowStrollGoal(MudsnoutBoar boar) {
                        super(boar, WANDER_SPEED);
                        this.boar = boar;
                }

                @Override
                @Nullable
                protected Vec3 getPosition() {
                        // Tamed boars never stroll around a wallow.
                        BlockPos home = this.boar.isTamed() ? null : this.boar.findWallow();
                        // 75% of the time, when the wallow is within 40 blocks, the stroll aims
                        // near it; otherwise the vanilla pick is used.
                        if (home != null
                                        && this.boar.getRandom().nextFloat() < 0.75f
                                        && this.boar.distanceToSqr(Vec3.atCenterOf(home))
                                                        < WALLOW_HOME_RANGE
                                                                        * WALLOW_HOME_RANGE) {
                                // A random column within ±9 blocks of the wallow.
                                BlockPos around =
                                                home.offset(
                                                                this.boar.getRandom().nextInt(19) - 9,
                                                                0,
                                                                this.boar.getRandom().nextInt(19)
                                                                                - 9);
                                if (this.boar.level().hasChunk(around.getX() >> 4, around.getZ() >> 4)) {
                                        BlockPos top =
                                                        this.boar
                                                                        .level()
                                                                        .getHeightmapPos(
                                                                                        Heightmap.Types
                                                                                                        .MOTION_BLOCKING_NO_LEAVES,
                                                                                        around);
                                        // Walks to the top of that column.
                                        return Vec3.atBottomCenterOf(top);
                                }
                        }
                        return super.getPosition();
                }
        }

        private static final class JockeyPatrolGoal extends Goal {
                /**
                 * Tries per destination pick.
                 */
                private static final int ATTEMPTS = 6;

                private final MudsnoutBoar boar;
                /**
                 * Pause between patrol legs, counted down only while canUse is checked.
                 */
                private int pauseTicks;
                /**
                 * Chosen in canUse and cleared in stop.
                 */
                @Nullable private Vec3 destination;

                private JockeyPatrolGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE only.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
                }

                @Override
                public boolean canUse() {
                        // Only for untamed boars with an ogre rider, a home restriction and no
                        // target.
                        if (!this.boar.hasOgreRider()
                                        || this.boar.isTamed()
                                        || !this.boar.hasRestriction()
                                        || this.boar.getTarget() != null) {
                return false;
            }
                        // Each canUse check during a pause counts it down by one and fails.
                        if (this.pauseTicks > 0) {
                                --this.pauseTicks;
                                return false;
                        }
                        // Starts only if a patrol point was found.
                        this.destination = this.pickDestination();
                        return this.destination != null;
                }

                @Override
                public boolean canContinueToUse() {
                        // Runs until the path finishes, the rider leaves, or a target appears.
                        return this.boar.hasOgreRider()
                                        && this.boar.getTarget() == null
                                        && !this.boar.getNavigation().isDone();
                }

                @Override
                public void start() {
                        this.boar.getNavigation()
                                        .moveTo(
                                                        this.destination.x,
                                                        this.destination.y,
                                                        this.destination.z,
                                                        PATROL_SPEED);
                }

                @Override
                public void stop() {
                        // Each leg ends with a 40 to 139-tick pause.
                        this.boar.getNavigation().stop();
                        this.pauseTicks = 40 + this.boar.getRandom().nextInt(100);
                        this.destination = null;
                }

                @Nullable
                private Vec3 pickDestination() {
                        // Patrol points lie between 45% and 95% of the restriction radius from its
                        // centre.
                        BlockPos center = this.boar.getRestrictCenter();
                        float radius = this.boar.getRestrictRadius();
                        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
                                double angle = this.boar.getRandom().nextDouble() * Math.PI * 2.0;
                                double distance =
                                                radius
                                                                * (0.45
                                                                                + this.boar
                                                                                                .getRandom()
                                                                                                .nextDouble()
                                                                                                * 0.5);
                                int x =
                                                center.getX()
                                                                + (int)
                                                                                Math.round(
                                                                                                Math.cos(
                                                                                                                angle)
                                                                                                                * distance);
                                int z =
                                                center.getZ()
                                                                + (int)
                                                                                Math.round(
                                                                                                Math.sin(
                                                                                                                angle)
                                                                                                                * distance);
                                // Points in unloaded chunks are skipped.
                                if (!this.boar.level().hasChunk(x >> 4, z >> 4)) {
                continue;
            }
                                BlockPos top =
                                                this.boar
                                                                .level()
                                                                .getHeightmapPos(
                                                                                Heightmap.Types
                                                                                                .MOTION_BLOCKING_NO_LEAVES,
                                                                                new BlockPos(x, 0, z));
                                // Points over fluid are skipped.
                                if (!this.boar.level()
                                                .getFluidState(top.below())
                                                .isEmpty()) {
                continue;
            }
                                // A point must lie inside the restriction and at least 6 blocks
                                // (36 squared) from the boar.
                                if (!this.boar.isWithinRestriction(top)
                                                || this.boar.distanceToSqr(
                                                                Vec3.atBottomCenterOf(top))
                                                                < 36.0) {
                continue;
            }
                                return Vec3.atBottomCenterOf(top);
                        }
                        return null;
                }
        }

        /** Wild boars that stray from the nearest other boar walk back toward it. */
        private static final class StayWithPackGoal extends Goal {
                /**
                 * The boar that owns the goal.
                 */
                private final MudsnoutBoar boar;
                /**
                 * Nearest other boar picked in canUse; cleared in stop.
                 */
                private MudsnoutBoar mate;

                private StayWithPackGoal(MudsnoutBoar boar) {
                        this.boar = boar;
                        // MOVE only.
                        this.setFlags(EnumSet.of(Goal.Flag.MOVE));
                }

                @Override
                public boolean canUse() {
                        // Wild boars with no target, checked at a 1-in-20 chance.
                        if (this.boar.isTamed()
                                        || this.boar.getTarget() != null
                                        || this.boar.getRandom().nextInt(20) != 0) {
                return false;
            }
                        // Any other living boar in the ±36 cube counts as a pack mate, tamed or
                        // wild.
                        List<MudsnoutBoar> others =
                                        this.boar.level().getEntitiesOfClass(
                                                        MudsnoutBoar.class,
                                                        this.boar.getBoundingBox().inflate(PACK_SEARCH_RANGE),
                                                        other -> other != this.boar && other.isAlive());
                        // The nearest one wins.
                        this.mate = others.stream()
                                        .min(
                                                        Comparator.comparingDouble(
                                                                        this.boar::distanceToSqr))
                                        .orElse(null);
                        // Starts only when that mate is more than 8 blocks away.
                        return this.mate != null
                                        && this.boar.distanceToSqr(this.mate)
                                                        > PACK_COHESION_RANGE
                                                                        * PACK_COHESION_RANGE;
                }

                @Override
                public boolean canContinueToUse() {
                        // Walks until within 4 blocks, until the path finishes, or until the mate
                        // dies or a target appears.
                        return this.mate != null
                                        && this.mate.isAlive()
                                        && this.boar.getTarget() == null
                                        && !this.boar.getNavigation().isDone()
                                        && this.boar.distanceToSqr(this.mate) > 4.0 * 4.0;
                }

                @Override
                public void start() {
                        // Walks toward the mate at the pack rejoin speed.
                        this.boar.getNavigation().moveTo(this.mate, PACK_REJOIN_SPEED);
                }

                @Override
                public void stop() {
                        // Forgets the mate, so the next check picks again.
                        this.mate = null;
                }
        }
}
