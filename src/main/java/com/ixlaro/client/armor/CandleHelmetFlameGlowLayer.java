/*
 * Adds an emissive pass over the candle helmet. As GeckoLib visits each bone, only the bone named
 * "flame" is drawn again, into an eyes render type with the glow texture at full brightness. The
 * flame therefore stays bright in the dark while the rest of the helmet is lit normally.
 * CandleHelmetRenderer attaches this layer.
 */
package com.ixlaro.client.armor;

import com.ixlaro.item.CandleHelmetItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class CandleHelmetFlameGlowLayer extends GeoRenderLayer<CandleHelmetItem> {
    private static final ResourceLocation GLOW_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "ixlaro",
            "textures/armor/candle_helmet_flame_glow.png"
    );

    public CandleHelmetFlameGlowLayer(GeoRenderer<CandleHelmetItem> renderer) {
        super(renderer);
    }

    @Override
    public void renderForBone(
            PoseStack poseStack,
            CandleHelmetItem animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            float partialTick,
            int packedLight,
            int packedOverlay
    ) {
        // Only the flame bone is redrawn, fully bright with the emissive texture.
        if (!"flame".equals(bone.getName())) {
            // The bone name must match exactly, so renaming the flame bone in the geometry file
            // silently turns the glow off.
            return;
        }

        VertexConsumer glowBuffer = bufferSource.getBuffer(RenderType.eyes(GLOW_TEXTURE));
        // The bone's cubes are drawn again with the FULL_BRIGHT light value and an opaque white
        // colour, so the glow texture keeps its own colours. The caller's overlay is passed
        // through unchanged.
        getRenderer().renderCubesOfBone(
                poseStack,
                bone,
                glowBuffer,
                LightTexture.FULL_BRIGHT,
                packedOverlay,
                0xFFFFFFFF
        );
    }
}
