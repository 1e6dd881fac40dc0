// Stand-in for Minecraft's LivingEntity (the game is not available here): health and the damage chain, death and
// loot-table drops, effects, attributes, equipment and its modifiers, using and eating items, and movement, in the
// game's order, posting NeoForge's events on the way.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.common.collect.ImmutableList;
import com.mojang.serialization.Dynamic;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.fluids.FluidType;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /** The stacks as the last equipment check saw them. */
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private ItemStack useItem = ItemStack.EMPTY;
    private InteractionHand usingHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;
    protected Brain<?> brain;
    private float health;
    /** The last hit's amount, which a new hit inside the invulnerable time has to beat. */
    private float lastHurt;
    private float speed;
    private int noJumpDelay;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private int lastHurtMobTimestamp;
    /** Ticks left in which the death counts as a player kill (for experience). */
    private int lastHurtByPlayerTime;
    protected boolean jumping;
    protected boolean dead;
    public float xxa;
    public float yya;
    public float zza;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public int hurtTime;
    public int hurtDuration;
    public boolean swinging;
    public InteractionHand swingingArm;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = getMaxHealth();
        this.brain = makeBrain(new Dynamic<>());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.ATTACK_KNOCKBACK)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY)
                .add(Attributes.JUMP_STRENGTH)
                .add(NeoForgeMod.SWIM_SPEED);
    }

    // ---- attributes and brain

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    protected Brain.Provider<?> brainProvider() {
        return Brain.provider(ImmutableList.of(), ImmutableList.of());
    }

    protected Brain<?> makeBrain(Dynamic<?> dynamic) {
        return brainProvider().makeBrain(dynamic);
    }

    public Brain<?> getBrain() {
        return brain;
    }

    // ---- health and damage

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(getMaxHealth(), health));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public boolean isHurt() {
        return health > 0.0F && health < getMaxHealth();
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean isBaby() {
        return false;
    }

    public int getArmorValue() {
        return (int) getAttributeValue(Attributes.ARMOR);
    }

    /**
     * The damage chain: LivingIncomingDamageEvent (may cancel or change the amount), then the invulnerable time
     * (a hit within the first half of it only deals what it has above the last hit), armor, resistance, LivingDamageEvent.Pre,
     * the health, knockback from the attacker, LivingDamageEvent.Post, and death.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide() || isDeadOrDying() || isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        float dealt = amount;
        if (invulnerableTime > 10 && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            if (amount <= lastHurt) {
                return false;
            }
            dealt = amount - lastHurt;
        } else {
            invulnerableTime = 20;
            hurtTime = hurtDuration = 10;
        }
        lastHurt = amount;
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
            dealt = CombatRules.getDamageAfterAbsorb(this, dealt, source, getArmorValue(), (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS));
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            dealt *= Math.max(0.0F, 1.0F - (resistance.getAmplifier() + 1) * 0.2F);
        }
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, dealt));
        dealt = Math.max(0.0F, pre.getNewDamage());
        float before = health;
        setHealth(health - dealt);
        String by = source.getEntity() == null ? "" : " by " + source.getEntity().getName().getString();
        level().show(label() + " took " + number(before - health) + " damage (" + source.getMsgId() + by + "), health "
                + number(health) + "/" + number(getMaxHealth()));
        if (source.getEntity() instanceof LivingEntity attacker) {
            setLastHurtByMob(attacker);
            attacker.setLastHurtMob(this);
            if (attacker instanceof Player) {
                lastHurtByPlayerTime = 100;
            }
        }
        if (source.getDirectEntity() != null && !source.is(DamageTypeTags.NO_KNOCKBACK)) {
            knockback(0.4, source.getDirectEntity().getX() - getX(), source.getDirectEntity().getZ() - getZ());
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, dealt));
        if (isDeadOrDying()) {
            die(source);
        } else {
            SoundEvent sound = getHurtSound(source);
            if (sound != null) {
                playSound(sound, getSoundVolume(), getVoicePitch());
            }
        }
        return true;
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return null;
    }

    protected SoundEvent getDeathSound() {
        return null;
    }

    protected float getSoundVolume() {
        return 1.0F;
    }

    public float getVoicePitch() {
        return isBaby() ? 1.5F : 1.0F;
    }

    /** LivingDeathEvent may cancel the death; otherwise the entity dies, drops what it carries and is removed. */
    public void die(DamageSource source) {
        if (dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        level().show(label() + " died");
        SoundEvent sound = getDeathSound();
        if (sound != null) {
            playSound(sound, getSoundVolume(), getVoicePitch());
        }
        if (level() instanceof ServerLevel serverLevel) {
            dropAllDeathLoot(serverLevel, source);
        }
        discard();
    }

    /** Drops go through LivingDropsEvent, whose listeners may change or cancel them. */
    private void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        capturedDrops = new ArrayList<>();
        if (shouldDropLoot()) {
            dropFromLootTable();
            dropCustomDeathLoot(level, source, recentlyHit);
        }
        List<ItemEntity> drops = capturedDrops;
        capturedDrops = null;
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops)).isCanceled()) {
            drops.forEach(level::addFreshEntity);
        }
        int experience = getBaseExperienceReward();
        if (recentlyHit && experience > 0) {
            level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), experience));
        }
    }

    /** The type's loot table, data/<ns>/loot_table/entities/<path>.json (none: no drops), rolled with this entity's random. */
    private void dropFromLootTable() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(getType());
        if (id != null) {
            LootTable.load(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "entities/" + id.getPath()))
                    .roll(random).forEach(this::spawnAtLocation);
        }
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    /** What the entity drops on death besides its loot table. */
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
    }

    protected int getBaseExperienceReward() {
        return 0;
    }

    public void kill() {
        hurt(damageSources().genericKill(), Float.MAX_VALUE);
    }

    /** Heals by what the LivingHealEvent's listeners leave of the amount. */
    public void heal(float amount) {
        LivingHealEvent event = NeoForge.EVENT_BUS.post(new LivingHealEvent(this, amount));
        if (event.isCanceled() || event.getAmount() <= 0.0F || isDeadOrDying()) {
            return;
        }
        float before = health;
        setHealth(health + event.getAmount());
        level().show(label() + " healed " + number(health - before) + ", health " + number(health) + "/" + number(getMaxHealth()));
    }

    /** Falls longer than the safe fall distance hurt one point per block beyond it. */
    protected int calculateFallDamage(float fallDistance, float multiplier) {
        return Mth.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        int damage = calculateFallDamage(fallDistance, multiplier);
        if (damage <= 0) {
            return false;
        }
        hurt(source, damage);
        playBlockFallSound();
        return true;
    }

    protected void playBlockFallSound() {
        BlockPos below = getOnPos();
        playSound(level().getBlockState(below).getSoundType(level(), below, this).getFallSound(), 0.5F, 0.75F);
    }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0 || dx * dx + dz * dz < 1.0E-5) {
            return;
        }
        hasImpulse = true;
        Vec3 away = new Vec3(dx, 0.0, dz).normalize().scale(strength);
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x / 2.0 - away.x, onGround() ? Math.min(0.4, motion.y / 2.0 + strength) : motion.y,
                motion.z / 2.0 - away.z);
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByMob(LivingEntity mob) {
        lastHurtByMob = mob;
        lastHurtByMobTimestamp = tickCount;
    }

    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public int getLastHurtMobTimestamp() {
        return lastHurtMobTimestamp;
    }

    /** Anything but a living thing clears the record. */
    public void setLastHurtMob(Entity target) {
        lastHurtMob = target instanceof LivingEntity living ? living : null;
        lastHurtMobTimestamp = tickCount;
    }

    /** A target this entity may fight: one that can be seen as an enemy, and no player on peaceful. */
    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player && level().getDifficulty() == Difficulty.PEACEFUL) && target.canBeSeenAsEnemy();
    }

    public boolean canBeSeenAsEnemy() {
        return !isInvulnerable() && isAlive() && !isSpectator();
    }

    // ---- effects

    public boolean addEffect(MobEffectInstance instance) {
        return addEffect(instance, null);
    }

    /** Refused when canBeAffected says no; a weaker or shorter effect than the one present changes nothing. */
    public boolean addEffect(MobEffectInstance instance, Entity source) {
        if (!canBeAffected(instance)) {
            return false;
        }
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, instance));
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
            effect.onEffectStarted(this, instance.getAmplifier());
            return true;
        }
        if (!old.update(instance)) {
            return false;
        }
        NeoForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old));
        effect.removeAttributeModifiers(attributes);
        effect.addAttributeModifiers(attributes, old.getAmplifier());
        return true;
    }

    /** Puts the effect on as it is, without asking anyone (a client copy takes what the server applied). */
    public void forceAddEffect(MobEffectInstance instance, Entity source) {
        MobEffectInstance old = activeEffects.put(instance.getEffect().value(), instance);
        if (old != null) {
            old.getEffect().value().removeAttributeModifiers(attributes);
        }
        instance.getEffect().value().addAttributeModifiers(attributes, instance.getAmplifier());
    }

    /** Removes the effect without events (the client copy follows the server). */
    public MobEffectInstance removeEffectNoUpdate(Holder<MobEffect> effect) {
        MobEffectInstance present = activeEffects.get(effect.value());
        if (present != null) {
            dropEffect(present);
        }
        return present;
    }

    /** Asks MobEffectEvent.Applicable: APPLY forces the effect, DO_NOT_APPLY refuses it. */
    public boolean canBeAffected(MobEffectInstance instance) {
        MobEffectEvent.Applicable event = NeoForge.EVENT_BUS.post(new MobEffectEvent.Applicable(this, instance));
        return event.getResult() != MobEffectEvent.Applicable.Result.DO_NOT_APPLY;
    }

    /** MobEffectEvent.Remove may keep the effect. */
    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance present = activeEffects.get(effect.value());
        if (present == null || NeoForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, present)).isCanceled()) {
            return false;
        }
        dropEffect(present);
        return true;
    }

    private void dropEffect(MobEffectInstance instance) {
        activeEffects.remove(instance.getEffect().value());
        instance.getEffect().value().removeAttributeModifiers(attributes);
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean isCurrentlyGlowing() {
        return hasEffect(MobEffects.GLOWING);
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!isAlive()) {
                return;
            }
            if (!instance.tick(this) && activeEffects.get(instance.getEffect().value()) == instance) {
                NeoForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, instance));
                dropEffect(instance);
            } else if (instance.isVisible() && tickCount % 20 == 0) {
                // A visible effect gives off its particles (the game: a few each second, made by the clients from the
                // effect particles the entity's synched data carries; here one each second, sent to the client).
                if (level() instanceof ServerLevel server) {
                    server.sendParticles(instance.getParticleOptions(), getX(), getY(0.5), getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    // ---- equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public static EquipmentSlot getSlotForHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(getSlotForHand(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(getSlotForHand(hand), stack);
    }

    /**
     * As the game's tick does: each slot whose stack changed since the last check posts LivingEquipmentChangeEvent,
     * and the old stack's attribute modifiers for that slot give way to the new one's.
     */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (old.getCount() == now.getCount() && ItemStack.isSameItemSameComponents(old, now)) {
                continue;
            }
            lastEquipment.put(slot, now.copy());
            NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, now));
            old.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) {
                    instance.removeModifier(modifier.id());
                }
            });
            now.forEachModifier(slot, (attribute, modifier) -> {
                AttributeInstance instance = getAttribute(attribute);
                if (instance != null) {
                    instance.addOrUpdateTransientModifier(modifier);
                }
            });
            if (health > getMaxHealth()) {
                setHealth(getMaxHealth());
            }
        }
    }

    /** Whether using up items takes them away; players in creative never run out (Player overrides this). */
    public boolean hasInfiniteMaterials() {
        return false;
    }

    /** Elytra are not in the stand-in, so nothing glides. */
    public boolean isFallFlying() {
        return false;
    }

    // ---- using items over several ticks

    /** Starts using the stack in the hand for as many ticks as LivingEntityUseItemEvent.Start's listeners leave it. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        LivingEntityUseItemEvent.Start event = NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Start(this, stack, stack.getUseDuration(this)));
        if (event.isCanceled() || event.getDuration() < 0) {
            return;
        }
        useItem = stack;
        usingHand = hand;
        useItemRemaining = event.getDuration();
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    /** Lets go before the use is over (a drawn trident is thrown so); the item hears how many ticks were left. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.releaseUsing(level(), this, useItemRemaining);
        }
        stopUsingItem();
    }

    private void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** One tick of use: it stops when the stack left the hand; when the time is up the item finishes and the hand takes the result. */
    private void updateUsingItem() {
        if (getItemInHand(usingHand) != useItem) {
            stopUsingItem();
        } else if (--useItemRemaining <= 0) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            stopUsingItem();
            setItemInHand(usingHand, result);
        }
    }

    /** Eating: the eating sound, the food's effects, each by its chance, then one item less. */
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        playSound(SoundEvents.GENERIC_EAT, 1.0F, 1.0F);
        if (!level.isClientSide()) {
            for (var effect : properties.effects()) {
                if (random.nextFloat() < effect.probability()) {
                    addEffect(new MobEffectInstance(effect.effect()));
                }
            }
        }
        food.consume(1, this);
        return food;
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public boolean isHolding(Item item) {
        return getMainHandItem().is(item) || getOffhandItem().is(item);
    }

    /** The stand-in has no shields, so nothing is ever raised as one. */
    public boolean isBlocking() {
        return false;
    }

    /** Whether this attacker's blows disable a shield that stops them (no shield is ever raised here). */
    public boolean canDisableShield() {
        return false;
    }

    public void swing(InteractionHand hand) {
        swinging = true;
        swingingArm = hand;
    }

    // ---- movement

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    @Override
    public float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return getDefaultDimensions(pose);
    }

    protected EntityDimensions getDefaultDimensions(Pose pose) {
        return getType().getDimensions();
    }

    public float getJumpPower() {
        return (float) getAttributeValue(Attributes.JUMP_STRENGTH);
    }

    /** Leaps with the jump power (sprinting adds a push forward); posts LivingJumpEvent. */
    public void jumpFromGround() {
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(new Vec3(motion.x, getJumpPower(), motion.z));
        if (isSprinting()) {
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            setDeltaMovement(getDeltaMovement().add(-Mth.sin(yaw) * 0.2F, 0.0, Mth.cos(yaw) * 0.2F));
        }
        hasImpulse = true;
        NeoForge.EVENT_BUS.post(new LivingEvent.LivingJumpEvent(this));
    }

    /** Water deeper than this makes a jumping entity swim up instead of leaping. */
    public double getFluidJumpThreshold() {
        return getEyeHeight() < 0.4 ? 0.0 : 0.4;
    }

    public boolean canDrownInFluidType(FluidType type) {
        return !hasEffect(MobEffects.WATER_BREATHING);
    }

    protected int increaseAirSupply(int air) {
        return Math.min(air + 4, getMaxAirSupply());
    }

    /**
     * One step of walking, flying or swimming: the input (strafe, up, forward) pushes along the yaw, then the
     * entity moves with collisions; on ground the speed times 0.216 / s^3 and drag s * 0.91, s the slipperiness of the
     * block below, 0.6 for every block here (so the speed as given and drag 0.546), in the air 0.02 and drag 0.91,
     * in water 0.02 times the swim speed and drag 0.8 (water movement efficiency moves both toward walking);
     * gravity 0.08 with air drag 0.98, in water 0.02.
     */
    public void travel(Vec3 input) {
        if (!isControlledByLocalInstance()) {
            return;
        }
        if (isInWater()) {
            // Water movement efficiency moves the drag and the push toward walking on ground.
            double efficiency = getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY) * (onGround() ? 1.0 : 0.5);
            double drag = 0.8 + (0.546 - 0.8) * efficiency;
            double push = 0.02 + (getSpeed() - 0.02) * efficiency;
            moveRelative((float) (push * getAttributeValue(NeoForgeMod.SWIM_SPEED)), input);
            Vec3 wanted = getDeltaMovement();
            move(MoverType.SELF, wanted);
            Vec3 motion = getDeltaMovement();
            // Pushing against a bank with room above climbs out of the water.
            boolean climb = horizontalCollision && level().noCollision(this, getBoundingBox().move(wanted.x, 0.6, wanted.z));
            setDeltaMovement(motion.x * drag, climb ? 0.3 : motion.y * 0.8 - 0.02, motion.z * drag);
            return;
        }
        double friction = onGround() ? 0.546 : 0.91;
        moveRelative(onGround() ? getSpeed() : 0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x * friction, (motion.y - 0.08) * 0.98, motion.z * friction);
    }

    /** The steps of a mount that a player steers: its hook, then its speed and the rider's input. */
    private void travelRidden(Player rider, Vec3 input) {
        Vec3 ridden = getRiddenInput(rider, input);
        tickRidden(rider, ridden);
        setSpeed(getRiddenSpeed(rider));
        travel(ridden);
    }

    protected void tickRidden(Player rider, Vec3 input) {
    }

    protected Vec3 getRiddenInput(Player rider, Vec3 input) {
        return input;
    }

    protected float getRiddenSpeed(Player rider) {
        return getSpeed();
    }

    /** The server's AI step; mobs run their goals here. */
    protected void serverAiStep() {
    }

    /** AI, then jumping (or swimming up), then movement and pushing; a passenger is carried by its vehicle instead. */
    public void aiStep() {
        if (noJumpDelay > 0) {
            noJumpDelay--;
        }
        if (isEffectiveAi()) {
            serverAiStep();
        }
        if (jumping && isInWater() && getFluidHeight(FluidTags.WATER) > getFluidJumpThreshold()) {
            setDeltaMovement(getDeltaMovement().add(0.0, 0.04, 0.0));
        } else if (jumping && onGround() && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        xxa *= 0.98F;
        zza *= 0.98F;
        if (isPassenger()) {
            setDeltaMovement(Vec3.ZERO);
            return;
        }
        Vec3 input = new Vec3(xxa, yya, zza);
        if (getControllingPassenger() instanceof Player rider && isAlive()) {
            travelRidden(rider, input);
        } else {
            travel(input);
        }
        if (!level().isClientSide()) {
            pushEntities();
        }
    }

    /**
     * As the game's pushEntities: this body and each living one whose box overlaps it, other than one riding with it,
     * are pushed 0.05 a tick apart along their horizontal separation; a mount is not pushed.
     */
    private void pushEntities() {
        for (LivingEntity other : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(),
                other -> other != this && other.isAlive() && !isPassengerOfSameVehicle(other))) {
            Vec3 away = new Vec3(other.getX() - getX(), 0.0, other.getZ() - getZ());
            if (away.lengthSqr() < 1.0E-4) {
                continue;
            }
            away = away.normalize().scale(0.05);
            if (!isVehicle()) {
                push(-away.x, 0.0, -away.z);
            }
            if (!other.isVehicle()) {
                other.push(away.x, 0.0, away.z);
            }
        }
    }

    /** Air runs out under water for those that can drown (2 damage each second once empty) and refills above it. */
    private void tickAir() {
        if (isEyeInFluid(FluidTags.WATER) && canDrownInFluidType(NeoForgeMod.WATER_TYPE)) {
            setAirSupply(getAirSupply() - 1);
            if (getAirSupply() <= -20) {
                setAirSupply(0);
                hurt(damageSources().drown(), 2.0F);
            }
        } else if (getAirSupply() < getMaxAirSupply()) {
            setAirSupply(increaseAirSupply(getAirSupply()));
        }
    }

    @Override
    public void tick() {
        super.tick();
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (lastHurtByPlayerTime > 0) {
            lastHurtByPlayerTime--;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        if (!level().isClientSide()) {
            tickAir();
            tickEffects();
            detectEquipmentUpdates();
            if (isUsingItem()) {
                updateUsingItem();
            }
        }
        if (!isAlive()) {
            return;
        }
        aiStep();
        double dx = getX() - xo;
        double dz = getZ() - zo;
        if (dx * dx + dz * dz > 2.5E-3) {
            yBodyRot = getYRot();
        }
        for (Entity passenger : getPassengers()) {
            positionRider(passenger);
        }
        swinging = false;
    }

    protected static String number(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format(Locale.ROOT, "%.2f", value);
    }
}
