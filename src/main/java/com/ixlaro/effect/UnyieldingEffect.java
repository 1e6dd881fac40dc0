/*
 * Beneficial effect that adds four flat ADD_VALUE modifiers: +4 armor, +2 toughness, +0.30
 * knockback resistance and +3 attack damage, each under its own id.
 */
package com.ixlaro.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class UnyieldingEffect extends MobEffect {
    public UnyieldingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x596A45);
        addAttributeModifier(Attributes.ARMOR, id("armor"), 4.0,
                AttributeModifier.Operation.ADD_VALUE);
        addAttributeModifier(Attributes.ARMOR_TOUGHNESS, id("toughness"), 2.0,
                AttributeModifier.Operation.ADD_VALUE);
        addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, id("knockback_resistance"), 0.30,
                AttributeModifier.Operation.ADD_VALUE);
        addAttributeModifier(Attributes.ATTACK_DAMAGE, id("attack_damage"), 3.0,
                AttributeModifier.Operation.ADD_VALUE);
    }

    /**
     * Builds a distinct modifier id per attribute, e.g. "armor" becomes ixlaro:unyielding_armor.
     */
    private static ResourceLocation id(String suffix) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", "unyielding_" + suffix);
    }
}
