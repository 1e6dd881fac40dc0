/*
 * Runs the combat logic and animation selection for an ogre mob that swings, bites, draws a knife
 * once hurt, and carries one trap it can grab and throw or set on the ground. On the server,
 * aiStep runs a fixed chain of timers each tick: knife stow, lure, skirmish retreat, trap supply,
 * trap-readiness roll, then the delayed strike. startMeleeAttack picks one action, records it in
 * activeAttackId with a countdown to its impact tick, and publishes the id and start game time as
 * synced entity data; tickStrike later fires onStrike when the countdown ends. The two animation
 * controllers read that synced pair. Planted actions play on the movement controller, and all
 * other attacks play on an overlay so the legs keep walking.
 */
package com.ixlaro.entity;

import com.ixlaro.Config;
import com.ixlaro.ModMobEffects;
import com.ixlaro.ModSoundEvents;
import com.ixlaro.effect.CombatEffects;
import com.ixlaro.entity.animation.CanonicalOneShotState;
import com.ixlaro.entity.animation.SynchronizedAnimationController;
import com.ixlaro.item.SkinningKnifeItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;

/**
 * Fills in the melee hooks of OgreGrunt. The trap cycles from back to hand to gone and then back
 * to the back, driven by onStrike, spendTrap and tickTrapSupply.
 */
public class OgreTrapper extends OgreGrunt {
	/**
	 * Values stored in DATA_TRAP_STATE; a trap can only be grabbed or deployed from TRAP_ON_BACK,
	 * only lobbed from TRAP_IN_HAND, and TRAP_GONE waits out TRAP_REARM_TICKS.
	 */
	public static final int TRAP_ON_BACK = 0;
	public static final int TRAP_IN_HAND = 1;
	public static final int TRAP_GONE = 2;

	/**
	 * Current attack id for the animation controllers; 0 means no attack, and
	 * onMeleeAttackPlanFinished resets it to 0.
	 */
	private static final EntityDataAccessor<Integer> DATA_ATTACK_ID = SynchedEntityData.defineId(OgreTrapper.class,
			EntityDataSerializers.INT);
	/**
	 * Game time at which the synced attack began, handed with the id to the one-shot states so the
	 * animation is aligned to the server start.
	 */
	private static final EntityDataAccessor<Long> DATA_ATTACK_START_TICK = SynchedEntityData.defineId(OgreTrapper.class,
			EntityDataSerializers.LONG);
	private static final EntityDataAccessor<Integer> DATA_TRAP_STATE = SynchedEntityData.defineId(OgreTrapper.class,
			EntityDataSerializers.INT);
	private static final EntityDataAccessor<Boolean> DATA_KNIFE_OUT = SynchedEntityData.defineId(OgreTrapper.class,
			EntityDataSerializers.BOOLEAN);

	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("IDLE");
	private static final RawAnimation IDLE_2 = RawAnimation.begin().thenLoop("IDLE2");
	private static final RawAnimation WALK = RawAnimation.begin().thenLoop("WALK");
	private static final RawAnimation COMBAT_WALK = RawAnimation.begin().thenLoop("COMBAT WALK");
	private static final RawAnimation SWING_1 = RawAnimation.begin().thenPlay("REGULAR_ATTACK_1");
	private static final RawAnimation SWING_2 = RawAnimation.begin().thenPlay("REGULAR_ATTACK_2");
	private static final RawAnimation GRAB = RawAnimation.begin().thenPlay("GRAB_BOGJAW_TRAP");
	private static final RawAnimation DEPLOY = RawAnimation.begin().thenPlay("BOGJAW_DEPLOY");
	private static final RawAnimation LOB = RawAnimation.begin().thenPlay("BOGJAW_TRAP_LOB");
	private static final RawAnimation KNIFE_PULL_OUT = RawAnimation.begin().thenPlay("KNIFE_PULL_OUT");
	private static final RawAnimation KNIFE_SLASH = RawAnimation.begin().thenPlay("KNIFE_SLASH");
	private static final RawAnimation BITE = RawAnimation.begin().thenPlay("BITE");

	/**
	 * Attack ids shared by startMeleeAttack, onStrike, getAttackAnimation and
	 * getAttackAnimationTicks; any new id must be added to each of these switches.
	 */
	private static final int ATTACK_ID_SWING_LEFT = 1;
	private static final int ATTACK_ID_SWING_RIGHT = 2;
	private static final int ATTACK_ID_GRAB = 4;
	public static final int ATTACK_ID_DEPLOY = 5;
	private static final int ATTACK_ID_LOB = 6;
	private static final int ATTACK_ID_KNIFE_PULL_OUT = 7;
	private static final int ATTACK_ID_KNIFE_SLASH = 8;
	private static final int ATTACK_ID_BITE = 9;

	/**
	 * getBoneResetTime scales this by 1.5, giving 6.0.
	 */
	public static final float ATTACK_OVERLAY_FADE_OUT_TICKS = 4.0F;
	private static final int ATTACK_ANIMATION_TICKS = 45;
	private static final int KNIFE_PULL_OUT_ANIMATION_TICKS = 46;
	private static final int ATTACK_SYNC_DELAY_TICKS = 3;

	// Animation ticks at which each action lands.
	private static final int SWING_IMPACT_TICK = 28;
	/**
	 * Each of these is loaded into strikeDelayTicks; tickStrike fires on the call where the
	 * counter reads 0, so a delay of 26 fires on the 27th tickStrike call after the action starts.
	 */
	private static final int GRAB_SWAP_TICK = 26;
	private static final int DEPLOY_PLACE_TICK = 25;
	private static final int LOB_RELEASE_TICK = 26;
	private static final int KNIFE_DRAW_TICK = 21;
	private static final int KNIFE_IMPACT_TICK = 26;
	private static final int BITE_ANIMATION_TICKS = 40;
	private static final int BITE_IMPACT_TICK = 26;
	private static final int BITE_RECOVERY_TICKS = 50;
	/**
	 * One-in-N roll for a bite, made only after the knife draw, pending placement and ready trap
	 * actions have all been passed over.
	 */
	private static final int BITE_ODDS = 4;
	private static final float BITE_DAMAGE_MULTIPLIER = OgreDamage.multiplier(OgreDamage.Tier.TRAPPER,
			OgreDamage.Blow.LIGHT);
	/**
	 * Passed as the third argument to doScaledHurtTarget for bites only.
	 */
	private static final float BITE_ARMOR_PIERCE_FRACTION = 0.15F;
	/**
	 * The bite's Regeneration lasts this many ticks at amplifier 2.
	 */
	private static final int BITE_REGENERATION_TICKS = 80;
	private static final double BITE_REACH = 1.7D;
	private static final double BITE_RADIUS = 1.5D;

