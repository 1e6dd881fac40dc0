/*
 * Defines a plain item whose only custom behavior is two lines of gold italic tooltip flavor text,
 * read from translation keys named for a gold coin.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class TributeCoinItem extends Item {
    public TributeCoinItem(Properties properties) {
        super(properties);
    }

    /**
     * Appends two lines of gold italic flavor text.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // When showCustomTooltips is false, no flavor text is added.
        if (!ClientConfig.showCustomTooltips()) return;
        // Both lines use the same gold and italic styling, and they appear in the order they are
        // added.
        tooltip.add(Component.translatable("tooltip.ixlaro.gold_coin.flavor.1")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        tooltip.add(Component.translatable("tooltip.ixlaro.gold_coin.flavor.2")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    }
}
