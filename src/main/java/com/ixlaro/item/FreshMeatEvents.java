/*
 * Listens for entity drops and freshens tagged items in place. Each matching stack is changed
 * through FreshFood.freshen and then set back on its drop entity.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

/**
 * Butchering: when a player holding the skinning knife causes a kill, drops
 * tagged ixlaro:fresh_meats are freshened.
 */
public final class FreshMeatEvents {
    /**
     * Item tag ixlaro:fresh_meats, which selects the drops that may be freshened.
     */
    private static final TagKey<Item> FRESH_MEATS = TagKey.create(Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "fresh_meats"));

    private FreshMeatEvents() {
    }

    public static void onLivingDrops(LivingDropsEvent event) {
        // The killer is the causing entity, so a kill by a projectile still counts. The knife must
        // be in the main hand when the drops are made.
        if (!(event.getSource().getEntity() instanceof Player player)
                || player.level().isClientSide
                || !player.getMainHandItem().is(ModItems.SKINNING_KNIFE.get())) {
            return;
        }
        for (ItemEntity drop : event.getDrops()) {
            ItemStack stack = drop.getItem();
            if (stack.is(FRESH_MEATS)) {
                FreshFood.freshen(stack);
                // Hands the changed stack back to its drop entity after freshen has altered it in
                // place.
                drop.setItem(stack);
            }
        }
    }
}
