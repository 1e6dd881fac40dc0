package com.ixlaro.client.armor;

import com.ixlaro.item.BruteGauntletsItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the brute gauntlets,
 * with no per-item choice.
 */
public final class BruteGauntletsModel extends GeoModel<BruteGauntletsItem> {
    private static final ResourceLocation MODEL = id("geo/armor/brute_gauntlets.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/brute_gauntlets.png");
    /**
     * The animation is the shared bog_iron file, not one made for the gauntlets, so edits to it
     * reach the other armor models as well.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/bog_iron.animation.json");

    @Override
    public ResourceLocation getModelResource(BruteGauntletsItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BruteGauntletsItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BruteGauntletsItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