	/**
	 * Each recovery value is the first argument of the MeleeAttackPlan its action returns; the
	 * animation length is the second.
	 */
	private static final int SWING_RECOVERY_TICKS = 55;
	private static final int KNIFE_PULL_OUT_RECOVERY_TICKS = 50;
	/**
	 * With the 130 max health from createAttributes, the knife is drawn at 91 health or below, and
	 * only while it is not already out.
	 */
	private static final float KNIFE_HEALTH_FRACTION = 0.7F;
	/**
	 * The knife is stowed after this many consecutive ticks with no target and no action running.
	 */
	private static final int KNIFE_STOW_TICKS = 200;
	private static final int GRAB_RECOVERY_TICKS = 25;
	private static final int TRAP_ACTION_RECOVERY_TICKS = 35;

	private static final float SWING_DAMAGE_MULTIPLIER = OgreDamage.multiplier(OgreDamage.Tier.TRAPPER,
			OgreDamage.Blow.STANDARD);
	// Impact point: out ahead of the ogre, then off to either side.
	private static final double SWING_REACH = 2.1D;
	private static final double SWING_SIDE_OFFSET = 0.5D;
	/**
	 * Horizontal radius around the impact point; hits inside it are scaled by areaFalloff with a
	 * 0.30 edge share.
	 */
	private static final float SWING_RADIUS = 2.2F;
	/**
	 * Base horizontal knockback; with no knockback resistance and full falloff a hit target is set
	 * moving at 0.75 horizontally.
	 */
	private static final double SWING_PUSH = 0.75D;

	/**
	 * Knife cuts deal 10% more than a standard swing of the same tier.
	 */
	private static final float KNIFE_DAMAGE_MULTIPLIER = OgreDamage.multiplier(OgreDamage.Tier.TRAPPER,
			OgreDamage.Blow.STANDARD) * 1.1F;
	private static final double KNIFE_REACH = 2.2D;
	// Tighter than the swing.
	private static final float KNIFE_RADIUS = 1.7F;

	// Melee reach used while no trap action is ready.
	private static final double SWING_START_RANGE = 3.6D;
	/**
	 * Returned by getCombatWalkSpeedModifier.
	 */
	private static final double COMBAT_WALK_SPEED = 0.735D;
	// Gap kept between the two bounding boxes while combat walking.
	private static final double COMBAT_WALK_TARGET_GAP = 0.9D;
	/**
	 * shouldHoldCombatSpacing only holds distance when the target's height difference is within
	 * this.
	 */
	private static final double COMBAT_WALK_MAX_VERTICAL_DIFFERENCE = 3.5D;

	/**
	 * Also serves as the melee reach while a trap action is ready, so a lob or grab can start from
	 * up to 26 blocks away.
	 */
	private static final double TRAP_RANGE = 26.0D;
	/**
	 * Only gates the roll for a new action while the trap is on the back; once an action is ready,
	 * a target that closes inside this range does not cancel it.
	 */
	private static final double TRAP_MIN_RANGE = 8.0D;
	// One-in-N chance each tick to ready a trap action while the target is in range and seen.
	private static final int TRAP_ROLL_ODDS = 6;
	// Chance to place a trap instead of grabbing one to throw.
	private static final float DEPLOY_CHANCE = 0.40F;
	/**
	 * Ticks after a trap is spent before one is back on the back.
	 */
	private static final int TRAP_REARM_TICKS = 160;
	/**
	 * Ticks a grabbed trap stays in hand before it goes back on the back; this countdown pauses
	 * while an action runs.
	 */
	private static final int TRAP_HOLD_TICKS = 200;
	/**
	 * Cap on this ogre's unclamped traps within 64 blocks, enforced by spawnTrap and checked
	 * before a skirmish starts.
	 */
	private static final int MAX_LIVE_TRAPS = 3;
	// Search radius for our own traps lying on the ground.
	private static final double LURE_TRAP_SEARCH = 20.0D;
	// A target farther than this from the trap gets lured toward it.
	private static final double LURE_ZONE_RADIUS = 12.0D;
	/**
	 * The lure point sits LURE_ZONE_RADIUS minus this, 9 blocks, from the trap.
	 */
	private static final double LURE_EDGE_INSET = 3.0D;
	/**
	 * No lure point is chosen while the target is closer than this to the ogre.
	 */
	private static final double LURE_MIN_TARGET_DISTANCE = 6.0D;

	// Chance to fall back and set a trap after a melee hit.
	private static final float SKIRMISH_CHANCE = 0.50F;
	/**
	 * Horizontal radius handed to LandRandomPos.getPosAway when picking a retreat point away from
	 * the target.
	 */
	private static final int SKIRMISH_RETREAT_RADIUS = 9;
	/**
	 * A retreat ends after this many ticks even if the spot was not reached, and the trap is set
	 * from wherever the ogre stands.
	 */
	private static final int SKIRMISH_MAX_TICKS = 45;
	/**
	 * A skirmish only starts if the target is within this distance when the hit lands.
	 */
	private static final double SKIRMISH_MAX_START_DISTANCE = 4.5D;
	/**
	 * Ticks a lure point may be held before it is abandoned and LURE_COOLDOWN_TICKS starts.
	 */
	private static final int LURE_MAX_TICKS = 160;
	private static final int LURE_COOLDOWN_TICKS = 240;
	/**
	 * Horizontal blocks per tick used to derive a throw's flight time.
	 */
	private static final double THROW_SPEED = 0.7D;

	private static final int IDLE_VARIANT_TICKS = 80;
	private static final int MOVEMENT_ANIMATION_GRACE_TICKS = 4;
	/**
	 * Per-animation values handed with playFootfall to the movement controller's withFootfalls.
	 */
	private static final Map<String, double[]> FOOT_CONTACTS = Map.of(
			"WALK", new double[] { 0.0D, 20.0D },
			"COMBAT WALK", new double[] { 0.0D, 15.4D });

	private static final int TRAPPER_XP_REWARD = 150;

