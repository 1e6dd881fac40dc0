/*
 * Supplies GeckoLib with the geometry, texture and animation locations for boghide armor. The
 * item's leggings flag picks the layer 2 geometry, and layer 1 is used otherwise. Texture and
 * animation are fixed for every piece.
 */
package com.ixlaro.client.armor;

import com.ixlaro.item.BoghideArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class BoghideArmorModel extends GeoModel<BoghideArmorItem> {
    private static final ResourceLocation LAYER_1_MODEL = id("geo/armor/boghide_layer_1.geo.json");
    private static final ResourceLocation LAYER_2_MODEL = id("geo/armor/boghide_layer_2.geo.json");
    private static final ResourceLocation TEXTURE = id("textures/armor/boghide.png");
    /**
     * This is the same bog_iron animation file that the other bog armor models point at, so a
     * change to it shows on all of them.
     */
    private static final ResourceLocation ANIMATION = id("animations/armor/bog_iron.animation.json");

    @Override
    public ResourceLocation getModelResource(BoghideArmorItem animatable) {
        return animatable.usesLeggingsModel() ? LAYER_2_MODEL : LAYER_1_MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BoghideArmorItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BoghideArmorItem animatable) {
        return ANIMATION;
    }

    /**
     * All resources resolve in the ixlaro namespace.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
