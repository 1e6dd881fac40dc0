package com.ixlaro.entity;

import com.ixlaro.ModItems;
import com.ixlaro.effect.BleedingEffect;
import com.ixlaro.effect.CombatEffects;
import com.ixlaro.entity.animation.CanonicalOneShotState;
import com.ixlaro.entity.animation.SynchronizedAnimationController;
import com.ixlaro.tribute.QuestManager;
import com.ixlaro.tribute.TributeManager;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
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
 * The ogre grunt and the base of every ogre. It brings the shared melee system (attack plans with
 * scheduled hits, smacks with area falloff, armour-piercing scaled hurts, combat walk, spacing and
 * pursuit), the ogre side's army and territory rules, trap holds, trap-aware pathing, outpost and
 * errand state, and the grunt's GeckoLib animation (movement loop plus an attack overlay).
 */
public class OgreGrunt extends Monster implements GeoEntity {
    private static final EntityDataAccessor<Integer> DATA_ARMOR_VARIANT =
            SynchedEntityData.defineId(OgreGrunt.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> DATA_ATTACK_ID =
            SynchedEntityData.defineId(OgreGrunt.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Long> DATA_ATTACK_START =
            SynchedEntityData.defineId(OgreGrunt.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Boolean> DATA_RUN =
            SynchedEntityData.defineId(OgreGrunt.class, EntityDataSerializers.BOOLEAN);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("IDLE");
    private static final RawAnimation RARE_IDLE = RawAnimation.begin().thenLoop("IDLE2");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("WALK");
    private static final RawAnimation CHASE = RawAnimation.begin().thenLoop("COMBAT WALK");
    private static final RawAnimation SWING_1 = RawAnimation.begin().thenPlay("REGULAR_ATTACK_1");
    private static final RawAnimation SWING_2 = RawAnimation.begin().thenPlay("REGULAR_ATTACK_2");
    /** Keys match the loop names of WALK and CHASE. */
    private static final Map<String, double[]> FOOT_CONTACTS = Map.of(
            "WALK", new double[]{0.0D, 20.0D},
            "COMBAT WALK", new double[]{0.0D, 15.4D});

    private static final int SWING_LEFT = 1;
    private static final int SWING_RIGHT = 2;
    private static final int SWING_TICKS = 40;
    private static final int SWING_IMPACT_TICK = 24;
    private static final int SWING_RECOVERY_TICKS = 55;
    private static final float SWING_MULTIPLIER = OgreDamage.multiplier(OgreDamage.Tier.GRUNT, OgreDamage.Blow.STANDARD);

    /** Radius of a smack's blast at scale 1; getSmackScale widens it. */
    protected static final double SMACK_RADIUS = 1.5D;
    /** Gap kept between the two bodies when spacing is held. */
    private static final double COMBAT_SPACING_GAP = 0.6D;
    private static final double COMBAT_SPACING_MAX_HEIGHT = 3.0D;
    /** Combat walk starts inside this gap to the target and, once started, holds out to the wider one. */
    private static final double COMBAT_WALK_ENTER_GAP = 6.0D;
    private static final double COMBAT_WALK_KEEP_GAP = 8.0D;
    private static final int MOVEMENT_ANIMATION_GRACE_TICKS = 4;
    private static final double NO_GO_SEARCH = 16.0D;
    private static final double ERRAND_RANGE = 8.0D;
    private static final int ERRAND_TALK_TICKS = 1200;
    private static final int OUTPOST_LEASH = 32;
    /** Armour points per variant: plain, hat, boots, hat and chestplate, full blackhide. */
    private static final double[] VARIANT_ARMOR = {0.0D, 1.0D, 1.0D, 4.0D, 8.0D};
    private static final ResourceLocation VARIANT_ARMOR_ID = ResourceLocation.fromNamespaceAndPath("ixlaro", "ogre_armor_variant");
    private static final ResourceLocation ARMOR_PIERCE_ID = ResourceLocation.fromNamespaceAndPath("ixlaro", "ogre_armor_pierce");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final CanonicalOneShotState visualAttack = new CanonicalOneShotState();
    private final LongSet noGoColumns = new LongOpenHashSet();
    @Nullable private UUID armyOwner;
    private boolean outpostCaptain;
    @Nullable private BlockPos outpostHome;
    @Nullable private UUID errandPartner;
    private long errandTalkUntil;
    private int trappedTicks;

    @Nullable private MeleeAttackPlan activePlan;
    @Nullable private MeleeAttackHit currentHit;
    private int attackTick;
    private int strikeTick = -1;
    private int gruntAttackId;
    private long nextAttackTick;

    private boolean attackOverlayVisible;
    private long lastMovingAnimationTick = Long.MIN_VALUE / 2;
    private int lastIdleTick = -1;
    private int plainIdleTicks;
    private int rareIdleTicks;

    public OgreGrunt(EntityType<? extends OgreGrunt> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0D)
                .add(Attributes.ATTACK_DAMAGE, 10.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.FOLLOW_RANGE, 32.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.5D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.0D)
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_ARMOR_VARIANT, 0);
        builder.define(DATA_ATTACK_ID, 0);
        builder.define(DATA_ATTACK_START, 0L);
        builder.define(DATA_RUN, false);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Paths step around the columns isNoGoColumn reports (armed bogjaw traps).
        return new NoGoGroundNavigation(this, level);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new ErrandTalkGoal());
        goalSelector.addGoal(2, createAttackGoal());
        goalSelector.addGoal(5, createWanderGoal());
        goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        registerTargetGoals();
    }

    /** The ogre's way of fighting; the grunt family closes in and runs attack plans. */
    protected Goal createAttackGoal() {
        return new OgreMeleeGoal();
    }

