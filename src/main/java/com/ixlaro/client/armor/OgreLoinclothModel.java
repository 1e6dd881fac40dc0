package com.ixlaro.client.armor;

import com.ixlaro.item.OgreLoinclothItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the ogre loincloth.
 */
public final class OgreLoinclothModel extends GeoModel<OgreLoinclothItem> {
    private static final ResourceLocation MODEL = id("geo/armor/ogre_loincloth.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/ogre_loincloth.png");
    /**
     * The animation is the shared bog_iron file, not one made for the loincloth, so changes to it
     * also reach the other armor models.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/bog_iron.animation.json");

    @Override
    public ResourceLocation getModelResource(OgreLoinclothItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OgreLoinclothItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OgreLoinclothItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