	/**
	 * Ticks spent in the plain idle loop, counted toward the chance to play IDLE_2.
	 */
	private int idleAnimationTicks;
	/**
	 * Remaining ticks of IDLE_2; above 0 means the variant is playing.
	 */
	private int idleVariantTicks;
	/**
	 * tickCount of the last idle timer update, so the timers advance at most once per tick however
	 * often the controller runs; -1 means never updated.
	 */
	private int lastAnimationTick = -1;
	/**
	 * Starts at half of Long.MIN_VALUE so that now minus it stays positive without overflow; a
	 * full MIN_VALUE would wrap negative and pass the grace check on the first frames.
	 */
	private long lastMovingAnimationTick = Long.MIN_VALUE / 2;
	/**
	 * Non-zero while an action is running. It is set by playAttackAnimation and cleared in
	 * onMeleeAttackPlanFinished, and it gates readiness rolls, knife stowing and trap timers.
	 */
	private int activeAttackId;
	/**
	 * Ticks until the running action's impact; -1 means no strike is pending.
	 */
	private int strikeDelayTicks = -1;
	/**
	 * Consecutive idle ticks with the knife out; reset by any target or action.
	 */
	private int knifeIdleTicks;
	/**
	 * Point returned by getPursuitGoalOverride when no retreat is active, refreshed every 5 ticks
	 * by tickLure.
	 */
	private Vec3 lureSpot;
	/**
	 * Retreat destination; while skirmishTicks is above 0 it takes priority over lureSpot.
	 */
	private Vec3 retreatSpot;
	/**
	 * Remaining retreat ticks; 0 means no skirmish.
	 */
	private int skirmishTicks;
	/**
	 * Set when a retreat ends, so wantsImmediateAttack and startMeleeAttack set a trap next.
	 */
	private boolean placeTrapNext;
	private int lureTicks;
	/**
	 * While above 0 no lure is sought; it counts down one per tick.
	 */
	private int lureCooldown;
	private int trapRearmTicks;
	private int heldTrapTicks;
	/**
	 * Chosen by tickTrapActionReady and consumed by startMeleeAttack; while true it widens the
	 * melee reach to TRAP_RANGE.
	 */
	private boolean trapActionReady;
	private boolean attackOverlayVisible;
	private RawAnimation activeIdleAnimation = IDLE;
	/**
	 * Tracks the one-shot on the movement controller, for planted actions only.
	 */
	private final CanonicalOneShotState visualOneShot = new CanonicalOneShotState();
	/**
	 * Tracks the one-shot on the overlay controller, for walking attacks only.
	 */
	private final CanonicalOneShotState visualOverlayOneShot = new CanonicalOneShotState();

	public OgreTrapper(EntityType<? extends OgreTrapper> entityType, Level level) {
		super(entityType, level);
		// Steers path finding away from water for this ogre from creation on.
		avoidWaterPathfinding();
		this.xpReward = TRAPPER_XP_REWARD;
	}

	/**
	 * Base attributes; MAX_HEALTH here sets the knife threshold through KNIFE_HEALTH_FRACTION.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 130.0D)
				.add(Attributes.ATTACK_DAMAGE, 8.0D)
				.add(Attributes.MOVEMENT_SPEED, 0.34D)
				.add(Attributes.FOLLOW_RANGE, 34.0D)
				.add(Attributes.ARMOR, 13.0D)
				.add(Attributes.KNOCKBACK_RESISTANCE, 0.60D)
				.add(Attributes.ATTACK_KNOCKBACK, 1.0D)
				.add(Attributes.STEP_HEIGHT, 1.0D)
				.add(Attributes.SAFE_FALL_DISTANCE, 5.0D)
				.add(Attributes.WATER_MOVEMENT_EFFICIENCY, 1.0D);
	}

	@Override
	public void applyConfiguredCombatAttributes(boolean healToMax) {
		applyConfiguredHealth(healToMax);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_ATTACK_ID, 0);
		builder.define(DATA_ATTACK_START_TICK, 0L);
		builder.define(DATA_TRAP_STATE, TRAP_ON_BACK);
		builder.define(DATA_KNIFE_OUT, false);
	}

	public boolean isKnifeOut() {
		return entityData.get(DATA_KNIFE_OUT);
	}

	public int getTrapState() {
		return entityData.get(DATA_TRAP_STATE);
	}

	public int getSyncedAttackId() {
		return entityData.get(DATA_ATTACK_ID);
	}

	private void setTrapState(int state) {
		entityData.set(DATA_TRAP_STATE, state);
	}

	@Override
	public void aiStep() {
		super.aiStep();
		if (level().isClientSide) {
			return;
		}
		if (isDeadOrDying()) {
			// Drops any pending impact so a dying ogre never lands a hit.
			strikeDelayTicks = -1;
			return;
		}
		tickKnife();
		tickLure();
		tickSkirmish();
		tickTrapSupply();
		tickTrapActionReady();
		tickStrike();
	}

	/**
	 * Called right after a swing or knife slash fires, whether or not it hit. It starts a retreat
	 * only when the target is close, the trap is on the back, no retreat or placement is pending,
	 * the 50% roll passes and fewer than MAX_LIVE_TRAPS unclamped traps of ours are within 64
	 * blocks.
	 */
	private void maybeStartSkirmish() {
		LivingEntity target = getTarget();
		if (target == null || !target.isAlive() || getTrapState() != TRAP_ON_BACK
				|| skirmishTicks > 0 || placeTrapNext
				|| distanceToSqr(target) > SKIRMISH_MAX_START_DISTANCE * SKIRMISH_MAX_START_DISTANCE
				|| getRandom().nextFloat() >= SKIRMISH_CHANCE
				|| level().getEntitiesOfClass(BogjawTrap.class, getBoundingBox().inflate(64.0D),
						trap -> getUUID().equals(trap.getOwnerId())
								&& trap.getPhase() != BogjawTrap.PHASE_CLAMPED).size() >= MAX_LIVE_TRAPS) {
			return;
		}
		// A null result means no land spot was found, and the skirmish simply does not start.
		Vec3 retreat = LandRandomPos.getPosAway(this, SKIRMISH_RETREAT_RADIUS, 4, target.position());
		if (retreat != null) {
			retreatSpot = retreat;
			skirmishTicks = SKIRMISH_MAX_TICKS;
			// Clears a ready trap action so the wider reach does not start an attack mid-retreat.
			trapActionReady = false;
		}
	}

	private void tickSkirmish() {
		// Counts down a retreat and turns its end into a pending trap placement; a lost target or
		// a trap that left the back cancels both the retreat and the placement.
		LivingEntity target = getTarget();
		if (placeTrapNext && (target == null || !target.isAlive() || getTrapState() != TRAP_ON_BACK)) {
			placeTrapNext = false;
		}
		if (skirmishTicks <= 0) {
			return;
		}
		skirmishTicks--;
		// Within 1.5 blocks of the spot counts as arrived, since 2.25 is 1.5 squared.
		boolean arrived = retreatSpot == null || distanceToSqr(retreatSpot) <= 2.25D;
		if (target == null || !target.isAlive() || getTrapState() != TRAP_ON_BACK) {
			skirmishTicks = 0;
		} else if (arrived || skirmishTicks == 0) {
			skirmishTicks = 0;
			placeTrapNext = true;
		}
		if (skirmishTicks == 0) {
			retreatSpot = null;
		}
	}

