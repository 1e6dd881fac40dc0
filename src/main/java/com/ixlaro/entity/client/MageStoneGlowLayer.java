/*
 * Adds an emissive pass over an OgreMage while isStoneGlowing reports true. The baked model is
 * drawn a second time with the glow texture, using the eyes render type at full brightness, so the
 * glowing areas ignore world lighting; otherwise the layer draws nothing.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreMage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class MageStoneGlowLayer extends GeoRenderLayer<OgreMage> {

    private static final ResourceLocation GLOW_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "textures/entity/ogre_mage_glow.png");

    public MageStoneGlowLayer(GeoRenderer<OgreMage> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack poseStack, OgreMage mage, BakedGeoModel model,
                       RenderType renderType, MultiBufferSource bufferSource,
                       VertexConsumer buffer, float partialTick,
                       int packedLight, int packedOverlay) {
        if (!mage.isStoneGlowing()) {
            return;
        }

        // RenderType.eyes is the vanilla emissive type also used for glowing mob eyes.
        RenderType glowRenderType = RenderType.eyes(GLOW_TEXTURE);
        // FULL_BRIGHT ignores the packedLight passed in, NO_OVERLAY leaves out the hurt tint, and
        // -1 is an untinted white ARGB colour.
        getRenderer().reRender(model, poseStack, bufferSource, mage,
                glowRenderType, bufferSource.getBuffer(glowRenderType),
                partialTick, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
    }
}
