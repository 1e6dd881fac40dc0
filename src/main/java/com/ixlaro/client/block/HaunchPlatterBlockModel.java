package com.ixlaro.client.block;

import com.ixlaro.block.HaunchPlatterBlock;
import com.ixlaro.block.entity.HaunchPlatterBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Picks the platter's geometry and texture per stage, derived from the servings left on the
 * block; the animation is shared by all stages.
 */
public final class HaunchPlatterBlockModel extends GeoModel<HaunchPlatterBlockEntity> {

    private static final ResourceLocation ANIMATION = id("animations/block/haunch_platter.animation.json");

    @Override
    public ResourceLocation getModelResource(final HaunchPlatterBlockEntity animatable) {
        // The stage is part of the file name, so a geometry file and a texture must exist for
        // every stage SERVINGS can produce.
        return id("geo/block/haunch_platter_" + stage(animatable) + ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(final HaunchPlatterBlockEntity animatable) {
        return id("textures/block/haunch_platter_" + stage(animatable) + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(final HaunchPlatterBlockEntity animatable) {
        return ANIMATION;
    }

    /** Stage index grows as servings are eaten. */
    private static int stage(final HaunchPlatterBlockEntity platter) {
        // Five servings gives stage 0, and each serving eaten adds one; two servings left gives
        // stage 3.
        return 5 - platter.getBlockState().getValue(HaunchPlatterBlock.SERVINGS);
    }

    private static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }
}
