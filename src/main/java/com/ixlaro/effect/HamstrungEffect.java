/*
 * Harmful effect whose jump-strength modifier of -1.0 with ADD_MULTIPLIED_TOTAL multiplies the
 * final value by 1 + (-1.0) = 0, so other jump bonuses cannot bring it back above zero.
 */
package com.ixlaro.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class HamstrungEffect extends MobEffect {
    public HamstrungEffect() {
        super(MobEffectCategory.HARMFUL, 0x6B4A3A);
        // -100% jump while active.
        addAttributeModifier(
                Attributes.JUMP_STRENGTH,
                ResourceLocation.fromNamespaceAndPath("ixlaro", "hamstrung_jump_strength"),
                -1.0,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }
}
