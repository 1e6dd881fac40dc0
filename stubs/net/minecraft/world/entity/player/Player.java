// Stand-in for Minecraft's Player (the game is not available here): inventory, abilities, food, item cooldowns,
// charged attacks with critical hits, interactions, drops, messages and menus; its tick posts PlayerTickEvent.Pre
// and Post.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    /** Ticks since the last swing; a player who has not swung yet has long had a ready arm. */
    private int attackStrengthTicker = 1000;
    public int totalExperience;
    /** The menu the player has open; null when none. */
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.SUBMERGED_MINING_SPEED).add(Attributes.ATTACK_SPEED);
    }

    @Override
    public Component getName() {
        return Component.literal(name);
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public boolean isCreative() {
        return abilities.instabuild;
    }

    @Override
    public boolean hasInfiniteMaterials() {
        return abilities.instabuild;
    }

    /** Players whose abilities make them invulnerable (creative) take no damage, but what bypasses invulnerability. */
    @Override
    public boolean isInvulnerable() {
        return abilities.invulnerable || super.isInvulnerable();
    }

    /** Adventure-mode rules for single items are not modelled: the build ability decides. */
    public boolean mayUseItemAt(BlockPos pos, Direction face, ItemStack stack) {
        return abilities.mayBuild;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    /** A hungry player may eat, and anyone may eat food that can always be eaten; invulnerable players too. */
    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    public void causeFoodExhaustion(float exhaustion) {
        if (!abilities.invulnerable && !level().isClientSide()) {
            foodData.addExhaustion(exhaustion);
        }
    }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        foodData.eat(properties);
        return super.eat(level, food, properties);
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /** How ready the arm is, 0 to 1: the ticks since the last swing over the held item's attack delay (20 / attack speed). */
    public float getAttackStrengthScale(float partialTick) {
        float delay = (float) (20.0 / getAttributeValue(Attributes.ATTACK_SPEED));
        return Mth.clamp((attackStrengthTicker + partialTick) / delay, 0.0F, 1.0F);
    }

    /** Sneaking turns a use into the secondary use. */
    public boolean isSecondaryUseActive() {
        return isShiftKeyDown();
    }

    /** The stand-in has no teams, and player-versus-player is on. */
    public boolean canHarmPlayer(Player other) {
        return true;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelected() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) {
            inventory.setItem(inventory.selected, stack);
        } else {
            super.setItemSlot(slot, stack);
        }
    }

    /** Points only: levels are not worked out here. */
    public void giveExperiencePoints(int points) {
        totalExperience += points;
        level().show(name + " gains " + points + " experience (" + totalExperience + " in all)");
    }

    /** What the player reads: the action bar when overlay is true, chat otherwise. */
    public void displayClientMessage(Component message, boolean overlay) {
        level().show(name + (overlay ? " sees on the action bar: " : " reads in chat: ") + message.getString());
    }

    public void sendSystemMessage(Component message) {
        displayClientMessage(message, false);
    }

    /** Throws the stack in front of the player. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty() || level().isClientSide()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setDeltaMovement(getLookAngle().scale(0.3));
        level().addFreshEntity(item);
        level().show(name + " drops " + stack.getCount() + " " + stack.getHoverName().getString());
        return item;
    }

    /**
     * A melee hit with the attack damage (the held item's modifiers counted from the moment it is held), scaled by
     * how ready the arm is (0.2 + 0.8 times its square). A nearly ready blow (over 0.9) is a critical hit when the
     * player is falling and not on the ground, in water, riding or sprinting, unless CriticalHitEvent's listeners
     * decide otherwise; a critical hit deals the event's multiplier. A landed hit knocks back (more when sprinting)
     * and lets the held item act on the target. Every blow, landed or not, leaves the arm to ready again: after the
     * hit, so that the listeners of the hit's events still read how ready it was.
     */
    public void attack(Entity target) {
        detectEquipmentUpdates();
        float strength = getAttackStrengthScale(0.5F);
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * (0.2F + strength * strength * 0.8F);
        boolean vanillaCritical = strength > 0.9F && fallDistance > 0.0F && !onGround() && !isInWater() && !isPassenger()
                && !isSprinting() && target instanceof LivingEntity;
        CriticalHitEvent critical = NeoForge.EVENT_BUS.post(new CriticalHitEvent(this, target, 1.5F, vanillaCritical));
        if (critical.isCriticalHit()) {
            damage *= critical.getDamageMultiplier();
        }
        boolean hurt = target.hurt(damageSources().playerAttack(this), damage);
        attackStrengthTicker = 0;
        if (!hurt) {
            return;
        }
        if (critical.isCriticalHit()) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_CRIT, getSoundSource(), 1.0F, 1.0F);
        }
        if (target instanceof LivingEntity living) {
            float yaw = getYRot() * Mth.DEG_TO_RAD;
            living.knockback(isSprinting() ? 1.0 : 0.5, Mth.sin(yaw), -Mth.cos(yaw));
            getMainHandItem().hurtEnemy(living, this);
        }
        setSprinting(false);
        setLastHurtMob(target);
    }

    /** A use on an entity: the entity's own interaction (a mob's mobInteract) decides. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result != InteractionResult.PASS) {
            swing(hand);
        }
        return result;
    }

    @Override
    public void aiStep() {
        setSpeed((float) getAttributeValue(Attributes.MOVEMENT_SPEED) * (isSprinting() ? 1.3F : 1.0F));
        super.aiStep();
    }

    /** Sneaking while riding gets off the mount; the arm readies, cooldowns run down and, on the server, food is used. */
    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        attackStrengthTicker++;
        cooldowns.tick();
        if (!level().isClientSide()) {
            foodData.tick(this);
        }
        if (isPassenger() && isShiftKeyDown()) {
            stopRiding();
            setShiftKeyDown(false);
        }
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }

    /** Bare-hand speed, slowed under water and off the ground, then whatever BreakSpeed's listeners make of it; -1 when cancelled. */
    public float getDigSpeed(BlockState state, BlockPos pos) {
        float speed = 1.0F;
        if (isUnderWater()) {
            speed *= (float) getAttributeValue(Attributes.SUBMERGED_MINING_SPEED);
        }
        if (!onGround()) {
            speed /= 5.0F;
        }
        PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, speed));
        return event.isCanceled() ? -1.0F : event.getNewSpeed();
    }
}
