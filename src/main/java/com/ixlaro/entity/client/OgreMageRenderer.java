/*
 * Draws the ogre mage through GeckoLib with OgreMageModel and a 0.65 shadow, plus two render
 * layers added in order: one that puts a potion on the left_hand_item bone, then
 * MageStoneGlowLayer. The potion layer takes its stack from getVisiblePotionStack, draws it with
 * no display transform, and shrinks it before the base layer renders.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreMage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class OgreMageRenderer extends GeoEntityRenderer<OgreMage> {
    public OgreMageRenderer(EntityRendererProvider.Context context) {
        super(context, new OgreMageModel());
        this.shadowRadius = 0.65F;
        this.addRenderLayer(new MagePotionLayer(this));
        this.addRenderLayer(new MageStoneGlowLayer(this));
    }

    private static class MagePotionLayer extends BlockAndItemGeoLayer<OgreMage> {
        private MagePotionLayer(GeoEntityRenderer<OgreMage> renderer) {
            super(
                renderer,
                (bone, mage) -> "left_hand_item".equals(bone.getName()) ? mage.getVisiblePotionStack() : null,
                (bone, mage) -> null
            );
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, OgreMage animatable) {
            // NONE selects no display transform from the item model, so only the scale below
            // changes how the potion sits on the bone.
            return ItemDisplayContext.NONE;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack,
                                          GeoBone bone,
                                          ItemStack stack,
                                          OgreMage mage,
                                          MultiBufferSource bufferSource,
                                          float partialTick,
                                          int packedLight,
                                          int packedOverlay) {
            // An empty stack returns before the scale is pushed, so nothing is drawn for it.
            if (stack.isEmpty()) {
                return;
            }
            poseStack.scale(0.8F, 0.8F, 0.8F);
            super.renderStackForBone(poseStack, bone, stack, mage, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