	private void tickLure() {
		// Keeps lureSpot pointing at a waiting point near one of our armed traps, so the ogre
		// stands where the target must cross the trap to reach it. A target with HAMSTRUNG, or an
		// active cooldown, clears the lure.
		LivingEntity target = getTarget();
		if (lureCooldown > 0) {
			lureCooldown--;
		}
		if (target == null || !target.isAlive() || lureCooldown > 0 || target.hasEffect(ModMobEffects.HAMSTRUNG)) {
			lureSpot = null;
			lureTicks = 0;
			return;
		}
		// lureTicks only counts while a spot is held; after 160 such ticks the lure is dropped and
		// the 240-tick cooldown starts.
		if (lureSpot != null && ++lureTicks > LURE_MAX_TICKS) {
			lureSpot = null;
			lureTicks = 0;
			lureCooldown = LURE_COOLDOWN_TICKS;
			return;
		}
		// The spot is recomputed every 5 ticks to follow the target.
		if (tickCount % 5 == 0) {
			lureSpot = findLureSpot(target);
			if (lureSpot == null) {
				lureTicks = 0;
			}
		}
	}

	/**
	 * Returns null when the target is nearer than 6 blocks to the ogre, when no armed trap of ours
	 * is within 20, or when the target is already within 12 of the trap. For example, with the
	 * trap at x 0, z 0 and the target at x 20, z 15, fromTrap is 25 and the spot is 9 blocks along
	 * that line, at x 7.2, z 5.4.
	 */
	private Vec3 findLureSpot(LivingEntity target) {
		if (distanceToSqr(target) < LURE_MIN_TARGET_DISTANCE * LURE_MIN_TARGET_DISTANCE) {
			return null;
		}
		// Only our own armed traps are lure points. The one nearest to the ogre is chosen.
		BogjawTrap trap = level().getEntitiesOfClass(BogjawTrap.class, getBoundingBox().inflate(LURE_TRAP_SEARCH),
				candidate -> getUUID().equals(candidate.getOwnerId())
						&& candidate.getPhase() == BogjawTrap.PHASE_ARMED).stream()
				.min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
		if (trap == null) {
			return null;
		}
		double dx = target.getX() - trap.getX();
		double dz = target.getZ() - trap.getZ();
		double fromTrap = Math.sqrt(dx * dx + dz * dz);
		if (fromTrap <= LURE_ZONE_RADIUS) {
			return null;
		}
		// Wait between the trap and the target, just inside the lure zone's edge.
		double edge = LURE_ZONE_RADIUS - LURE_EDGE_INSET;
		return new Vec3(trap.getX() + dx / fromTrap * edge, trap.getY(), trap.getZ() + dz / fromTrap * edge);
	}

	@Override
	protected Vec3 getPursuitGoalOverride(LivingEntity target) {
		return skirmishTicks > 0 ? retreatSpot : lureSpot;
	}

	/**
	 * Stows the knife after KNIFE_STOW_TICKS ticks with no target and no running action; any
	 * target or action restarts the count.
	 */
	private void tickKnife() {
		if (!isKnifeOut()) {
			return;
		}
		if (getTarget() != null || isMidAction()) {
			knifeIdleTicks = 0;
			return;
		}
		if (++knifeIdleTicks >= KNIFE_STOW_TICKS) {
			entityData.set(DATA_KNIFE_OUT, false);
			knifeIdleTicks = 0;
		}
	}

	/**
	 * A spent trap returns to the back when its rearm countdown reaches 0. A held trap goes back
	 * on the back after TRAP_HOLD_TICKS ticks outside an action, which is when it is neither
	 * thrown nor used.
	 */
	private void tickTrapSupply() {
		int state = getTrapState();
		if (state == TRAP_GONE) {
			// The countdown is only decremented while it is above 0.
			if (trapRearmTicks > 0 && --trapRearmTicks == 0) {
				setTrapState(TRAP_ON_BACK);
			}
		} else if (state == TRAP_IN_HAND && !isMidAction()) {
			if (heldTrapTicks > 0 && --heldTrapTicks == 0) {
				setTrapState(TRAP_ON_BACK);
			}
		}
	}

	/**
	 * A trap action is only ready with a live, visible target within TRAP_RANGE and no action
	 * running. A trap in hand is ready at once; a trap on the back rolls 1 in 6 per tick, but only
	 * at 8 blocks or more.
	 */
	private void tickTrapActionReady() {
		LivingEntity target = getTarget();
		int state = getTrapState();
		if (isMidAction() || state == TRAP_GONE || target == null || !target.isAlive()
				|| distanceToSqr(target) > TRAP_RANGE * TRAP_RANGE || !getSensing().hasLineOfSight(target)) {
			trapActionReady = false;
		} else if (state == TRAP_IN_HAND) {
			trapActionReady = true;
		} else {
			// Once ready it stays ready; the roll only runs while not yet ready.
			if (!trapActionReady && distanceToSqr(target) >= TRAP_MIN_RANGE * TRAP_MIN_RANGE) {
				trapActionReady = getRandom().nextInt(TRAP_ROLL_ODDS) == 0;
			}
		}
	}

	private boolean isMidAction() {
		return activeAttackId != 0;
	}

	/**
	 * Every attack except deploy and lob counts as walking, including grab, bite and knife draw,
	 * and so plays on the overlay controller.
	 */
	private static boolean isWalkingAttack(int attackId) {
		return attackId != 0 && !isPlantedAction(attackId);
	}

	private static boolean isPlantedAction(int attackId) {
		return attackId == ATTACK_ID_DEPLOY || attackId == ATTACK_ID_LOB;
	}

	@Override
	protected boolean wantsImmediateAttack() {
		if (isMidAction() || getTarget() == null) {
			return false;
		}
		boolean hurtPastTheLine = !isKnifeOut() && getHealth() <= getMaxHealth() * KNIFE_HEALTH_FRACTION;
		// Place the trap as soon as the retreat has ended.
		return hurtPastTheLine
				|| (placeTrapNext && skirmishTicks == 0);
	}

