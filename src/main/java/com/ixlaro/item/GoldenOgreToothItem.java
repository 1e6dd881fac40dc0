/*
 * Defines a plain item whose only custom behaviour is two gold italic flavour lines in its
 * tooltip, shown only when the client setting allows custom tooltips.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class GoldenOgreToothItem extends Item {
    public GoldenOgreToothItem(Properties properties) {
        super(properties);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // No super call is made, and with the setting off the method adds nothing at all.
        if (!ClientConfig.showCustomTooltips()) {
            return;
        }
        tooltip.add(Component.translatable("tooltip.ixlaro.golden_ogre_tooth.flavor.1").withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
        tooltip.add(Component.translatable("tooltip.ixlaro.golden_ogre_tooth.flavor.2").withStyle(ChatFormatting.GOLD, ChatFormatting.ITALIC));
    }
}
