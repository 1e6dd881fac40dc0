/*
 * Beneficial effect defined only by its category and tint, with no modifiers.
 */
package com.ixlaro.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class WarbandEffect extends MobEffect {
    public WarbandEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xD4AF37);
    }
}