	@Override
	protected MeleeAttackPlan startMeleeAttack() {
		if (!isKnifeOut() && getHealth() <= getMaxHealth() * KNIFE_HEALTH_FRACTION) {
			trapActionReady = false;
			playAttackAnimation(ATTACK_ID_KNIFE_PULL_OUT);
			strikeDelayTicks = KNIFE_DRAW_TICK;
			return new MeleeAttackPlan(KNIFE_PULL_OUT_RECOVERY_TICKS,
					KNIFE_PULL_OUT_ANIMATION_TICKS, List.of());
		}
		if (placeTrapNext && getTrapState() == TRAP_ON_BACK) {
			// Skirmish retreat ended: set a trap from the retreat point.
			placeTrapNext = false;
			trapActionReady = false;
			return startDeploy();
		}
		int state = getTrapState();
		if (trapActionReady && state == TRAP_IN_HAND) {
			trapActionReady = false;
			playAttackAnimation(ATTACK_ID_LOB);
			strikeDelayTicks = LOB_RELEASE_TICK;
			return new MeleeAttackPlan(TRAP_ACTION_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS,
					List.of());
		}
		if (trapActionReady && state == TRAP_ON_BACK) {
			trapActionReady = false;
			if (getRandom().nextFloat() < DEPLOY_CHANCE) {
				return startDeploy();
			}
			playAttackAnimation(ATTACK_ID_GRAB);
			strikeDelayTicks = GRAB_SWAP_TICK;
			return new MeleeAttackPlan(GRAB_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS, List.of());
		}
		if (getRandom().nextInt(BITE_ODDS) == 0) {
			playAttackAnimation(ATTACK_ID_BITE);
			strikeDelayTicks = BITE_IMPACT_TICK;
			return new MeleeAttackPlan(BITE_RECOVERY_TICKS, BITE_ANIMATION_TICKS, List.of());
		}
		if (isKnifeOut() && getRandom().nextBoolean()) {
			playAttackAnimation(ATTACK_ID_KNIFE_SLASH);
			strikeDelayTicks = KNIFE_IMPACT_TICK;
		} else {
			playAttackAnimation(isKnifeOut() || getRandom().nextBoolean() ? ATTACK_ID_SWING_LEFT : ATTACK_ID_SWING_RIGHT);
			strikeDelayTicks = SWING_IMPACT_TICK;
		}
		return new MeleeAttackPlan(SWING_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS, List.of());
	}

	/**
	 * A planted action, so path finding and horizontal motion stop at once, keeping vertical
	 * motion.
	 */
	private MeleeAttackPlan startDeploy() {
		playAttackAnimation(ATTACK_ID_DEPLOY);
		strikeDelayTicks = DEPLOY_PLACE_TICK;
		getNavigation().stop();
		setDeltaMovement(0.0D, getDeltaMovement().y, 0.0D);
		return new MeleeAttackPlan(TRAP_ACTION_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS, List.of());
	}

	/**
	 * Only the server writes the synced id and start tick, but the local id is always set so the
	 * server's own checks see the action.
	 */
	private void playAttackAnimation(int attackId) {
		if (!level().isClientSide) {
			entityData.set(DATA_ATTACK_ID, attackId);
			entityData.set(DATA_ATTACK_START_TICK, level().getGameTime());
		}
		activeAttackId = attackId;
	}

	@Override
	protected void onMeleeAttackPlanFinished() {
		activeAttackId = 0;
		super.onMeleeAttackPlanFinished();
		if (!level().isClientSide) {
			entityData.set(DATA_ATTACK_ID, 0);
			entityData.set(DATA_ATTACK_START_TICK, 0L);
		}
	}

	/**
	 * Length of each one-shot for the animation states; all ids not listed use
	 * ATTACK_ANIMATION_TICKS.
	 */
	private int getAttackAnimationTicks(int attackId) {
		return switch (attackId) {
			case ATTACK_ID_KNIFE_PULL_OUT -> KNIFE_PULL_OUT_ANIMATION_TICKS;
			case ATTACK_ID_BITE -> BITE_ANIMATION_TICKS;
			default -> ATTACK_ANIMATION_TICKS;
		};
	}

	/**
	 * The default covers ATTACK_ID_SWING_LEFT.
	 */
	private RawAnimation getAttackAnimation(int attackId) {
		return switch (attackId) {
			case ATTACK_ID_SWING_RIGHT -> SWING_2;
			case ATTACK_ID_GRAB -> GRAB;
			case ATTACK_ID_DEPLOY -> DEPLOY;
			case ATTACK_ID_LOB -> LOB;
			case ATTACK_ID_KNIFE_PULL_OUT -> KNIFE_PULL_OUT;
			case ATTACK_ID_KNIFE_SLASH -> KNIFE_SLASH;
			case ATTACK_ID_BITE -> BITE;
			default -> SWING_1;
		};
	}

	/**
	 * Counts down to the impact tick of the running action. If the action has already finished,
	 * the pending strike is cancelled and never fires.
	 */
	private void tickStrike() {
		if (strikeDelayTicks < 0) {
			return;
		}
		if (activeAttackId == 0) {
			strikeDelayTicks = -1;
			return;
		}
		if (strikeDelayTicks-- == 0) {
			strikeDelayTicks = -1;
			onStrike();
		}
	}

