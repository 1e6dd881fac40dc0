/*
 * Declares a beneficial mob effect with its display color and no tick behavior or attribute
 * modifiers of its own.
 */
package com.ixlaro.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class ChargeEffect extends MobEffect {
	public ChargeEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x3a2e2b);
	}
}
