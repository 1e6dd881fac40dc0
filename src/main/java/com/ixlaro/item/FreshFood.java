package com.ixlaro.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;

/**
 * Freshness: a food stack marked fresh in its custom data, with boosted food
 * values and a lore line. Freshness carries from fresh ingredients to food
 * results.
 */
public final class FreshFood {
    /** Nutrition a freshened stack gains. */
    private static final int FRESH_NUTRITION = 2;

    /** Saturation a freshened stack gains. */
    private static final float FRESH_SATURATION = 2.0F;

    private static final String FRESH_TAG = "IxlaRoFresh";

    private FreshFood() {
    }

    public static boolean isFresh(ItemStack stack) {
        // Only the key's presence counts; its value is never read.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .contains(FRESH_TAG);
    }

    /**
     * Make a stack fresh, once. Only food is freshened, so this is safe to
     * call over a mixed drop list.
     */
    public static void freshen(ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        // Non-food and already-fresh stacks are skipped, so the bonus is applied once per stack.
        if (food == null || isFresh(stack)) {
            return;
        }
        // Replaces this stack's food values with boosted ones and copies every other field. E.g.
        // nutrition 3 and saturation 1.8 become 5 and 3.8.
        stack.set(DataComponents.FOOD, new FoodProperties(
                food.nutrition() + FRESH_NUTRITION,
                food.saturation() + FRESH_SATURATION,
                food.canAlwaysEat(),
                food.eatSeconds(),
                food.usingConvertsTo(),
                food.effects()));
        stack.set(DataComponents.CUSTOM_DATA,
                stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                        .update(tag -> tag.putBoolean(FRESH_TAG, true)));
        // Sets the lore to just the fresh line, replacing any lore already on the stack.
        stack.set(DataComponents.LORE, new ItemLore(List.of(
                Component.translatable("tooltip.ixlaro.fresh_meat")
                        .withStyle(ChatFormatting.GREEN, ChatFormatting.ITALIC))));
    }

    /**
     * Carry freshness to a result: if any ingredient is fresh, the result
     * comes out fresh too. Non-food results pass through untouched.
     */
    public static ItemStack carry(Iterable<ItemStack> ingredients, ItemStack result) {
        // Changes and returns the same result stack. Non-food or already-fresh results, and empty
        // ingredient lists, leave it unchanged.
        if (!result.has(DataComponents.FOOD) || isFresh(result)) {
            return result;
        }
        for (ItemStack ingredient : ingredients) {
            if (isFresh(ingredient)) {
                freshen(result);
                return result;
            }
        }
        return result;
    }
}
