/*
 * Draws the ogre guard through GeckoLib with OgreGuardModel and a 0.55 shadow, adding one layer
 * that renders the main-hand item on right_hand_item when the guard says its spear should show.
 * Before drawing, the layer applies an optional stab tilt and flip read from the guard, then a
 * fixed orientation and scale.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreGuard;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class OgreGuardRenderer extends GeoEntityRenderer<OgreGuard> {
    public OgreGuardRenderer(EntityRendererProvider.Context context) {
        super(context, new OgreGuardModel());
        this.shadowRadius = 0.55F;
        this.addRenderLayer(new GuardSpearLayer(this));
    }

    private static class GuardSpearLayer extends BlockAndItemGeoLayer<OgreGuard> {
        private GuardSpearLayer(GeoEntityRenderer<OgreGuard> renderer) {
            // Whether to show the spear is left to shouldRenderHeldSpear; the drawn stack is
            // whatever the main hand holds at that moment, and every other bone gets null.
            super(
                renderer,
                (bone, guard) -> "right_hand_item".equals(bone.getName()) && guard.shouldRenderHeldSpear()
                    ? guard.getMainHandItem()
                    : null,
                (bone, guard) -> null
            );
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, OgreGuard animatable) {
            // NONE selects no per-context display transform from the item model, so the pose built
            // in renderStackForBone alone places the spear.
            return ItemDisplayContext.NONE;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack,
                                          GeoBone bone,
                                          ItemStack stack,
                                          OgreGuard guard,
                                          MultiBufferSource bufferSource,
                                          float partialTick,
                                          int packedLight,
                                          int packedOverlay) {
            if (stack.isEmpty()) {
                return;
            }

            // The tilt, read for the current partial tick, is skipped when exactly zero, and the
            // 180-degree yaw flip is added only in the stab pose; both are pushed before the fixed
            // transforms, so they turn the already oriented spear.
            float stabTiltDegrees = guard.getStabSpearTiltDegrees(partialTick);
            if (stabTiltDegrees != 0.0F) {
                poseStack.mulPose(Axis.XP.rotationDegrees(stabTiltDegrees));
            }
            if (guard.isSpearStabPose()) {
                poseStack.mulPose(Axis.YP.rotationDegrees(180.0F));
            }
            poseStack.translate(0.0F, 0.0F, 0.15F);
            poseStack.mulPose(Axis.XP.rotationDegrees(90.0F));
            poseStack.mulPose(Axis.YP.rotationDegrees(90.0F));
            poseStack.mulPose(Axis.ZP.rotationDegrees(45.0F));
            // Scaling is 1.4 along x and y but 0.8 along z of the rotated frame, so the spear is
            // stretched in two axes and thinned in depth.
            poseStack.scale(1.4F, 1.4F, 0.8F);
            super.renderStackForBone(poseStack, bone, stack, guard, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
