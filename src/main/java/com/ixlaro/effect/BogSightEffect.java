/*
 * Declares a beneficial mob effect with its display color and no tick behavior or attribute
 * modifiers of its own.
 */
package com.ixlaro.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class BogSightEffect extends MobEffect {
	public BogSightEffect() {
		super(MobEffectCategory.BENEFICIAL, 0x78a83a);
	}
}