	/**
	 * Applies the effect of the action at its impact tick; only swings and knife slashes may
	 * follow with a retreat. A grab puts the trap in hand and starts its hold countdown.
	 */
	private void onStrike() {
		switch (activeAttackId) {
			case ATTACK_ID_SWING_LEFT -> {
				performSwing(-1.0D, SWING_DAMAGE_MULTIPLIER);
				maybeStartSkirmish();
			}
			case ATTACK_ID_SWING_RIGHT -> {
				performSwing(1.0D, SWING_DAMAGE_MULTIPLIER);
				maybeStartSkirmish();
			}
			case ATTACK_ID_DEPLOY -> placeTrap();
			case ATTACK_ID_LOB -> throwTrap();
			case ATTACK_ID_BITE -> performBite();
			case ATTACK_ID_GRAB -> {
				setTrapState(TRAP_IN_HAND);
				heldTrapTicks = TRAP_HOLD_TICKS;
				level().playSound(null, getX(), getY(), getZ(), SoundEvents.CHAIN_PLACE, SoundSource.HOSTILE, 1.0F,
						0.7F);
			}
			case ATTACK_ID_KNIFE_PULL_OUT -> {
				entityData.set(DATA_KNIFE_OUT, true);
				level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.CHAIN_PLACE, SoundSource.HOSTILE, 1.0F,
						1.6F);
				level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
						SoundSource.HOSTILE, 0.6F, 1.5F);
			}
			case ATTACK_ID_KNIFE_SLASH -> {
				performKnifeSlash();
				maybeStartSkirmish();
			}
			default -> {
			}
		}
	}

	/**
	 * rightSign of -1 places the impact on the ogre's left, and +1 on its right. Candidates are
	 * gathered in a box from 1 below to 3 above the ogre's feet and then filtered to the swing
	 * radius horizontally.
	 */
	private void performSwing(double rightSign, float damageMultiplier) {
		if (!(level() instanceof ServerLevel serverLevel)) {
			return;
		}
		Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).normalize();
		// Perpendicular to forward in the horizontal plane, from (-z, 0, x).
		Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
		Vec3 impact = position().add(forward.scale(SWING_REACH)).add(right.scale(SWING_SIDE_OFFSET * rightSign));
		double radiusSqr = (double) SWING_RADIUS * SWING_RADIUS;
		List<LivingEntity> candidates = level().getEntitiesOfClass(
				LivingEntity.class,
				new AABB(
						impact.x - SWING_RADIUS,
						getY() - 1.0D,
						impact.z - SWING_RADIUS,
						impact.x + SWING_RADIUS,
						getY() + 3.0D,
						impact.z + SWING_RADIUS),
				candidate -> candidate != this
						&& candidate.isAlive()
						&& canAttackOgreTarget(candidate));
		for (LivingEntity target : candidates) {
			double dx = target.getX() - impact.x;
			double dz = target.getZ() - impact.z;
			double distanceSqr = dx * dx + dz * dz;
			if (distanceSqr > radiusSqr) {
				continue;
			}
			float falloff = areaFalloff(Math.sqrt(distanceSqr), SWING_RADIUS, 0.30F);
			// Knockback is only applied to targets the hurt call reports as damaged.
			if (!doScaledHurtTarget(target, damageMultiplier * falloff)) {
				continue;
			}
			// A target almost at the impact centre is pushed along forward, since normalizing a
			// near-zero offset has no direction.
			Vec3 away = distanceSqr < 1.0E-3D ? forward : new Vec3(dx, 0.0D, dz).normalize();
			double carried = 1.0D - Mth.clamp(target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 0.0D, 1.0D);
			Vec3 motion = target.getDeltaMovement();
			// Falloff is floored at 0.7 for the push, then scaled by the share of knockback the
			// target does not resist. For example, resistance 0.4 and falloff 0.5 give 0.75 × 0.7
			// × 0.6 = 0.315.
			double push = SWING_PUSH * Math.max(falloff, 0.7F) * carried;
			// Vertical speed is raised to at least 0.25 times the carried share but never lowered.
			target.setDeltaMovement(away.x * push, Math.max(motion.y, 0.25D * carried), away.z * push);
			target.hasImpulse = true;
		}
		playSwingImpact(serverLevel, impact);
	}

	/**
	 * Hits at most one victim, the candidate horizontally nearest the jaws point, whose own Y is
	 * used so height is ignored. The bite sounds play even when nothing is hit.
	 */
	private void performBite() {
		Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).normalize();
		Vec3 jaws = position().add(forward.scale(BITE_REACH));
		List<LivingEntity> candidates = level().getEntitiesOfClass(
				LivingEntity.class,
				new AABB(
						jaws.x - BITE_RADIUS,
						getY() - 1.0D,
						jaws.z - BITE_RADIUS,
						jaws.x + BITE_RADIUS,
						getY() + 3.0D,
						jaws.z + BITE_RADIUS),
				candidate -> candidate != this
						&& candidate.isAlive()
						&& canAttackOgreTarget(candidate));
		LivingEntity victim = candidates.stream()
				.min(Comparator.comparingDouble(target -> target.distanceToSqr(jaws.x, target.getY(), jaws.z)))
				.orElse(null);
		level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.FOX_BITE, SoundSource.HOSTILE, 0.85F, 0.6F);
		level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.GENERIC_EAT, SoundSource.HOSTILE, 0.35F, 0.55F);
		// Crippling and regeneration only follow a bite the hurt call reports as landed.
		if (victim == null || !doScaledHurtTarget(victim, BITE_DAMAGE_MULTIPLIER, BITE_ARMOR_PIERCE_FRACTION)) {
			return;
		}
		// A landed bite cripples the victim and regenerates the ogre.
		CombatEffects.applyCrippled(victim, Config.CRIPPLED_BITE_DURATION_TICKS.get(), this);
		addEffect(new MobEffectInstance(MobEffects.REGENERATION, BITE_REGENERATION_TICKS, 2));
	}

	/**
	 * Same box-then-radius search as a swing, but always offset to the right and with a tighter
	 * radius. Every damaged target also gets a knife cut.
	 */
	private void performKnifeSlash() {
		if (!(level() instanceof ServerLevel serverLevel)) {
			return;
		}
		Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).normalize();
		Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
		Vec3 impact = position().add(forward.scale(KNIFE_REACH)).add(right.scale(SWING_SIDE_OFFSET));
		boolean cut = false;
		List<LivingEntity> candidates = level().getEntitiesOfClass(
				LivingEntity.class,
				new AABB(
						impact.x - KNIFE_RADIUS,
						getY() - 1.0D,
						impact.z - KNIFE_RADIUS,
						impact.x + KNIFE_RADIUS,
						getY() + 3.0D,
						impact.z + KNIFE_RADIUS),
				candidate -> candidate != this
						&& candidate.isAlive()
						&& canAttackOgreTarget(candidate));
		for (LivingEntity target : candidates) {
			double dx = target.getX() - impact.x;
			double dz = target.getZ() - impact.z;
			double distance = Math.sqrt(dx * dx + dz * dz);
			if (distance > KNIFE_RADIUS) {
				continue;
			}
			float falloff = areaFalloff(distance, KNIFE_RADIUS, OgreDamage.ARC_EDGE_SHARE);
			if (!doScaledHurtTarget(target, KNIFE_DAMAGE_MULTIPLIER * falloff)) {
				continue;
			}
			SkinningKnifeItem.applyKnifeCut(target, this);
			cut = true;
		}
		// Sweep sound and particle on every slash; the crit sound and spray only when something was cut.
		serverLevel.playSound(null, impact.x, impact.y + 1.0D, impact.z, SoundEvents.PLAYER_ATTACK_SWEEP,
				SoundSource.HOSTILE, 1.1F, 1.25F);
		serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, impact.x, impact.y + 1.0D, impact.z,
				1, 0.0D, 0.0D, 0.0D, 0.0D);
		if (cut) {
			serverLevel.playSound(null, impact.x, impact.y + 1.0D, impact.z, SoundEvents.PLAYER_ATTACK_CRIT,
					SoundSource.HOSTILE, 0.8F, 1.3F);
			serverLevel.sendParticles(ParticleTypes.CRIT, impact.x, impact.y + 1.0D, impact.z,
					12, 0.3D, 0.3D, 0.3D, 0.4D);
		}
	}

	/**
	 * getSmackPower of 1.15 gives a strong-hit volume of 0.92 and a pitch of about 0.652, and
	 * slam-layer arguments of 0.6325 and 0.0925.
	 */
	private void playSwingImpact(ServerLevel serverLevel, Vec3 impact) {
		float power = getSmackPower();
		serverLevel.playSound(null, impact.x, impact.y, impact.z, SoundEvents.PLAYER_ATTACK_STRONG,
				SoundSource.HOSTILE, 0.8F * power, 0.75F / power);
		serverLevel.playSound(null, impact.x, impact.y, impact.z, SoundEvents.MUD_HIT,
				SoundSource.HOSTILE, 0.5F * power, 0.7F);
		playSlamLayers(impact, 0.55F * power, 0.10F - 0.05F * (power - 1.0F));
		spawnSmackGroundImpact(serverLevel, impact);
	}

	@Override
	protected float getSmackPower() {
		return 1.15F;
	}

	/**
	 * Sets the trap 1.7 blocks ahead and 0.3 to the left, then spends the trap.
	 */
	private void placeTrap() {
		Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).normalize();
		Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
		Vec3 spot = position().add(forward.scale(1.7D)).subtract(right.scale(0.3D));
		Vec3 from = new Vec3(spot.x, getY() + 1.0D, spot.z);
		// Casts from 1 block above the spot down 4 blocks against block colliders, ignoring
		// fluids, to find the ground.
		net.minecraft.world.phys.BlockHitResult ground = level().clip(new net.minecraft.world.level.ClipContext(
				from, from.add(0.0D, -4.0D, 0.0D), net.minecraft.world.level.ClipContext.Block.COLLIDER,
				net.minecraft.world.level.ClipContext.Fluid.NONE, this));
		// When nothing is hit, the ogre's own Y is used.
		double y = ground.getType() == net.minecraft.world.phys.HitResult.Type.MISS ? getY() : ground.getLocation().y;
		spawnTrap(BogjawTrap.placed(level(), this, new Vec3(spot.x, y, spot.z)));
		spendTrap();
	}

	/**
	 * Launches the trap from the left hand at the live target's feet, or 8 blocks ahead with no
	 * live target, then spends the trap.
	 */
	private void throwTrap() {
		Vec3 forward = Vec3.directionFromRotation(0.0F, getYRot()).normalize();
		Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
		Vec3 hand = position()
				.add(forward.scale(0.9D))
				.subtract(right.scale(1.0D))
				.add(0.0D, 1.9D, 0.0D);
		LivingEntity target = getTarget();
		Vec3 goal = target != null && target.isAlive() ? target.position()
				: position().add(forward.scale(8.0D));
		double dx = goal.x - hand.x;
		double dz = goal.z - hand.z;
		// For example, 14 blocks gives 20 ticks; 3 blocks gives ceil(4.29), which is 5 and is
		// raised to the minimum of 10.
		int flightTicks = Mth.clamp((int) Math.ceil(Math.sqrt(dx * dx + dz * dz) / THROW_SPEED), 10, 40);
		// Chosen so that hand.y + n·vy − GRAVITY·n(n−1)/2 equals goal.y + 0.15 after n ticks,
		// while the horizontal velocity covers dx and dz in exactly n ticks.
		double vy = ((goal.y + 0.15D) - hand.y + BogjawTrap.GRAVITY * flightTicks * (flightTicks - 1) / 2.0D)
				/ flightTicks;
		spawnTrap(BogjawTrap.thrown(level(), this, hand, new Vec3(dx / flightTicks, vy, dz / flightTicks)));
		level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
				SoundSource.HOSTILE, 1.0F, 0.6F);
		level().playSound(null, getX(), getY() + 1.5D, getZ(), SoundEvents.CHAIN_BREAK,
				SoundSource.HOSTILE, 0.8F, 0.8F);
		spendTrap();
	}

	/**
	 * Adds the trap and then trims our unclamped traps within 64 blocks down to MAX_LIVE_TRAPS.
	 */
	private void spawnTrap(BogjawTrap trap) {
		level().addFreshEntity(trap);
		// Only MAX_LIVE_TRAPS of our traps stay live at once; the oldest are discarded first.
		List<BogjawTrap> mine = new ArrayList<>(level().getEntitiesOfClass(BogjawTrap.class,
				getBoundingBox().inflate(64.0D),
				candidate -> getUUID().equals(candidate.getOwnerId())
						&& candidate.getPhase() != BogjawTrap.PHASE_CLAMPED));
		// Sorting by tickCount from high to low puts the oldest first, and the new trap with the
		// lowest count last, so it is kept.
		mine.sort(Comparator.comparingInt((BogjawTrap candidate) -> candidate.tickCount).reversed());
		// Clamped traps are not counted. Only traps within 64 blocks are seen, so traps farther
		// away are never discarded here.
		while (mine.size() > MAX_LIVE_TRAPS) {
			mine.remove(0).discard();
		}
	}

	/**
	 * Starts the 160-tick rearm and clears any held-trap countdown.
	 */
	private void spendTrap() {
		setTrapState(TRAP_GONE);
		trapRearmTicks = TRAP_REARM_TICKS;
		heldTrapTicks = 0;
	}

	@Override
	protected double getMeleeAttackReachSqr(LivingEntity target) {
		double reach = trapActionReady ? TRAP_RANGE : SWING_START_RANGE;
		return reach * reach;
	}

	@Override
	protected boolean isAttackCommitted() {
		return activeAttackId != 0;
	}

	@Override
	protected boolean shouldFaceMeleeTarget(LivingEntity target) {
		return true;
	}

	@Override
	protected boolean canCombatWalkDuringAttack() {
		return isWalkingAttack(activeAttackId);
	}

	@Override
	protected boolean keepsMovingThroughAttackRange() {
		return true;
	}

	@Override
	protected boolean shouldApproachDuringMeleeRecovery() {
		return true;
	}

	@Override
	protected boolean shouldUseCombatWalk(
			LivingEntity target,
			boolean closeEnoughToAttack,
			int ticksUntilNextAttack,
			boolean currentlyCombatWalking) {
		// Keeps combat walking whenever a live target exists, except during the two planted
		// actions.
		return target != null && target.isAlive() && (!isMidAction() || isWalkingAttack(activeAttackId));
	}

	@Override
	protected double getCombatWalkSpeedModifier() {
		return COMBAT_WALK_SPEED;
	}

	@Override
	protected boolean shouldHoldCombatSpacing(LivingEntity target) {
		double x = target.getX() - getX();
		double z = target.getZ() - getZ();
		double preferred = (getBbWidth() + target.getBbWidth()) * 0.5D + COMBAT_WALK_TARGET_GAP;
		return x * x + z * z <= preferred * preferred
				&& Math.abs(target.getY() - getY()) <= COMBAT_WALK_MAX_VERTICAL_DIFFERENCE;
	}

	@Override
	protected boolean shouldDirectlyTrackMeleeTargetWhilePursuing() {
		return false;
	}

	@Override
	protected boolean shouldStayStationaryDuringMeleeAttack() {
		return isPlantedAction(activeAttackId);
	}

	@Override
	protected double getMeleePursuitSpeedModifier() {
		return 1.0D;
	}

	@Override
	protected double getWanderSpeedModifier() {
		return 0.411764705882353D;
	}

	@Override
	protected int getPathRecalculationTicks() {
		return 6 + getRandom().nextInt(4);
	}

	@Override
	public boolean canDisableShield() {
		return activeAttackId == ATTACK_ID_SWING_LEFT
				|| activeAttackId == ATTACK_ID_SWING_RIGHT
				|| activeAttackId == ATTACK_ID_BITE
				|| super.canDisableShield();
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource damageSource) {
		return ModSoundEvents.OGRE_TRAPPER_HURT.get();
	}

	@Override
	protected SoundEvent getAmbientSound() {
		return ModSoundEvents.OGRE_TRAPPER_IDLE.get();
	}

	@Override
	protected SoundEvent getDeathSound() {
		return ModSoundEvents.OGRE_TRAPPER_DEATH.get();
	}

	public float getVoicePitch() {
		return 1.0F;
	}

	@Override
	protected boolean usesAnimatedFootsteps() {
		return true;
	}

	@Override
	protected float getStepVolumeMultiplier() {
		return 1.2F;
	}

	/**
	 * Plays a step sound plus the block's own step sound locally, sharing one random pitch
	 * variation of up to 0.08; it is skipped in the air, in water or when silent.
	 */
	private void playFootfall() {
		if (!onGround() || isInWater() || isSilent()) {
			return;
		}
		float variation = getRandom().nextFloat() * 0.08F;
		level().playLocalSound(getX(), getY(), getZ(), SoundEvents.WARDEN_STEP,
				SoundSource.HOSTILE, 0.5F, 0.95F + variation, false);
		BlockPos ground = getOnPos();
		net.minecraft.world.level.block.SoundType surface = level().getBlockState(ground)
				.getSoundType(level(), ground, this);
		level().playLocalSound(getX(), getY(), getZ(), surface.getStepSound(),
				SoundSource.HOSTILE, 0.55F, 0.80F + variation, false);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new SynchronizedAnimationController<>(this, "Trapper Movement", 5,
				this::animateTrapper).withFootfalls(FOOT_CONTACTS, this::playFootfall));
		controllers.add(new SynchronizedAnimationController<>(this, "Trapper Attack Overlay", 5,
				this::animateAttackOverlay));
	}

	@Override
	public boolean isAttackOverlayVisible() {
		return attackOverlayVisible;
	}

	@Override
	public double getBoneResetTime() {
		return ATTACK_OVERLAY_FADE_OUT_TICKS * 1.5D;
	}

	/**
	 * Feeds the overlay state only walking attacks, passing 0 otherwise, so planted actions never
	 * show here; any visual id above 0 means a one-shot is still playing.
	 */
	private PlayState animateAttackOverlay(AnimationState<OgreTrapper> state) {
		state.setControllerSpeed(1.0F);
		if (isDeadOrDying()) {
			visualOverlayOneShot.clear();
			attackOverlayVisible = false;
			return PlayState.STOP;
		}
		int syncedAttackId = entityData.get(DATA_ATTACK_ID);
		boolean overlayAttack = isWalkingAttack(syncedAttackId);
		int visualAttackId = visualOverlayOneShot.update(state.getController(),
				overlayAttack ? syncedAttackId : 0,
				overlayAttack ? entityData.get(DATA_ATTACK_START_TICK) : 0L,
				this::getAttackAnimationTicks, level().getGameTime());
		attackOverlayVisible = visualAttackId > 0;
		return attackOverlayVisible ? state.setAndContinue(getAttackAnimation(visualAttackId)) : PlayState.STOP;
	}

	/**
	 * Plays planted one-shots first. Otherwise an aggressive or running ogre uses COMBAT_WALK or
	 * IDLE, a moving calm ogre uses WALK, and a resting one uses IDLE or its variant.
	 */
	private PlayState animateTrapper(AnimationState<OgreTrapper> state) {
		if (isDeadOrDying()) {
			visualOneShot.clear();
			state.setControllerSpeed(1.0F);
			return state.setAndContinue(IDLE);
		}
		int syncedAttackId = entityData.get(DATA_ATTACK_ID);
		boolean overlayAttack = isWalkingAttack(syncedAttackId);
		// Mirrors the overlay: walking attacks are hidden here by passing 0.
		int visualAttackId = visualOneShot.update(state.getController(),
				overlayAttack ? 0 : syncedAttackId,
				overlayAttack ? 0L : entityData.get(DATA_ATTACK_START_TICK),
				this::getAttackAnimationTicks, level().getGameTime());
		if (visualAttackId > 0) {
			return state.setAndContinue(getAttackAnimation(visualAttackId));
		}
		if (isAggressive() || this.isRunMovementState()) {
			idleAnimationTicks = 0;
			idleVariantTicks = 0;
			return state.setAndContinue(isMovingForAnimation(state) ? COMBAT_WALK : IDLE);
		}
		if (isMovingForAnimation(state)) {
			idleAnimationTicks = 0;
			idleVariantTicks = 0;
			return state.setAndContinue(WALK);
		}
		updateIdleAnimationTimers(state);
		return state.setAndContinue(idleVariantTicks > 0 ? activeIdleAnimation : IDLE);
	}

	/**
	 * Reports moving for up to 4 ticks after motion stops, so brief stalls do not flicker to the
	 * idle animation.
	 */
	private boolean isMovingForAnimation(AnimationState<OgreTrapper> state) {
		boolean moving = state.isMoving()
				|| getDeltaMovement().horizontalDistanceSqr() > 1.0E-6D;
		long now = level().getGameTime();
		if (moving) {
			lastMovingAnimationTick = now;
			return true;
		}
		return now - lastMovingAnimationTick <= MOVEMENT_ANIMATION_GRACE_TICKS;
	}

	/**
	 * Advances the idle timers at most once per tick, by the ticks missed since the last update,
	 * at least 1.
	 */
	private void updateIdleAnimationTimers(AnimationState<OgreTrapper> state) {
		if (lastAnimationTick == tickCount) {
			return;
		}
		int tickDelta = lastAnimationTick < 0 ? 1 : Math.max(1, tickCount - lastAnimationTick);
		lastAnimationTick = tickCount;
		if (idleVariantTicks > 0) {
			idleVariantTicks = Math.max(0, idleVariantTicks - tickDelta);
			if (idleVariantTicks <= 0) {
				activeIdleAnimation = IDLE;
				state.getController().forceAnimationReset();
			}
			return;
		}
		idleAnimationTicks += tickDelta;
		// After 160 idle ticks, each update has a 1-in-180 chance to start IDLE_2 for 80 ticks;
		// the controller is reset so the new loop starts at once.
		if (idleAnimationTicks >= 160 && getRandom().nextInt(180) == 0) {
			idleAnimationTicks = 0;
			idleVariantTicks = IDLE_VARIANT_TICKS;
			activeIdleAnimation = IDLE_2;
			state.getController().forceAnimationReset();
		}
	}
}
