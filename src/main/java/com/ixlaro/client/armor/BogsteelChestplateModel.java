/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the bogsteel
 * chestplate. There is one model file and no per-item choice.
 */
package com.ixlaro.client.armor;

import com.ixlaro.item.BogsteelChestplateItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class BogsteelChestplateModel extends GeoModel<BogsteelChestplateItem> {
    private static final ResourceLocation MODEL = id("geo/armor/bogsteel_chestplate.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/bogsteel_chestplate.png");
    /**
     * This animation file is shared with the blackhide, boghide, gauntlet, ogre helmet and
     * loincloth models, so editing it changes all of them.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/bog_iron.animation.json");

    @Override
    public ResourceLocation getModelResource(BogsteelChestplateItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BogsteelChestplateItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BogsteelChestplateItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
