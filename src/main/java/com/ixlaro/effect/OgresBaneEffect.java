/*
 * Beneficial effect with a fixed tint and no modifiers or behaviour of its own.
 */
package com.ixlaro.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class OgresBaneEffect extends MobEffect {
    public OgresBaneEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x739447);
    }
}