    protected void registerTargetGoals() {
        HurtByTargetGoal hurtBy = new HurtByTargetGoal(this);
        // Regular grunts fight as a pack: one that is hit calls its own kind nearby onto the attacker.
        targetSelector.addGoal(1, isRegularGruntRole() ? hurtBy.setAlertOthers() : hurtBy);
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                player -> !isArmyAlly() && canAttack(player)));
        // Wild ogres drive invaders off their ground; army ogres also take on any monster.
        targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                target -> (isTerritorialInvaderType(target) || isArmyAlly() && target instanceof Enemy)
                        && !isAlliedTo(target) && canAttack(target)));
    }

    protected Goal createWanderGoal() {
        return new WaterAvoidingRandomStrollGoal(this, getWanderSpeedModifier());
    }

    protected double getWanderSpeedModifier() {
        return 0.6D;
    }

    /** Keeps paths out of water; kinds that must not wade call it from their constructor. */
    protected void avoidWaterPathfinding() {
        setPathfindingMalus(PathType.WATER, -1.0F);
    }

    // ---- Spawning, configuration and save data ----

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, spawnType, spawnData);
        populateDefaultEquipmentSlots(level.getRandom(), difficulty);
        // Only the plain grunt's model has armour variants.
        if (getClass() == OgreGrunt.class) {
            int roll = level.getRandom().nextInt(20);
            // 8 in 20 plain, 4 hat, 3 boots, 3 hat and chestplate, 2 full blackhide.
            setArmorVariant(roll < 8 ? 0 : roll < 12 ? 1 : roll < 15 ? 2 : roll < 18 ? 3 : 4);
        }
        applyConfiguredCombatAttributes(true);
        return data;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        if (getClass() == OgreGrunt.class) {
            setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BONE_CLUB.get()));
        }
    }

    /**
     * Puts the configured combat values (the ones registered for this entity type) back on the
     * ogre, e.g. after loading a save written with older values. Regular grunts take health and
     * damage; the other kinds keep their own damage and take health only.
     */
    public void applyConfiguredCombatAttributes(boolean healToMax) {
        if (isRegularGruntRole()) {
            resetToConfigured(Attributes.ATTACK_DAMAGE);
        }
        applyConfiguredHealth(healToMax);
    }

    /** Configured max health; the ogre is healed to it, or only clamped under it. */
    protected void applyConfiguredHealth(boolean healToMax) {
        resetToConfigured(Attributes.MAX_HEALTH);
        setHealth(healToMax ? getMaxHealth() : Math.min(getHealth(), getMaxHealth()));
    }

    @SuppressWarnings("unchecked")
    private void resetToConfigured(Holder<Attribute> attribute) {
        AttributeInstance instance = getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(DefaultAttributes.getSupplier((EntityType<? extends LivingEntity>) getType())
                    .getBaseValue(attribute));
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("ArmorVariant", getArmorVariant());
        if (armyOwner != null) {
            tag.putUUID("ArmyOwner", armyOwner);
        }
        tag.putBoolean("OutpostCaptain", outpostCaptain);
        if (outpostHome != null) {
            tag.putLong("OutpostHome", outpostHome.asLong());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setArmorVariant(tag.getInt("ArmorVariant"));
        // Army, outpost and captain state come with the ogre's data (from the structure or summon
        // that made it) and stay with it through saves.
        armyOwner = tag.hasUUID("ArmyOwner") ? tag.getUUID("ArmyOwner") : null;
        outpostCaptain = tag.getBoolean("OutpostCaptain");
        outpostHome = tag.contains("OutpostHome") ? BlockPos.of(tag.getLong("OutpostHome")) : null;
        if (outpostHome != null) {
            restrictTo(outpostHome, OUTPOST_LEASH);
        }
        applyConfiguredCombatAttributes(false);
    }

    public int getArmorVariant() {
        return entityData.get(DATA_ARMOR_VARIANT);
    }

    private void setArmorVariant(int variant) {
        int clamped = Mth.clamp(variant, 0, VARIANT_ARMOR.length - 1);
        entityData.set(DATA_ARMOR_VARIANT, clamped);
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        if (armor != null) {
            // Transient, so a reload re-applies it from the saved variant instead of stacking it.
            armor.addOrUpdateTransientModifier(new AttributeModifier(VARIANT_ARMOR_ID, VARIANT_ARMOR[clamped],
                    AttributeModifier.Operation.ADD_VALUE));
        }
    }

    // ---- Army, territory and alliances ----

    public boolean isArmyAlly() {
        return armyOwner != null;
    }

    @Nullable
    public UUID getArmyOwnerId() {
        return armyOwner;
    }

    /** What the crown's army (its ogres and army boars) leaves alone: golems and anyone's pets. */
    public static boolean spareByArmy(LivingEntity target) {
        return target instanceof IronGolem
                || target instanceof OwnableEntity pet && pet.getOwnerUUID() != null
                || target instanceof MudsnoutBoar boar && boar.isTamed();
    }

    /**
     * Mobs that trespass on ogre ground and are fought wherever they are met: raiders, ravagers,
     * wardens and golems (which all turn on ogres), plague ogres and the bog toads that hunt grunts.
     */
    public static boolean isTerritorialInvaderType(LivingEntity entity) {
        return entity instanceof AbstractIllager
                || entity instanceof Ravager
                || entity instanceof Warden
                || entity instanceof IronGolem
                || entity instanceof PlagueOgre
                || entity instanceof BogToad;
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        // Ogres of one side stand together; plague ogres are a side of their own, and army ogres
        // side only with the same owner's army. A boar counts as its ogre rider.
        if (entity instanceof OgreGrunt other && !(other instanceof PlagueOgre)) {
            return Objects.equals(armyOwner, other.getArmyOwnerId());
        }
        if (entity instanceof MudsnoutBoar boar && boar.getFirstPassenger() instanceof OgreGrunt rider && rider != this) {
            return isAlliedTo(rider);
        }
        return armyOwner != null && armyOwner.equals(entity.getUUID()) || super.isAlliedTo(entity);
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        if (armyOwner != null) {
            if (armyOwner.equals(target.getUUID()) || spareByArmy(target)
                    || target instanceof OwnableEntity pet && armyOwner.equals(pet.getOwnerUUID())) {
                return false;
            }
        } else if (!(this instanceof PlagueOgre) && target instanceof Player player && isAtPeaceWith(player)) {
            // Tribute buys peace with the ogre camps; plague ogres never took part in it.
            return false;
        }
        return super.canAttack(target);
    }

    /** A player who paid tribute and gave no offence is left alone, unless they struck this ogre. */
    private boolean isAtPeaceWith(Player player) {
        return level() instanceof ServerLevel level
                && player != getLastHurtByMob()
                && TributeManager.isAppeased(level, player.getUUID())
                && !TributeManager.isProvoked(level, player.getUUID());
    }

    /**
     * Whether a blow may land on this mob: always the current target; otherwise anything this ogre
     * would fight. Fellow ogres, their boars and bystanders are swung past.
     */
    protected boolean canAttackOgreTarget(LivingEntity target) {
        if (target == getTarget()) {
            return true;
        }
        if (target == getVehicle() || isAlliedTo(target) || !canAttack(target)) {
            return false;
        }
        return target instanceof Player || target instanceof Enemy || isTerritorialInvaderType(target);
    }

    // ---- Traps and no-go columns ----

    /** Held by a trap's jaws: no walking for the given ticks (blows are still thrown). */
    public void holdInTrap(int ticks) {
        trappedTicks = Math.max(trappedTicks, ticks);
        getNavigation().stop();
    }

    /** True for a block column next to an armed bogjaw trap; paths treat it as blocked. */
    public boolean isNoGoColumn(int x, int z) {
        return noGoColumns.contains(columnKey(x, z));
    }

    private static long columnKey(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    private void refreshNoGoColumns() {
        noGoColumns.clear();
        for (BogjawTrap trap : level().getEntitiesOfClass(BogjawTrap.class, getBoundingBox().inflate(NO_GO_SEARCH),
                trap -> trap.getPhase() == BogjawTrap.PHASE_ARMED && trap.canClamp(this))) {
            // The trap's 1.5-block trigger circle covers its own column and the eight around it.
            BlockPos at = trap.blockPosition();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    noGoColumns.add(columnKey(at.getX() + dx, at.getZ() + dz));
                }
            }
        }
    }

    // ---- Outposts and errands ----

    public boolean isOutpostCaptain() {
        return outpostCaptain;
    }

    @Nullable
    public BlockPos getOutpostHome() {
        return outpostHome;
    }

    /** Makes the ogre one of the camp's at its home, or its outpost captain, leashed there as when loaded. */
    public void setOutpost(BlockPos home, boolean captain) {
        outpostHome = home;
        outpostCaptain = captain;
        restrictTo(home, OUTPOST_LEASH);
    }

    /** Stops and turns to the player for the errand dialogue, for up to a minute. */
    public void beginErrandTalk(ServerPlayer player) {
        errandPartner = player.getUUID();
        errandTalkUntil = level().getGameTime() + ERRAND_TALK_TICKS;
        getNavigation().stop();
    }

    public void endErrandTalk(ServerPlayer player) {
        if (player.getUUID().equals(errandPartner)) {
            errandPartner = null;
        }
    }

    /**
     * Captains (outpost captains, grunt captains, brutes, mages and the king) deal errands to a
     * player close by whom they are not fighting and who has not provoked the ogres.
     */
    public boolean canGiveErrandsTo(ServerPlayer player) {
        boolean giver = outpostCaptain || this instanceof OgreGruntCaptain || this instanceof OgreBrute
                || this instanceof OgreMage || this instanceof OgreLord;
        return giver && isAlive() && !isArmyAlly() && getTarget() != player
                && distanceToSqr(player) <= ERRAND_RANGE * ERRAND_RANGE
                && !TributeManager.isProvoked(player.serverLevel(), player.getUUID());
    }

    /** A captain asked with the main hand opens its dialogue for the player, if it deals errands to them. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND && player instanceof ServerPlayer serverPlayer && canGiveErrandsTo(serverPlayer)) {
            openDialogue(serverPlayer);
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    /** The captain's dialogue is the errand board; the king opens his own talk first. */
    protected void openDialogue(ServerPlayer player) {
        QuestManager.open(player, this);
    }

    @Nullable
    private Player errandPartner() {
        Player player = errandPartner == null ? null : level().getPlayerByUUID(errandPartner);
        if (player == null || !player.isAlive() || getTarget() != null
                || distanceToSqr(player) > ERRAND_RANGE * ERRAND_RANGE * 4.0D
                || level().getGameTime() > errandTalkUntil) {
            errandPartner = null;
            return null;
        }
        return player;
    }

    // ---- Server tick ----

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        if (trappedTicks > 0) {
            trappedTicks--;
            getNavigation().stop();
            setDeltaMovement(0.0D, Math.min(getDeltaMovement().y, 0.0D), 0.0D);
        }
        if ((tickCount + getId()) % 20 == 0) {
            refreshNoGoColumns();
        }
        tickMeleePlan();
    }

    private void tickMeleePlan() {
        MeleeAttackPlan plan = activePlan;
        if (plan == null) {
            return;
        }
        // A dying ogre drops the rest of its attack, so nothing lands after death.
        if (isDeadOrDying()) {
            finishMeleePlan();
            return;
        }
        attackTick++;
        if (attackTick == strikeTick) {
            performStrike(gruntAttackId);
        }
        for (MeleeAttackHit hit : plan.hits()) {
            if (hit.tick() == attackTick) {
                performAttackHit(hit);
            }
        }
        if (attackTick >= plan.animationTicks() && activePlan == plan) {
            finishMeleePlan();
        }
    }

    private void finishMeleePlan() {
        activePlan = null;
        onMeleeAttackPlanFinished();
    }

    // ---- Melee system ----

    private void beginMeleeAttack(LivingEntity target) {
        faceTowards(target, 360.0F);
        attackTick = 0;
        strikeTick = -1;
        MeleeAttackPlan plan = startMeleeAttack();
        activePlan = plan;
        // The next attack may start once both the clip and the recovery have run.
        nextAttackTick = level().getGameTime() + Math.max(plan.recovery(), plan.animationTicks());
        if (shouldStayStationaryDuringMeleeAttack() && !canCombatWalkDuringAttack()) {
            getNavigation().stop();
        }
    }

    /** Picks and starts the next attack; the grunt swings its club from the left or the right. */
    protected MeleeAttackPlan startMeleeAttack() {
        int id = getRandom().nextBoolean() ? SWING_LEFT : SWING_RIGHT;
        startGruntAttack(id, 0);
        // The club sweeps a circle just ahead, off to the swinging side, and ignores 10% of armour.
        MeleeAttackHit swing = new MeleeAttackHit(SWING_IMPACT_TICK, SWING_MULTIPLIER, 0.10F, true, 1.8F, 0.4D,
                OgreDamage.ARC_EDGE_SHARE, 0.15D, 0, 0, false, 0.0F, false, 1.2D,
                id == SWING_LEFT ? -0.5D : 0.5D, 0.0D, 0.0D, 0.0D);
        return new MeleeAttackPlan(SWING_RECOVERY_TICKS, SWING_TICKS, List.of(swing));
    }

    /**
     * Shows attack {@code attackId} on the overlay. {@code skipTicks} starts it that many ticks
     * into its clip (its hits and strike are timed from the clip's start as well).
     */
    protected void startGruntAttack(int attackId, int skipTicks) {
        gruntAttackId = attackId;
        attackTick = skipTicks;
        if (!level().isClientSide) {
            entityData.set(DATA_ATTACK_ID, attackId);
            entityData.set(DATA_ATTACK_START, level().getGameTime() - skipTicks);
        }
    }

    /** performStrike runs {@code ticks} after the attack's start. */
    protected void scheduleStrike(int ticks) {
        strikeTick = ticks;
    }

    /** The scheduled strike of an attack; by default an overhead smack straight ahead. */
    protected void performStrike(int attackId) {
        performSmack(0.0D);
    }

    protected void onMeleeAttackPlanFinished() {
        gruntAttackId = 0;
        strikeTick = -1;
        if (!level().isClientSide) {
            // A zero id ends the attack overlay on every side.
            entityData.set(DATA_ATTACK_ID, 0);
        }
    }

    protected boolean hasActiveMeleeAttack() {
        return activePlan != null;
    }

    /** While committed the ogre sees its attack through even if the target is lost. */
    protected boolean isAttackCommitted() {
        return hasActiveMeleeAttack();
    }

    /** Starts an attack now, whatever the range and recovery say. */
    protected boolean wantsImmediateAttack() {
        return false;
    }

    protected double getMeleeAttackReachSqr(LivingEntity target) {
        double reach = getBbWidth() * 0.5D + 1.6D + target.getBbWidth() * 0.5D;
        return reach * reach;
    }

    /** Keeps turning to the target; by default the ogre holds its aim once a blow is under way. */
    protected boolean shouldFaceMeleeTarget(LivingEntity target) {
        return !hasActiveMeleeAttack();
    }

    protected boolean shouldStayStationaryDuringMeleeAttack() {
        return true;
    }

    protected boolean canCombatWalkDuringAttack() {
        return false;
    }

    /** By default the ogre plants once the target is within reach. */
    protected boolean keepsMovingThroughAttackRange() {
        return false;
    }

    /** By default the ogre stands through the recovery after a blow. */
    protected boolean shouldApproachDuringMeleeRecovery() {
        return false;
    }

    /** Where to go instead of straight at the target, or null for plain pursuit. */
    @Nullable
    protected Vec3 getPursuitGoalOverride(LivingEntity target) {
        return null;
    }

    /** Whether this kind uses the slower, guarded combat walk near its target. */
    protected boolean usesCombatWalkSystem() {
        return false;
    }

    /**
     * Combat walk near the target: when within reach, while recovering, or inside a few blocks
     * (held a little farther once started, so it does not flicker at the edge).
     */
    protected boolean shouldUseCombatWalk(LivingEntity target, boolean closeEnoughToAttack,
                                          int ticksUntilNextAttack, boolean currentlyCombatWalking) {
        if (!usesCombatWalkSystem() || target == null || !target.isAlive()) {
            return false;
        }
        double gap = distanceTo(target) - (getBbWidth() + target.getBbWidth()) * 0.5D;
        return closeEnoughToAttack || ticksUntilNextAttack > 0
                || gap <= (currentlyCombatWalking ? COMBAT_WALK_KEEP_GAP : COMBAT_WALK_ENTER_GAP);
    }

    protected double getCombatWalkSpeedModifier() {
        return 0.7D;
    }

    /** Stop closing in once the bodies are a small gap apart, so the ogre does not crowd into the target. */
    protected boolean shouldHoldCombatSpacing(LivingEntity target) {
        double x = target.getX() - getX();
        double z = target.getZ() - getZ();
        double preferred = (getBbWidth() + target.getBbWidth()) * 0.5D + COMBAT_SPACING_GAP;
        return x * x + z * z <= preferred * preferred && Math.abs(target.getY() - getY()) <= COMBAT_SPACING_MAX_HEIGHT;
    }

    /** On clear flat ground the ogre steers straight at the target instead of following a path. */
    protected boolean shouldDirectlyTrackMeleeTargetWhilePursuing() {
        return true;
    }

    protected double getMeleePursuitSpeedModifier() {
        return 1.0D;
    }

    protected int getPathRecalculationTicks() {
        return 4 + getRandom().nextInt(7);
    }

    protected boolean isRegularGruntRole() {
        return getClass() == OgreGrunt.class;
    }

    /** True while the ogre runs after its target (not in the combat walk). */
    protected boolean isRunMovementState() {
        return entityData.get(DATA_RUN);
    }

    private void setRunMovementState(boolean run) {
        if (isRunMovementState() != run) {
            entityData.set(DATA_RUN, run);
        }
    }

    @Override
    public boolean canDisableShield() {
        return currentHit != null && currentHit.disablesShield() || super.canDisableShield();
    }

    /** Resolves one scheduled hit of the running plan. */
    private void performAttackHit(MeleeAttackHit hit) {
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        Vec3 forward = facing();
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);
        Vec3 impact = position().add(forward.scale(getBbWidth() * 0.5D + hit.forward())).add(right.scale(hit.side()));
        if (hit.lunge() != 0.0D) {
            setDeltaMovement(getDeltaMovement().add(forward.scale(hit.lunge())));
        }
        List<LivingEntity> victims;
        if (hit.area()) {
            victims = entitiesAround(impact, hit.radius());
        } else {
            LivingEntity target = getTarget();
            victims = target != null && target.isAlive() && isInHitReach(target, hit, forward)
                    && canAttackOgreTarget(target) ? List.of(target) : List.of();
        }
        boolean landed = false;
        currentHit = hit;
        try {
            for (LivingEntity victim : victims) {
                float falloff = hit.area() ? areaFalloff(horizontalDistance(victim, impact), hit.radius(), hit.edgeShare()) : 1.0F;
                if (!doScaledHurtTarget(victim, hit.damageMultiplier() * falloff, hit.armorPierce())) {
                    continue;
                }
                landed = true;
                shove(victim, hit.area() ? impact : position(), forward, hit.knockback() * falloff, hit.lift());
                if (hit.dazeTicks() > 0) {
                    CombatEffects.applyDazed(victim, hit.dazeTicks(), this);
                }
                if (hit.crippleTicks() > 0) {
                    CombatEffects.applyCrippled(victim, hit.crippleTicks(), this);
                }
                if (hit.bleedChance() > 0.0F && getRandom().nextFloat() < hit.bleedChance()) {
                    CombatEffects.applyBleeding(victim, BleedingEffect.Severity.NORMAL, this);
                }
                applyAttackHitExtras(victim, hit);
            }
        } finally {
            currentHit = null;
        }
        level.playSound(null, impact.x, impact.y + 1.0D, impact.z,
                landed ? SoundEvents.PLAYER_ATTACK_STRONG : SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.HOSTILE, 1.0F, 0.7F);
        if (hit.groundImpact()) {
            playSlamLayers(impact, 0.6F, 0.10F);
            spawnSmackGroundImpact(level, impact);
            StaticShockwaveParticles.spawn(level, impact, hit.radius());
        }
    }

    private boolean isInHitReach(LivingEntity target, MeleeAttackHit hit, Vec3 forward) {
        double dx = target.getX() - getX();
        double dz = target.getZ() - getZ();
        double flat = Math.sqrt(dx * dx + dz * dz);
        // Reach is the gap between the two bodies; the target must also overlap the ogre's height.
        if (flat - (getBbWidth() + target.getBbWidth()) * 0.5D > hit.reach()
                || target.getY() > getY() + getBbHeight() || target.getY() + target.getBbHeight() < getY() - 1.0D) {
            return false;
        }
        return hit.arcDegrees() <= 0.0D || flat < 1.0E-3D
                || (dx * forward.x + dz * forward.z) / flat >= Math.cos(Math.toRadians(hit.arcDegrees()));
    }

    /** Kind-specific extras after a scheduled hit has landed on {@code target}. */
    protected void applyAttackHitExtras(LivingEntity target, MeleeAttackHit hit) {
    }

    /**
     * An overhead smack: a blast of getSmackDamage around a point getSmackReach (times the scale)
     * ahead of the ogre and {@code sideOffset} to its right, falling off toward the rim, with a
     * push, ground impact and slam sounds that grow with getSmackPower. Returns the impact point
     * (null on the client, where nothing is struck).
     */
    @Nullable
    protected Vec3 performSmack(double sideOffset) {
        if (!(level() instanceof ServerLevel level)) {
            return null;
        }
        double scale = getSmackScale();
        float power = getSmackPower();
        Vec3 forward = facing();
        Vec3 impact = position().add(forward.scale(getBbWidth() * 0.5D + getSmackReach() * scale))
                .add(new Vec3(-forward.z, 0.0D, forward.x).scale(sideOffset));
        double radius = SMACK_RADIUS * scale;
        float multiplier = getSmackDamage() / (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
        for (LivingEntity victim : entitiesAround(impact, radius)) {
            float falloff = areaFalloff(horizontalDistance(victim, impact), radius, OgreDamage.BLAST_EDGE_SHARE);
            if (doScaledHurtTarget(victim, multiplier * falloff)) {
                shove(victim, impact, forward, 0.45D * power * falloff, 0.3D * power);
            }
        }
        level.playSound(null, impact.x, impact.y, impact.z, SoundEvents.PLAYER_ATTACK_STRONG,
                SoundSource.HOSTILE, 0.8F * power, 0.75F / power);
        playSlamLayers(impact, 0.55F * power, 0.10F - 0.05F * (power - 1.0F));
        spawnSmackGroundImpact(level, impact);
        return impact;
    }

    protected double getSmackScale() {
        return 1.0D;
    }

    /** Blocks from the ogre's front to the smack's centre, before scaling. */
    protected double getSmackReach() {
        return 1.4D;
    }

    protected float getSmackDamage() {
        return (float) getAttributeValue(Attributes.ATTACK_DAMAGE);
    }

    /** Weight of the smack: scales its push and sounds, 1 for a plain blow. */
    protected float getSmackPower() {
        return 1.0F;
    }

    /** Share of damage at {@code distance} from a blast centre (OgreDamage's falloff). */
    protected float areaFalloff(double distance, double radius, float edgeShare) {
        return OgreDamage.falloff(distance, radius, edgeShare);
    }

    protected boolean doScaledHurtTarget(LivingEntity target, float damageMultiplier) {
        return doScaledHurtTarget(target, damageMultiplier, 0.0F);
    }

    /**
     * Hurts {@code target} for the attack attribute times {@code damageMultiplier}, ignoring
     * {@code armorPierceFraction} of its armour (taken off only for this hit), then knocks it back
     * by the attack knockback attribute as a plain mob attack would.
     */
    protected boolean doScaledHurtTarget(LivingEntity target, float damageMultiplier, float armorPierceFraction) {
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * damageMultiplier;
        AttributeInstance armor = armorPierceFraction > 0.0F ? target.getAttribute(Attributes.ARMOR) : null;
        if (armor != null) {
            armor.addOrUpdateTransientModifier(new AttributeModifier(ARMOR_PIERCE_ID,
                    -Mth.clamp(armorPierceFraction, 0.0F, 1.0F), AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        boolean hurt;
        try {
            hurt = target.hurt(damageSources().mobAttack(this), damage);
        } finally {
            if (armor != null) {
                armor.removeModifier(ARMOR_PIERCE_ID);
            }
        }
        if (hurt) {
            float knockback = (float) getAttributeValue(Attributes.ATTACK_KNOCKBACK);
            if (knockback > 0.0F) {
                float yaw = getYRot() * Mth.DEG_TO_RAD;
                target.knockback(knockback * 0.5F, Mth.sin(yaw), -Mth.cos(yaw));
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    /** Two layered thuds under a slam; {@code pitchLift} raises both above their deep floor. */
    protected void playSlamLayers(Vec3 at, float volume, float pitchLift) {
        level().playSound(null, at.x, at.y, at.z, SoundEvents.WARDEN_STEP, SoundSource.HOSTILE,
                volume, 0.55F + pitchLift);
        level().playSound(null, at.x, at.y, at.z, SoundEvents.SLIME_BLOCK_FALL, SoundSource.HOSTILE,
                volume * 0.7F, 0.5F + pitchLift);
    }

    /** Chips of the struck ground and a puff of dust at the impact point. */
    protected void spawnSmackGroundImpact(ServerLevel level, Vec3 impact) {
        BlockState ground = level.getBlockState(BlockPos.containing(impact.x, getY() - 0.5D, impact.z));
        // Over air the chips show dirt, so a slam at a ledge still throws up something solid.
        BlockParticleOption chips = new BlockParticleOption(ParticleTypes.BLOCK,
                ground.isAir() ? Blocks.DIRT.defaultBlockState() : ground);
        level.sendParticles(chips, impact.x, getY() + 0.1D, impact.z, 18, 0.5D, 0.05D, 0.5D, 0.12D);
        level.sendParticles(ParticleTypes.POOF, impact.x, getY() + 0.2D, impact.z, 6, 0.4D, 0.05D, 0.4D, 0.02D);
    }

    private List<LivingEntity> entitiesAround(Vec3 center, double radius) {
        // The box only narrows the search; the blow's area is the circle around the centre.
        return level().getEntitiesOfClass(LivingEntity.class,
                new AABB(center.x - radius, getY() - 1.0D, center.z - radius, center.x + radius, getY() + 3.0D, center.z + radius),
                candidate -> candidate != this && candidate.isAlive()
                        && horizontalDistance(candidate, center) <= radius && canAttackOgreTarget(candidate));
    }

    private static double horizontalDistance(Entity entity, Vec3 point) {
        double dx = entity.getX() - point.x;
        double dz = entity.getZ() - point.z;
        return Math.sqrt(dx * dx + dz * dz);
    }

    /** Pushes away from {@code from} (or along {@code fallback} when on top of it), less by knockback resistance. */
    private static void shove(LivingEntity victim, Vec3 from, Vec3 fallback, double strength, double lift) {
        if (strength <= 0.0D && lift <= 0.0D) {
            return;
        }
        double carried = 1.0D - Mth.clamp(victim.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE), 0.0D, 1.0D);
        Vec3 away = new Vec3(victim.getX() - from.x, 0.0D, victim.getZ() - from.z);
        away = away.lengthSqr() < 1.0E-3D ? fallback : away.normalize();
        victim.push(away.x * strength * carried, lift * carried, away.z * strength * carried);
        victim.hasImpulse = true;
    }

    private Vec3 facing() {
        return Vec3.directionFromRotation(0.0F, getYRot()).normalize();
    }

    private void faceTowards(LivingEntity target, float maxTurn) {
        float yaw = (float) (Mth.atan2(target.getZ() - getZ(), target.getX() - getX()) * Mth.RAD_TO_DEG) - 90.0F;
        setYRot(Mth.approachDegrees(getYRot(), yaw, maxTurn));
        yBodyRot = getYRot();
        yHeadRot = getYRot();
    }

    // ---- Footsteps ----

    /** Contact times per movement loop; each plays playFootfallSounds. */
    protected Map<String, double[]> getFootContacts() {
        return FOOT_CONTACTS;
    }

    /** With footfalls tied to the animation, the walk's plain step sounds are left out. */
    protected boolean usesAnimatedFootsteps() {
        return !getFootContacts().isEmpty();
    }

    protected float getStepVolumeMultiplier() {
        return 1.0F;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        if (!usesAnimatedFootsteps()) {
            super.playStepSound(pos, state);
        }
    }

    /** A heavy step plus the step sound of the ground underfoot. */
    protected void playFootfallSounds() {
        float volume = getStepVolumeMultiplier();
        float variation = getRandom().nextFloat() * 0.08F;
        level().playLocalSound(getX(), getY(), getZ(), SoundEvents.WARDEN_STEP, SoundSource.HOSTILE,
                0.4F * volume, 0.95F + variation, false);
        BlockPos ground = getOnPos();
        level().playLocalSound(getX(), getY(), getZ(),
                level().getBlockState(ground).getSoundType(level(), ground, this).getStepSound(),
                SoundSource.HOSTILE, 0.45F * volume, 0.8F + variation, false);
    }

    private void playFootfall() {
        // Feet only land on the ground, out of water, and a silent ogre makes no steps.
        if (onGround() && !isInWater() && !isSilent()) {
            playFootfallSounds();
        }
    }

    // ---- Animation ----

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new SynchronizedAnimationController<>(this, "Ogre Movement", 5, this::animateMovement)
                .withFootfalls(getFootContacts(), this::playFootfall));
        controllers.add(new SynchronizedAnimationController<>(this, "Ogre Attack Overlay", 5, this::animateAttack));
    }

    /**
     * Starts attack {@code attackId} on this side's attack overlay from the current tick (0 ends
     * it), as OgreOverlayPayload asks of the client's copy.
     */
    public void showAttackOverlay(int attackId) {
        entityData.set(DATA_ATTACK_ID, attackId);
        entityData.set(DATA_ATTACK_START, level().getGameTime());
    }

    public boolean isAttackOverlayVisible() {
        return attackOverlayVisible;
    }

    /** The attack id the server is showing, 0 for none. */
    protected int getSyncedGruntAttackId() {
        return entityData.get(DATA_ATTACK_ID);
    }

    /** How far (0 to 1) the shown attack's clip has run, or -1 when none is shown. */
    protected float getGruntAttackProgress(float partialTick) {
        int id = getSyncedGruntAttackId();
        if (id == 0) {
            return -1.0F;
        }
        float elapsed = level().getGameTime() - entityData.get(DATA_ATTACK_START) + partialTick;
        float progress = elapsed / getGruntAttackAnimationTicks(id);
        return progress >= 0.0F && progress <= 1.0F ? progress : -1.0F;
    }

    protected RawAnimation getIdleAnimation() {
        return IDLE;
    }

    protected RawAnimation getWalkAnimation() {
        return WALK;
    }

    protected RawAnimation getChaseAnimation() {
        return CHASE;
    }

    /** Whether a long idle now and then breaks into the rare idle clip. */
    protected boolean hasRareIdleAnimation() {
        return true;
    }

    protected RawAnimation getGruntAttackAnimation(int attackId) {
        return attackId == SWING_RIGHT ? SWING_2 : SWING_1;
    }

    protected int getGruntAttackAnimationTicks(int attackId) {
        return SWING_TICKS;
    }

    /** Moving, or stopped for no more than a few ticks (so short pauses do not flicker to idle). */
    protected boolean isMovingForGruntAnimation(AnimationState<OgreGrunt> state) {
        long now = level().getGameTime();
        if (state.isMoving() || getDeltaMovement().horizontalDistanceSqr() > 1.0E-6D) {
            lastMovingAnimationTick = now;
            return true;
        }
        return now - lastMovingAnimationTick <= MOVEMENT_ANIMATION_GRACE_TICKS;
    }

    private PlayState animateMovement(AnimationState<OgreGrunt> state) {
        if (isDeadOrDying()) {
            return state.setAndContinue(getIdleAnimation());
        }
        if (isMovingForGruntAnimation(state)) {
            plainIdleTicks = 0;
            rareIdleTicks = 0;
            return state.setAndContinue(isAggressive() || isRunMovementState() ? getChaseAnimation() : getWalkAnimation());
        }
        // Idle timers advance once per tick, however often the handler runs.
        if (hasRareIdleAnimation() && !isAggressive() && lastIdleTick != tickCount) {
            lastIdleTick = tickCount;
            if (rareIdleTicks > 0) {
                if (--rareIdleTicks == 0) {
                    state.getController().forceAnimationReset();
                }
            } else if (++plainIdleTicks >= 160 && getRandom().nextInt(180) == 0) {
                // After 8 s of plain idle, a 1-in-180 chance per tick of the 4 s rare idle.
                plainIdleTicks = 0;
                rareIdleTicks = 80;
                state.getController().forceAnimationReset();
            }
        }
        return state.setAndContinue(rareIdleTicks > 0 ? RARE_IDLE : getIdleAnimation());
    }

    private PlayState animateAttack(AnimationState<OgreGrunt> state) {
        if (isDeadOrDying()) {
            visualAttack.clear();
            attackOverlayVisible = false;
            return PlayState.STOP;
        }
        int id = visualAttack.update(state.getController(), entityData.get(DATA_ATTACK_ID),
                entityData.get(DATA_ATTACK_START), this::getGruntAttackAnimationTicks, level().getGameTime());
        attackOverlayVisible = id > 0;
        return attackOverlayVisible ? state.setAndContinue(getGruntAttackAnimation(id)) : PlayState.STOP;
    }

    // ---- Goals ----

    /** Stands still and faces the player during an errand talk. */
    private final class ErrandTalkGoal extends Goal {
        private ErrandTalkGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return errandPartner() != null;
        }

        @Override
        public void tick() {
            Player player = errandPartner();
            if (player != null) {
                getNavigation().stop();
                getLookControl().setLookAt(player, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Closes in on the target (pursuit, or the combat walk near it), keeps spacing, and starts an
     * attack plan when in reach and recovered; every choice goes through the hooks above.
     */
    private final class OgreMeleeGoal extends Goal {
        private int repathDelay;
        private boolean combatWalking;

        private OgreMeleeGoal() {
            setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            return target != null && target.isAlive();
        }

        @Override
        public boolean canContinueToUse() {
            return isAttackCommitted() || canUse();
        }

        @Override
        public void start() {
            setAggressive(true);
            repathDelay = 0;
        }

        @Override
        public void stop() {
            setAggressive(false);
            combatWalking = false;
            setRunMovementState(false);
            getNavigation().stop();
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            boolean attacking = hasActiveMeleeAttack();
            if (target == null || !target.isAlive()) {
                getNavigation().stop();
                return;
            }
            if (shouldFaceMeleeTarget(target)) {
                getLookControl().setLookAt(target, 30.0F, 30.0F);
                faceTowards(target, 30.0F);
            }
            boolean inReach = distanceToSqr(target) <= getMeleeAttackReachSqr(target);
            int cooldown = (int) Math.max(0L, nextAttackTick - level().getGameTime());
            boolean moving = false;
            if (trappedTicks > 0 || attacking && !canCombatWalkDuringAttack()) {
                if (trappedTicks > 0 || shouldStayStationaryDuringMeleeAttack()) {
                    getNavigation().stop();
                }
            } else {
                Vec3 spot = getPursuitGoalOverride(target);
                combatWalking = spot == null && shouldUseCombatWalk(target, inReach, cooldown, combatWalking);
                double speed = combatWalking ? getCombatWalkSpeedModifier() : getMeleePursuitSpeedModifier();
                boolean recovering = !attacking && cooldown > 0;
                boolean hold = spot == null && (shouldHoldCombatSpacing(target)
                        || inReach && !keepsMovingThroughAttackRange()
                        || recovering && !shouldApproachDuringMeleeRecovery());
                if (hold) {
                    getNavigation().stop();
                } else if (spot != null) {
                    moving = true;
                    if (--repathDelay <= 0 || getNavigation().isDone()) {
                        repathDelay = getPathRecalculationTicks();
                        getNavigation().moveTo(spot.x, spot.y, spot.z, speed);
                    }
                } else if (shouldDirectlyTrackMeleeTargetWhilePursuing() && OpenGroundChase.isClear(OgreGrunt.this, target)) {
                    moving = true;
                    getNavigation().stop();
                    getMoveControl().setWantedPosition(target.getX(), target.getY(), target.getZ(), speed);
                } else {
                    moving = true;
                    if (--repathDelay <= 0 || getNavigation().isDone()) {
                        repathDelay = getPathRecalculationTicks();
                        getNavigation().moveTo(target, speed);
                    }
                }
            }
            setRunMovementState(moving && !combatWalking);
            if (!attacking && (wantsImmediateAttack()
                    || cooldown == 0 && inReach && getSensing().hasLineOfSight(target))) {
                beginMeleeAttack(target);
            }
        }
    }

    /** One attack: the next attack waits {@code recovery} ticks from the start; the attack itself runs {@code animationTicks}. */
    protected record MeleeAttackPlan(int recovery, int animationTicks, List<MeleeAttackHit> hits) {
    }

    /**
     * One scheduled blow of an attack plan.
     *
     * @param tick ticks after the attack's start at which it lands
     * @param damageMultiplier times the attack damage attribute
     * @param armorPierce share of the victim's armour ignored
     * @param area true: everyone the ogre may hit within {@code radius} of the impact point; false:
     *     the current target only, if within {@code reach} and {@code arcDegrees}
     * @param radius area radius around the impact point
     * @param knockback horizontal push, scaled by the area falloff
     * @param edgeShare share of damage left at the area's rim
     * @param lift upward push
     * @param dazeTicks Dazed given on a landed blow (0 for none)
     * @param crippleTicks Crippled given on a landed blow (0 for none)
     * @param disablesShield a raised shield is knocked down
     * @param bleedChance chance of Bleeding on a landed blow
     * @param groundImpact slam sounds, ground chips and a shockwave ring at the impact point
     * @param forward impact point distance ahead of the ogre's front
     * @param side impact point distance to the ogre's right (negative: left)
     * @param reach single target: largest gap between the two bodies
     * @param lunge the ogre's own forward push as it strikes
     * @param arcDegrees single target: half-angle of the cone in front it must stand in (0: any)
     */
    protected record MeleeAttackHit(int tick, float damageMultiplier, float armorPierce, boolean area, float radius,
                                    double knockback, float edgeShare, double lift, int dazeTicks, int crippleTicks,
                                    boolean disablesShield, float bleedChance, boolean groundImpact, double forward,
                                    double side, double reach, double lunge, double arcDegrees) {
    }
}
