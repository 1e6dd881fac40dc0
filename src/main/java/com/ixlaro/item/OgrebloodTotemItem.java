/*
 * Defines a plain item whose only custom behavior is a five-line tooltip: a blank spacer followed
 * by four translated lines, each in its own color.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class OgrebloodTotemItem extends Item {
    public OgrebloodTotemItem(Properties properties) {
        super(properties);
    }

    /**
     * Describes the trigger, the revive, its effects and that the totem is consumed.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // When showCustomTooltips is false, nothing is added.
        if (!ClientConfig.showCustomTooltips()) return;
        // The empty component adds a blank line that separates these lines from the tooltip text
        // above them.
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.ixlaro.ogreblood_totem.condition")
                .withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogreblood_totem.revive")
                .withStyle(ChatFormatting.DARK_GREEN));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogreblood_totem.effects")
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogreblood_totem.consumed")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
