/*
 * Draws the ogre grunt through GeckoLib with OgreGruntModel and a 0.7 shadow, and adds one layer
 * that puts the held bone club on the right_hand_item bone. The layer picks the stack per bone,
 * renders it in the third-person right-hand context, and shifts, tilts and enlarges the pose
 * before the base layer draws it.
 */
package com.ixlaro.entity.client;

import com.ixlaro.ModItems;
import com.ixlaro.entity.OgreGrunt;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class OgreGruntRenderer extends GeoEntityRenderer<OgreGrunt> {
    /**
     * Uniform scale for the club, so it is drawn at 1.5 times the size its item model would
     * otherwise give.
     */
    private static final float BONE_CLUB_SCALE = 1.5F;

    public OgreGruntRenderer(EntityRendererProvider.Context context) {
        super(context, new OgreGruntModel());
        shadowRadius = 0.7F;
        addRenderLayer(new BoneClubLayer(this));
    }

    private static final class BoneClubLayer extends BlockAndItemGeoLayer<OgreGrunt> {
        private BoneClubLayer(GeoEntityRenderer<OgreGrunt> renderer) {
            // A stack is returned only for right_hand_item and only while the main hand holds the
            // bone club; any other held item yields null and is not drawn. The block function
            // always returns null.
            super(
                renderer,
                (bone, grunt) -> "right_hand_item".equals(bone.getName()) && grunt.getMainHandItem().is(ModItems.BONE_CLUB.get())
                    ? grunt.getMainHandItem()
                    : null,
                (bone, grunt) -> null
            );
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, OgreGrunt grunt) {
            return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack,
                                          GeoBone bone,
                                          ItemStack stack,
                                          OgreGrunt grunt,
                                          MultiBufferSource bufferSource,
                                          float partialTick,
                                          int packedLight,
                                          int packedOverlay) {
            if (stack.isEmpty()) {
                return;
            }
            // Pose steps compose backwards: each club vertex is scaled first, then tilted 80
            // degrees about x, then moved 0.12 back along the bone's own z axis.
            poseStack.translate(0.0F, 0.0F, -0.12F);
            poseStack.mulPose(Axis.XP.rotationDegrees(-80.0F));
            poseStack.scale(BONE_CLUB_SCALE, BONE_CLUB_SCALE, BONE_CLUB_SCALE);
            super.renderStackForBone(poseStack, bone, stack, grunt, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
