package com.ixlaro.client.armor;

import com.ixlaro.item.CandleHelmetItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the candle helmet.
 */
public class CandleHelmetModel extends GeoModel<CandleHelmetItem> {
    private static final ResourceLocation MODEL = id("geo/armor/candle_helmet.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/candle_helmet.png");
    /**
     * Unlike the other armor models here, the candle helmet has its own animation file rather than
     * the shared bog_iron one.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/candle_helmet.animation.json");

    @Override
    public ResourceLocation getModelResource(CandleHelmetItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(CandleHelmetItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CandleHelmetItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
