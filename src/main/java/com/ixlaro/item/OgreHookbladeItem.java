/*
 * Defines a sword-type weapon that accepts only a fixed set of eight enchantments, seven vanilla
 * ones and one from ModEnchantments, and that adds five translated lines to its tooltip. Attack
 * stats come entirely from the Tier passed to the constructor, and this class adds no combat logic
 * of its own.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;
import com.ixlaro.enchantment.ModEnchantments;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class OgreHookbladeItem extends SwordItem {

    public OgreHookbladeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    /**
     * Whitelist of the enchantments this weapon accepts.
     */
    @Override
    public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
        // Holder.is compares the holder's registry key with each listed key, so anything not named
        // here is refused. Removing a line blocks that enchantment for this weapon, including the
        // mod's own TYRANT.
        return enchantment.is(Enchantments.UNBREAKING)
            || enchantment.is(Enchantments.MENDING)
            || enchantment.is(Enchantments.SHARPNESS)
            || enchantment.is(Enchantments.BANE_OF_ARTHROPODS)
            || enchantment.is(Enchantments.SMITE)
            || enchantment.is(Enchantments.FIRE_ASPECT)
            || enchantment.is(Enchantments.SWEEPING_EDGE)
            || enchantment.is(ModEnchantments.TYRANT);
    }

    /**
     * Adds the hookblade's mechanics below the vanilla stat lines.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        // When showCustomTooltips is false, the vanilla tooltip is left untouched and none of the
        // five lines appear.
        if (!ClientConfig.showCustomTooltips()) return;
        // The first two lines are blue and the last three dark gray, so the order of these calls
        // sets the order and grouping the player sees.
        tooltip.add(Component.translatable("tooltip.ixlaro.ogre_hookblade.hook")
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogre_hookblade.slowness")
                .withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogre_hookblade.cooldown")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogre_hookblade.sweeping")
                .withStyle(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.ixlaro.ogre_hookblade.resistance")
                .withStyle(ChatFormatting.DARK_GRAY));
    }
}
