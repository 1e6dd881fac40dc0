/*
 * Defines the brute gauntlets as a curio item whose attribute modifiers and tooltip lines are
 * handed straight to CurioItem. It is also a GeckoLib animatable, with a per-item instance cache
 * and no animation controllers.
 */
package com.ixlaro.item;

import com.google.common.collect.Multimap;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BruteGauntletsItem extends CurioItem implements GeoItem {
    /**
     * Animation state GeckoLib reads through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BruteGauntletsItem(Properties properties,
                              Multimap<Holder<Attribute>, AttributeModifier> attributeModifiers,
                              List<Component> tooltipLines) {
        super(properties, attributeModifiers, tooltipLines);
    }

    /**
     * Empty, so the gauntlets get no animation controllers.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
