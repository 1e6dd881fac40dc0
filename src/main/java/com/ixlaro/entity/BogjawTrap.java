package com.ixlaro.entity;

import com.ixlaro.ModEntities;
import com.ixlaro.ModItems;
import com.ixlaro.effect.BleedingEffect;
import com.ixlaro.tribute.TributeManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Bẫy hàm kẹp: bay khi bị ném, lắp khi chạm đất, rồi kẹp sinh vật bước vào vùng kích hoạt.
 */
public class BogjawTrap extends Entity implements GeoEntity {

	/** Giai đoạn luân chuyển — đồng bộ client để đổi animation. */
	public static final int PHASE_FLYING = 0, PHASE_DEPLOYING = 1, PHASE_ARMED = 2, PHASE_CLAMPED = 3;
	/**
	 * Synced phase, 0 to 3. A phase read from a save is not range-checked, so tick and animate
	 * send unknown values to their default branches.
	 */
	private static final EntityDataAccessor<Integer> DATA_PHASE =
			SynchedEntityData.defineId(BogjawTrap.class, EntityDataSerializers.INT);

	/** Mob bị coi là "ogre" (theo tag). */
	private static final net.minecraft.tags.TagKey<EntityType<?>> OGRES =
			net.minecraft.tags.TagKey.create(net.minecraft.core.registries.Registries.ENTITY_TYPE,
					net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
							"ixlaro", "ogres"));

	/**
	 * Shown by animate's default branch, so a flying trap and any unknown phase loop "clamped".
	 */
	private static final RawAnimation CLAMPED = RawAnimation.begin().thenLoop("clamped");
	// Đã lắp: chạy deployed một lượt rồi lặp idle.
	private static final RawAnimation DEPLOYED = RawAnimation.begin().thenPlay("deployed").thenLoop("idle");
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
	// "clamp": sập rồi lặp clamped.
	private static final RawAnimation CLAMP = RawAnimation.begin().thenPlay("clamp").thenLoop("clamped");

	/** Trọng lực khi bay (mỗi tick). */
	public static final double GRAVITY = 0.08D;
	/** Số tick lắp trước khi vào thế chờ. */
	private static final int DEPLOY_TICKS = 6;
	/** Trần thời gian bay; hết thì coi như chạm đất. */
	private static final int MAX_FLIGHT_TICKS = 120;
	/** Nằm chờ quá lâu không kích thì mục. */
	private static final int ARMED_LIFETIME_TICKS = 6000;
	/** Sau khi kẹp, mục sau từng này tick. */
	private static final int CLAMPED_LIFETIME_TICKS = 100;
	/** Thời gian giữ nạn nhân (tick). */
	private static final int HOLD_TICKS = 50;
	/** Sát thương khi sập. */
	private static final float CLAMP_DAMAGE = 14.0F;
	/** Sát thương khi rơi trúng. */
	private static final float IMPACT_DAMAGE = 8.0F;

	/** Tick (trong giai đoạn kẹp) lúc hàm sập gây sát thương. */
	private static final int CLAMP_IMPACT_TICK = 3;
	/** Bán kính vùng kích hoạt; cũng là bán kính vẽ viền. */
	private static final double TRIGGER_RADIUS = 1.5D;
	/** Hạt bụi đỏ vẽ viền vùng kích hoạt. */
	private static final net.minecraft.core.particles.DustParticleOptions TRIGGER_MARK =
			new net.minecraft.core.particles.DustParticleOptions(new org.joml.Vector3f(0.85F, 0.15F, 0.1F), 0.6F);

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/** UUID các sinh vật đang bị kẹp. */
	private final List<UUID> held = new java.util.ArrayList<>();

	/**
	 * Null only when a save carried no Owner tag.
	 */
	private UUID ownerId;

	/** Bẫy của người chơi (hoặc của ogre quân đồng minh). */
	private boolean playerOwned;
	/** Chủ của ogre quân đồng minh đã đặt bẫy; null nếu không có. */
	private UUID masterId;
	/**
	 * Reset by setPhase and saved, so timers resume after a reload. Incremented before the phase
	 * switch, so a phase's first tick sees 1.
	 */
	private int phaseTicks;
	/** Chỉ đập một lần khi đang bay. */
	private boolean hitSomeone;

	public BogjawTrap(EntityType<? extends BogjawTrap> type, Level level) {
		super(type, level);
		// Rendered even when the bounding box is outside the view.
		noCulling = true;
	}

	/** Ném: bay theo vận tốc, xoay theo người ném. */
	public static BogjawTrap thrown(Level level, LivingEntity owner, Vec3 pos, Vec3 velocity) {
		BogjawTrap trap = new BogjawTrap(ModEntities.BOGJAW_TRAP.get(), level);
		trap.ownerId = owner.getUUID();
		// Traps from allied army ogres count as player-owned. masterId then points at the army
		// owner for friend checks.
		trap.playerOwned = owner instanceof Player
				|| (owner instanceof OgreGrunt g && g.isArmyAlly());
		trap.masterId = (owner instanceof OgreGrunt g && g.isArmyAlly()) ? g.getArmyOwnerId() : null;
		trap.setPos(pos);
		// Starts in PHASE_FLYING, the synced default.
		trap.setDeltaMovement(velocity);
		trap.setYRot(owner.getYRot());
		return trap;
	}

	/** Đặt tại chỗ: bỏ qua giai đoạn bay, bắt đầu lắp ngay. */
	public static BogjawTrap placed(Level level, LivingEntity owner, Vec3 pos) {
		BogjawTrap trap = new BogjawTrap(ModEntities.BOGJAW_TRAP.get(), level);
		trap.ownerId = owner.getUUID();
		trap.playerOwned = owner instanceof Player
				|| (owner instanceof OgreGrunt g && g.isArmyAlly());
		trap.masterId = (owner instanceof OgreGrunt g && g.isArmyAlly()) ? g.getArmyOwnerId() : null;
		trap.setPos(pos);
		trap.setYRot(owner.getYRot());
		// Set directly, leaving phaseTicks at 0. The trap arms on its 6th tick (DEPLOY_TICKS).
		trap.entityData.set(DATA_PHASE, PHASE_DEPLOYING); // deploy → tự sang armed
		return trap;
	}

	public UUID getOwnerId() { return ownerId; }

	public int getPhase() { return entityData.get(DATA_PHASE); }

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_PHASE, PHASE_FLYING);
	}

	@Override
	public void tick() {
		super.tick();
		phaseTicks++;
		switch (getPhase()) {
			case PHASE_FLYING -> tickFlight();
			case PHASE_DEPLOYING -> {
				// Only the server advances phases. Clients follow through the synced DATA_PHASE.
				if (!level().isClientSide && phaseTicks >= DEPLOY_TICKS) setPhase(PHASE_ARMED);
			}
			case PHASE_ARMED -> {
				// The client only draws the ring while armed.
				if (level().isClientSide) { markTriggerRing(); return; }
				// Nằm quá lâu → mục tại chỗ.
				if (phaseTicks > ARMED_LIFETIME_TICKS) { rustAway(); return; }
				// Kích mỗi 2 tick.
				if (tickCount % 2 == 0) clampOn(findTriggered());
			}
			// Covers CLAMPED and any out-of-range phase.
			default -> tickClamped(); // CLAMPED
		}
	}

	/** Bay: di chuyển, đập kẻ trúng đường, chạm đất (hoặc hết trần bay) thì lắp. */
	private void tickFlight() {
		Vec3 v = getDeltaMovement();
		// Moves first, so the victim check uses the new position.
		move(MoverType.SELF, v);
		if (!level().isClientSide) {
			List<LivingEntity> struck = findVictims();
			if (!struck.isEmpty()) {
				// Trúng ai thì dừng ngang, chỉ còn rơi.
				v = new Vec3(0.0D, Math.min(v.y, 0.0D), 0.0D);
				setDeltaMovement(v);
				if (!hitSomeone) {
					hitSomeone = true;
					slamInto(struck);
				}
			}
			// 120 ticks is about 6 s at 20 ticks per second. After that the trap lands wherever it
			// is, even in midair.
			if (onGround() || phaseTicks > MAX_FLIGHT_TICKS) {
				land();
				// Return skips the gravity step, so the zero velocity set by land stays.
				return;
			}
		}
		// Runs on both sides. Hitting a wall reverses and scales horizontal speed, for example x
		// 0.4 becomes -0.06.
		if (horizontalCollision) v = v.multiply(-0.15D, 1.0D, -0.15D);
		// Gravity only, with no drag.
		setDeltaMovement(v.x, v.y - GRAVITY, v.z);
	}

	/** Đòn va khi rơi trúng: sát thương, hạt crit và âm thanh. */
	private void slamInto(List<LivingEntity> victims) {
		if (!(level() instanceof net.minecraft.server.level.ServerLevel sl)) return;
		Entity owner = sl.getEntity(ownerId);
		// Falls back to generic damage when the owner isn't a loaded LivingEntity.
		net.minecraft.world.damagesource.DamageSource ds = owner instanceof LivingEntity oe
				? damageSources().mobAttack(oe) : damageSources().generic();
		for (LivingEntity v : victims) {
			v.hurt(ds, IMPACT_DAMAGE);
			sl.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
					v.getX(), v.getY() + v.getBbHeight() * 0.6D, v.getZ(), 10, 0.25D, 0.25D, 0.25D, 0.3D);
		}
		level().playSound(null, getX(), getY(), getZ(),
				SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.9F, 1.1F);
		level().playSound(null, getX(), getY(), getZ(),
				SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.HOSTILE, 1.0F, 0.7F);
	}

	/** Chạm đất: dừng, chuyển sang lắp, phát âm thanh và hạt. */
	private void land() {
		setDeltaMovement(Vec3.ZERO);
		// Forces the zeroed velocity to sync to clients.
		this.hasImpulse = true;
		setPhase(PHASE_DEPLOYING);
		level().playSound(null, getX(), getY(), getZ(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.6F, 1.3F);
		level().playSound(null, getX(), getY(), getZ(), SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.HOSTILE, 1.0F, 0.7F);
		if (level() instanceof net.minecraft.server.level.ServerLevel sl) {
			sl.sendParticles(net.minecraft.core.particles.ParticleTypes.POOF, getX(), getY() + 0.1D, getZ(), 6, 0.4D, 0.05D, 0.4D, 0.02D);
		}
	}

	/** Đổi giai đoạn và đặt lại đếm tick. Client nhận qua sync dữ liệu entity. */
	private void setPhase(int phase) {
		entityData.set(DATA_PHASE, phase);
		phaseTicks = 0;
	}

	/** Kẹp: sập ở {@link #CLAMP_IMPACT_TICK}, giữ nạn nhân tới {@link #HOLD_TICKS},
	 *  mục sau {@link #CLAMPED_LIFETIME_TICKS}. */
	private void tickClamped() {
		if (level().isClientSide) return;
		// phaseTicks equals 3 only once, so snapShut fires once, on the 3rd tick after the
		// clamping tick.
		if (phaseTicks == CLAMP_IMPACT_TICK && level() instanceof net.minecraft.server.level.ServerLevel sl) {
			snapShut(sl);
		}
		if (level() instanceof net.minecraft.server.level.ServerLevel sl) {
			for (UUID id : held) {
				// Freezing ends after HOLD_TICKS (50), but the trap stays until tick 101. Downward
				// speed is kept, so victims can fall but not jump.
				if (!(sl.getEntity(id) instanceof LivingEntity v) || !v.isAlive() || phaseTicks > HOLD_TICKS) continue;
				Vec3 vel = v.getDeltaMovement();
				v.setDeltaMovement(0.0D, Math.min(vel.y, 0.0D), 0.0D);
				if (v instanceof Mob mob) mob.getNavigation().stop();
			}
		}
		if (phaseTicks > CLAMPED_LIFETIME_TICKS) rustAway();
	}

	/** Mục: khói rồi biến mất. */
	private void rustAway() {
		if (level() instanceof net.minecraft.server.level.ServerLevel sl) {
			sl.sendParticles(net.minecraft.core.particles.ParticleTypes.POOF, getX(), getY() + 0.2D, getZ(), 8, 0.4D, 0.1D, 0.4D, 0.02D);
		}
		discard();
	}

	/** Sinh vật trong vùng kích hoạt. */
	private List<LivingEntity> findTriggered() {
		// Box spans 0.3 below to 1.2 above the trap.
		net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(
				getX() - TRIGGER_RADIUS, getY() - 0.3D, getZ() - TRIGGER_RADIUS,
				getX() + TRIGGER_RADIUS, getY() + 1.2D, getZ() + TRIGGER_RADIUS);
		return level().getEntitiesOfClass(LivingEntity.class, box,
				e -> e.distanceToSqr(getX(), e.getY(), getZ()) <= TRIGGER_RADIUS * TRIGGER_RADIUS && canClamp(e));
	}

	/** Vẽ viền vùng kích hoạt phía client: hai điểm đối xứng quay quanh tâm. */
	private void markTriggerRing() {
		if (tickCount % 2 != 0) return;
		// 0.3 rad per tick, drawn every 2nd tick. One full turn takes about 21 ticks (2π / 0.3).
		double ringAngle = tickCount * 0.3D;
		for (int i = 0; i < 2; i++) {
			double a = ringAngle + i * Math.PI;
			level().addParticle(TRIGGER_MARK, getX() + Math.cos(a) * TRIGGER_RADIUS, getY() + 0.08D,
					getZ() + Math.sin(a) * TRIGGER_RADIUS, 0.0D, 0.0D, 0.0D);
		}
	}

	/** Sinh vật chạm hộp va chạm khi bay. */
	private List<LivingEntity> findVictims() {
		double w = 0.05D;
		// Slightly larger than the trap: 0.05 sideways, 0.1 vertically.
		net.minecraft.world.phys.AABB box = getBoundingBox().inflate(w, 0.1D, w);
		return level().getEntitiesOfClass(LivingEntity.class, box, this::canClamp);
	}

	/** Có kẹp sinh vật này không. */
	boolean canClamp(LivingEntity e) {
		// OgreLord is caught only by player-owned traps, and only while canBeTrapped() is true.
		if (e instanceof OgreLord && (!playerOwned || !((OgreLord) e).canBeTrapped())) return false; // vua chỉ mắc bẫy của người chơi
		// Player-owned traps need a threat that is not a friend of the owner.
		if (playerOwned) return e.isAlive() && !e.isSpectator() && !isFriendOfOwner(e) && isThreat(e);
		// Ogre-owned traps never catch anything in the ogres tag.
		if (!e.isAlive() || e.isSpectator() || e.getType().is(OGRES)) return false;
		if (e instanceof Player pl) {
			// Ogre traps spare creative players and players at peace with the tribute system.
			return !pl.isCreative() && !(level() instanceof net.minecraft.server.level.ServerLevel sl && isAtPeaceWith(sl, pl));
		}
		return e instanceof net.minecraft.world.entity.monster.Enemy || OgreGrunt.isTerritorialInvaderType(e);
	}

	/** Chủ, thú nuôi và đồng minh của chủ — không kẹp. */
	private boolean isFriendOfOwner(LivingEntity e) {
		// The army owner for allied ogres, otherwise the thrower.
		UUID trueOwner = masterId != null ? masterId : ownerId;
		if (e instanceof net.minecraft.world.entity.decoration.ArmorStand || e.getUUID().equals(ownerId) || e.getUUID().equals(trueOwner)) return true;
		// Any owned pet is spared, whoever owns it.
		if (e instanceof net.minecraft.world.entity.OwnableEntity oe && oe.getOwnerUUID() != null) return true;
		if (e instanceof MudsnoutBoar boar && boar.isTamed()) return true;
		if (e instanceof OgreGrunt allyOgre && allyOgre.isArmyAlly() && trueOwner != null && trueOwner.equals(allyOgre.getArmyOwnerId())) return true;
		if (e instanceof net.minecraft.world.entity.animal.IronGolem ig && ig.isPlayerCreated()) return true;
		if (e instanceof Player pl && pl.isCreative()) return true;
		// Đồng đội của chủ (cùng team, hoặc người chơi mà chủ không được đánh).
		if (level() instanceof net.minecraft.server.level.ServerLevel sl && trueOwner != null && sl.getEntity(trueOwner) instanceof Player player) {
			return e.isAlliedTo(player) || player.isAlliedTo(e) || (e instanceof Player other && !player.canHarmPlayer(other));
		}
		return false;
	}

	/** Chỉ kẹp kẻ thù: quái, người chơi, mob trung lập, hoặc mob đang tấn công. */
	private boolean isThreat(LivingEntity e) {
		// Ogre chỉ bị kẹp khi đang đánh.
		if (e.getType().is(OGRES)) return e instanceof Mob m && (m.isAggressive() || m.getTarget() != null);
		if (e instanceof net.minecraft.world.entity.monster.Enemy || e instanceof Player) return true;
		if (e instanceof net.minecraft.world.entity.NeutralMob || e instanceof net.minecraft.world.entity.monster.piglin.AbstractPiglin) return true;
		return e instanceof Mob m && (m.isAggressive() || m.getTarget() != null);
	}

	/** Người chơi đã cống nạp, chưa khiêu khích, và ogre chủ bẫy không đang nhắm vào họ. */
	private boolean isAtPeaceWith(net.minecraft.server.level.ServerLevel sl, Player player) {
		// The thrower's current target overrides tribute peace.
		boolean ownerTargetsPlayer = ownerId != null && sl.getEntity(ownerId) instanceof OgreGrunt og && og.getTarget() == player;
		return TributeManager.isAppeased(sl, player.getUUID())
				&& !TributeManager.isProvoked(sl, player.getUUID()) && !ownerTargetsPlayer;
	}

	/** Kẹp các nạn nhân; trả true nếu có ai bị kẹp. */
	private boolean clampOn(List<LivingEntity> victims) {
		// Empty list or client side returns false and leaves the phase unchanged.
		if (victims.isEmpty() || !(level() instanceof net.minecraft.server.level.ServerLevel sl)) return false;
		setDeltaMovement(Vec3.ZERO);
		// Phase leaves ARMED before the loop. Everyone caught in one trigger shares this clamp,
		// and the trap cannot trigger again.
		setPhase(PHASE_CLAMPED);
		for (LivingEntity v : victims) {
			// Slowness amplifier 6 and Hamstrung both last HOLD_TICKS (50).
			int stuck = HOLD_TICKS;
			if (v instanceof OgreLord king) king.onTrapped();
			if (v instanceof OgreGrunt og) og.holdInTrap(stuck);
			v.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, stuck, 6, false, true));
			v.addEffect(new MobEffectInstance(com.ixlaro.ModMobEffects.HAMSTRUNG, stuck, 0, false, true));
			held.add(v.getUUID());
		}
		return true;
	}

	/** Hàm sập: sát thương và chảy máu cho mọi nạn nhân còn sống. */
	private void snapShut(net.minecraft.server.level.ServerLevel sl) {
		Entity owner = sl.getEntity(ownerId);
		for (UUID id : held) {
			if (!(sl.getEntity(id) instanceof LivingEntity v) || !v.isAlive()) continue;
			// Bleeding is credited to the victim itself when the owner isn't living.
			LivingEntity ownerLiving = owner instanceof LivingEntity o ? o : v;
			net.minecraft.world.damagesource.DamageSource ds = owner instanceof LivingEntity o2
					? damageSources().mobAttack(o2) : damageSources().generic();
			v.hurt(ds, CLAMP_DAMAGE);
			com.ixlaro.effect.CombatEffects.applyBleeding(v, BleedingEffect.Severity.GREATER, ownerLiving);
			sl.sendParticles(net.minecraft.core.particles.ParticleTypes.CRIT,
					v.getX(), v.getY() + 0.4D, v.getZ(), 14, 0.3D, 0.2D, 0.3D, 0.3D);
		}
		level().playSound(null, getX(), getY(), getZ(),
				SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.HOSTILE, 1.5F, 0.55F);
		level().playSound(null, getX(), getY(), getZ(),
				SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 0.5F, 1.6F);
		level().playSound(null, getX(), getY(), getZ(),
				SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.HOSTILE, 1.0F, 0.6F);
	}

	@Override
	public boolean isPickable() {
		// Only armed traps can be hit, which matches the phase check in hurt.
		return getPhase() == PHASE_ARMED;
	}

	/** Người chơi đánh bẫy đang chờ: cầm gậy thì nhặt lại, không thì có thể bị kẹp. */
	@Override
	public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
		if (level().isClientSide || getPhase() != PHASE_ARMED) return false;
		// Only hits whose direct entity is a player count. Projectiles don't.
		if (!(source.getDirectEntity() instanceof Player pl)) return false;
		if (pl.isHolding(net.minecraft.world.item.Items.STICK)) {
			net.minecraft.world.item.ItemStack back = new net.minecraft.world.item.ItemStack(ModItems.BOGJAW_TRAP.get());
			// Dropped at the player's feet when the inventory is full.
			if (!pl.getInventory().add(back)) pl.drop(back, false);
			level().playSound(null, getX(), getY(), getZ(), SoundEvents.IRON_TRAPDOOR_CLOSE, SoundSource.PLAYERS, 0.6F, 1.4F);
			discard();
			return true;
		}
		// The hit is absorbed without clamping.
		if (pl.isCreative() || pl.isSpectator()) return true;
		// Clamps the hitter without canClamp, so a player-owned trap catches even its owner. Ogre
		// traps spare appeased players.
		if (playerOwned || !(level() instanceof net.minecraft.server.level.ServerLevel sl2) || !isAtPeaceWith(sl2, pl)) {
			clampOn(List.of(pl));
		}
		return true;
	}

	@Override
	public boolean isPushedByFluid() { return false; }

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		if (ownerId != null) tag.putUUID("Owner", ownerId);
		tag.putInt("Phase", getPhase());
		tag.putInt("PhaseTicks", phaseTicks);
		tag.putBoolean("PlayerOwned", playerOwned);
		if (masterId != null) tag.putUUID("Master", masterId);
		CompoundTag heldTag = new CompoundTag();
		for (int i = 0; i < held.size(); i++) heldTag.putUUID(Integer.toString(i), held.get(i));
		tag.put("Held", heldTag);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		this.ownerId = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		this.entityData.set(DATA_PHASE, tag.getInt("Phase"));
		this.phaseTicks = tag.getInt("PhaseTicks");
		this.playerOwned = tag.getBoolean("PlayerOwned");
		this.masterId = tag.hasUUID("Master") ? tag.getUUID("Master") : null;
		CompoundTag heldTag = tag.getCompound("Held");
		for (String key : heldTag.getAllKeys()) held.add(heldTag.getUUID(key));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Zero transition ticks, so animations switch instantly on a phase change.
		controllers.add(new AnimationController<>(this, "Trap", 0, this::animate));
	}

	private PlayState animate(AnimationState<BogjawTrap> state) {
		return state.setAndContinue(switch (getPhase()) {
			case PHASE_DEPLOYING -> DEPLOYED;
			case PHASE_ARMED -> IDLE;
			case PHASE_CLAMPED -> CLAMP;
			default -> CLAMPED;
		});
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
