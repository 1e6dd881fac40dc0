/*
 * Event hooks for ogre gear. An attribute hook adds 4 max health to the Brute's Helm in the head
 * slot. A server-side player tick refreshes Strength and Resistance for loincloth wearers and
 * drives Ogre Stomach healing. Item-use hooks let stomach wearers eat when full and finish most
 * foods in one tick, with the stomach check going through the Curios inventory. A block-break hook
 * fells connected logs when the main-hand tool has Timber, and a persistent-data flag keeps the
 * breaks it triggers from starting another fell.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;
import com.ixlaro.enchantment.ModEnchantmentEffects;
import com.ixlaro.enchantment.ModEnchantments;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import top.theillusivec4.curios.api.CuriosApi;

public final class OgreGearEvents {
    /**
     * Effects last 60 ticks and are renewed every 20, so they never lapse while the loincloth is
     * worn and end within 60 ticks after it is removed.
     */
    private static final int LOINCLOTH_REFRESH_TICKS = 20;
    private static final int LOINCLOTH_EFFECT_TICKS = 60;
    private static final int MAX_TIMBER_LOGS = 128;
    /**
     * Persistent-data key set on the player while a Timber fell is breaking blocks.
     */
    private static final String TIMBER_ACTIVE = "IxlaRoTimberActive";

    private OgreGearEvents() {
    }

    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        if (event.getItemStack().is(ModItems.BRUTES_HELM.get())) {
            event.addModifier(
                    Attributes.MAX_HEALTH,
                    new AttributeModifier(
                            ResourceLocation.fromNamespaceAndPath("ixlaro", "brutes_helm_health"),
                            4.0D,
                            AttributeModifier.Operation.ADD_VALUE),
                    EquipmentSlotGroup.HEAD);
        }
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Client-side ticks are skipped, and everything below, stomach healing included, only runs
        // on every 20th tick.
        if (player.level().isClientSide || player.tickCount % LOINCLOTH_REFRESH_TICKS != 0) {
            return;
        }
        if (player.getItemBySlot(EquipmentSlot.LEGS).is(ModItems.OGRE_LOINCLOTH.get())) {
            // Amplifier 0 is level I; the flags make the effect ambient, hide its particles and
            // keep its icon.
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, LOINCLOTH_EFFECT_TICKS, 0, true, false, true));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, LOINCLOTH_EFFECT_TICKS, 0, true, false, true));
        }
        tickStomachHealing(player);
    }

    /** Ogre Stomach: slowly heals a full, hurt player at the cost of saturation. */
    private static void tickStomachHealing(Player player) {
        // The check on every 40th tick, together with the caller's every 20th, means healing is
        // tried every 40 ticks, and only for a hurt wearer with natural regeneration on.
        if (player.tickCount % 40 != 0 || !wearsStomach(player)
                || !player.isHurt() || !player.level().getGameRules().getBoolean(GameRules.RULE_NATURAL_REGENERATION)) {
            return;
        }
        FoodData food = player.getFoodData();
        // Requires a full food bar of 20 and some saturation left.
        if (food.getFoodLevel() < 20 || food.getSaturationLevel() <= 0.0F) {
            return;
        }

        // Heals at most 1 health and spends six times the heal as exhaustion, e.g. saturation 3
        // gives heal 0.5 and exhaustion 3.0.
        float healAmount = Math.min(food.getSaturationLevel(), 6.0F) / 6.0F;
        player.heal(healAmount);
        player.causeFoodExhaustion(healAmount * 6.0F);
    }

    /** Ogre Stomach: lets the wearer start eating food even when not hungry. */
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        // canEat(false) is false when the food bar is full; the hook starts eating anyway and
        // cancels the event with CONSUME so normal use does not also run.
        if (stack.has(DataComponents.FOOD) && wearsStomach(player) && !player.canEat(false)) {
            player.startUsingItem(event.getHand());
            event.setCancellationResult(InteractionResult.CONSUME);
            event.setCanceled(true);
        }
    }

    /** Foods that keep their normal eating time for stomach wearers. */
    private static final TagKey<Item> STOMACH_ABSORPTION_FOODS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "stomach_absorption_foods"));

    /**
     * Ogre Stomach: food is eaten in a single tick, except foods that grant
     * absorption or are in {@link #STOMACH_ABSORPTION_FOODS}.
     */
    public static void onUseStart(LivingEntityUseItemEvent.Start event) {
        if (!(event.getEntity() instanceof Player player) || !event.getItem().has(DataComponents.FOOD)) {
            return;
        }
        if (!wearsStomach(player) || grantsAbsorption(event.getItem())) {
            return;
        }
        // A one-tick use duration finishes the food almost at once.
        event.setDuration(1);
    }

    /** Whether the food grants absorption or is tagged to be treated as such. */
    private static boolean grantsAbsorption(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        // && binds tighter than ||, so the tag check counts on its own, even for a stack without a
        // FOOD component.
        return food != null
                && food.effects().stream().anyMatch(effect -> effect.effect().is(MobEffects.ABSORPTION))
                || stack.is(STOMACH_ABSORPTION_FOODS);
    }

    /** Whether the player has an Ogre Stomach equipped in any Curios slot. */
    public static boolean wearsStomach(Player player) {
        // A player with no Curios inventory counts as not wearing it.
        return CuriosApi.getCuriosInventory(player)
                .map(inventory -> inventory.findFirstCurio(ModItems.OGRE_STOMACH.get()).isPresent())
                .orElse(false);
    }

    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Skips non-server players, events already cancelled, sneaking players, breaks made during
        // a fell (flag set) and blocks that are not logs.
        if (!(event.getPlayer() instanceof ServerPlayer player) || event.isCanceled() || player.isShiftKeyDown()
                || player.getPersistentData().getBoolean(TIMBER_ACTIVE) || !event.getState().is(BlockTags.LOGS)) {
            return;
        }

        ServerLevel level = player.serverLevel();
        ItemStack tool = player.getMainHandItem();
        if (ModEnchantmentEffects.level(level, tool, ModEnchantments.TIMBER) <= 0) {
            return;
        }

        // Each destroyBlock fires its own break event; the flag makes those nested events return
        // early, and finally clears it even if a break throws.
        player.getPersistentData().putBoolean(TIMBER_ACTIVE, true);
        try {
            // The starting log is not in the list; the original break event removes it.
            for (BlockPos log : connectedLogs(level, event.getPos())) {
                // Stops once the main hand is empty, e.g. after the tool breaks partway through a
                // fell.
                if (player.getMainHandItem().isEmpty()) {
                    break;
                }
                player.gameMode.destroyBlock(log);
            }
        } finally {
            player.getPersistentData().remove(TIMBER_ACTIVE);
        }
    }

    /**
     * Breadth-first search over all 26 neighbouring positions, diagonals included, so logs
     * touching only at edges or corners are joined; the 128 limit is checked before each position
     * is expanded.
     */
    private static List<BlockPos> connectedLogs(ServerLevel level, BlockPos origin) {
        List<BlockPos> found = new ArrayList<>();
        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(origin);
        queue.add(origin);

        while (!queue.isEmpty() && found.size() < MAX_TIMBER_LOGS) {
            BlockPos at = queue.poll();
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos next = at.offset(dx, dy, dz);
                        // Adding to seen first means each position's block state is read at most
                        // once, non-logs included; the zero offset is the already seen position
                        // itself.
                        if (!seen.add(next) || !level.getBlockState(next).is(BlockTags.LOGS)) {
                            continue;
                        }
                        found.add(next);
                        queue.add(next);
                    }
                }
            }
        }
        return found;
    }
}
