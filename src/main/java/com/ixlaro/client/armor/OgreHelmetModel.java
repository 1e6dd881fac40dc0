package com.ixlaro.client.armor;

import com.ixlaro.item.OgreHelmetItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the ogre helmet.
 */
public final class OgreHelmetModel extends GeoModel<OgreHelmetItem> {
    private static final ResourceLocation MODEL = id("geo/armor/ogre_helmet.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/ogre_helmet.png");
    /**
     * The animation is the shared bog_iron file, so the helmet moves with whatever that file
     * defines for every armor that uses it.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/bog_iron.animation.json");

    @Override
    public ResourceLocation getModelResource(OgreHelmetItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(OgreHelmetItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(OgreHelmetItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
