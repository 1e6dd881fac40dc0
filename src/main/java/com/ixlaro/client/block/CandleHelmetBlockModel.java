package com.ixlaro.client.block;

import com.ixlaro.block.entity.CandleHelmetBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Model for the placed candle helmet block entity; reuses the candle helmet armour geometry,
 * texture and animation.
 */
public final class CandleHelmetBlockModel extends GeoModel<CandleHelmetBlockEntity> {

    /**
     * These paths point at the armour assets, so the placed block and the worn helmet share one
     * geometry, texture and animation; moving those files affects both.
     */
    private static final ResourceLocation MODEL = id("geo/armor/candle_helmet.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/candle_helmet.png");
    private static final ResourceLocation ANIMATION = id("animations/armor/candle_helmet.animation.json");

    @Override
    public ResourceLocation getModelResource(final CandleHelmetBlockEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(final CandleHelmetBlockEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(final CandleHelmetBlockEntity animatable) {
        return ANIMATION;
    }

    /**
     * Every resource this model returns lives in the ixlaro namespace.
     */
    private static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
