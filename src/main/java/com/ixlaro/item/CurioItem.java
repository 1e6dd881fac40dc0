package com.ixlaro.item;

import com.google.common.collect.Multimap;
import com.ixlaro.ClientConfig;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * An item worn in a Curios slot. It gives its wearer the attribute modifiers it was built with
 * while it is worn, and adds its own tooltip lines below the standard ones
 * when custom tooltips are on.
 */
public class CurioItem extends Item implements ICurioItem {
    private final Multimap<Holder<Attribute>, AttributeModifier> attributeModifiers;
    private final List<Component> tooltipLines;

    public CurioItem(Properties properties, Multimap<Holder<Attribute>, AttributeModifier> attributeModifiers,
                     List<Component> tooltipLines) {
        super(properties.stacksTo(1));
        this.attributeModifiers = attributeModifiers;
        this.tooltipLines = tooltipLines;
    }

    @Override
    public Multimap<Holder<Attribute>, AttributeModifier> getAttributeModifiers(SlotContext slotContext, ResourceLocation id,
                                                                                ItemStack stack) {
        return attributeModifiers;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);
        // The item's own lines follow the client option, like the other items' custom lines.
        if (ClientConfig.showCustomTooltips()) {
            tooltip.addAll(tooltipLines);
        }
    }
}
