/*
 * Draws the ogre trapper through GeckoLib with OgreTrapperModel and a 0.8 shadow, adding one layer
 * that shows a knife on right_hand_item while isKnifeOut is true. The knife is a single shared
 * stack rather than the entity's held item, drawn in the third-person right-hand context after an
 * offset, tilt and 1.75 scale.
 */
package com.ixlaro.entity.client;

import com.ixlaro.ModItems;
import com.ixlaro.entity.OgreTrapper;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class OgreTrapperRenderer extends GeoEntityRenderer<OgreTrapper> {
    private static final float KNIFE_SCALE = 1.75F;

    public OgreTrapperRenderer(EntityRendererProvider.Context context) {
        super(context, new OgreTrapperModel());
        this.shadowRadius = 0.8F;
        this.addRenderLayer(new KnifeLayer(this));
    }

    private static final class KnifeLayer extends BlockAndItemGeoLayer<OgreTrapper> {
        /**
         * Built once when the layer class first loads and reused for every trapper, so
         * ModItems.TRAPPER_KNIFE has to be resolvable by then.
         */
        private static final ItemStack KNIFE = new ItemStack(ModItems.TRAPPER_KNIFE.get());

        private KnifeLayer(GeoEntityRenderer<OgreTrapper> renderer) {
            super(
                renderer,
                (bone, trapper) -> "right_hand_item".equals(bone.getName()) && trapper.isKnifeOut() ? KNIFE : null,
                (bone, trapper) -> null
            );
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, OgreTrapper trapper) {
            return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack,
                                          GeoBone bone,
                                          ItemStack stack,
                                          OgreTrapper trapper,
                                          MultiBufferSource bufferSource,
                                          float partialTick,
                                          int packedLight,
                                          int packedOverlay) {
            // Read from the last call back, each knife vertex is scaled by 1.75, tilted 80 degrees
            // about x, then moved 0.12 back along the bone's z axis; the same steps as the grunt's
            // club with a larger scale.
            poseStack.translate(0.0F, 0.0F, -0.12F);
            poseStack.mulPose(Axis.XP.rotationDegrees(-80.0F));
            poseStack.scale(KNIFE_SCALE, KNIFE_SCALE, KNIFE_SCALE);
            super.renderStackForBone(poseStack, bone, stack, trapper, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
