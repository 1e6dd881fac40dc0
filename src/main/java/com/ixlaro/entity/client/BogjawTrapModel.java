/*
 * Points GeckoLib at fixed ixlaro geometry, texture and animation files for every BogjawTrap. The
 * trap's own state never changes which assets are used, since each getter ignores its argument.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogjawTrap;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BogjawTrapModel extends GeoModel<BogjawTrap> {
    /**
     * Each location is built once at class load and shared by every trap instance.
     */
    private static final ResourceLocation MODEL =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "geo/bogjaw_trap.geo.json");
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "textures/entity/bogjaw_trap.png");
    private static final ResourceLocation ANIMATION =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "animations/bogjaw_trap.animation.json");

    @Override
    public ResourceLocation getModelResource(BogjawTrap trap) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BogjawTrap trap) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BogjawTrap trap) {
        return ANIMATION;
    }
}
