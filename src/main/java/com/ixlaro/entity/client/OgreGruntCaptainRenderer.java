/*
 * Renders OgreGruntCaptain 5% larger than its model and draws its main-hand item on the
 * right_hand_item bone. CaptainSwordLayer supplies a stack only for that bone and renders it in
 * the third-person right-hand display context. Before drawing, it shifts the item back, tilts it
 * -80 degrees about X and scales it up, using slightly larger values for the bog iron sword.
 */
package com.ixlaro.entity.client;

import com.ixlaro.ModItems;
import com.ixlaro.entity.OgreGruntCaptain;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class OgreGruntCaptainRenderer extends GeoEntityRenderer<OgreGruntCaptain> {
    private static final float CAPTAIN_SCALE = 1.05F;
    private static final float IRON_SWORD_SCALE = 1.75F;
    private static final float BOG_IRON_SWORD_SCALE = 1.85F;

    public OgreGruntCaptainRenderer(EntityRendererProvider.Context context) {
        super(context, new OgreGruntCaptainModel());
        this.shadowRadius = 0.74F;
        // Added once here, so every captain drawn by this renderer gets the sword pass.
        this.addRenderLayer(new CaptainSwordLayer(this));
    }

    @Override
    public void render(OgreGruntCaptain entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // Scaling inside push/pop enlarges the whole model, layers included, without touching
        // later renders; the shadow radius is set separately and is not scaled.
        poseStack.scale(CAPTAIN_SCALE, CAPTAIN_SCALE, CAPTAIN_SCALE);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }

    private static final class CaptainSwordLayer extends BlockAndItemGeoLayer<OgreGruntCaptain> {
        private CaptainSwordLayer(GeoEntityRenderer<OgreGruntCaptain> renderer) {
            // The first function picks an item per bone and returns null for every bone but
            // right_hand_item, so nothing is drawn elsewhere. The second, for block states, always
            // returns null.
            super(renderer,
                    (bone, captain) -> "right_hand_item".equals(bone.getName()) ? captain.getMainHandItem() : null,
                    (bone, captain) -> null);
        }

        @Override
        protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, OgreGruntCaptain captain) {
            return ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
        }

        @Override
        protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, OgreGruntCaptain captain,
                                          MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
            // An empty main hand draws nothing.
            if (stack.isEmpty()) {
                return;
            }

            boolean bogIronSword = stack.is(ModItems.BOG_IRON_SWORD.get());
            // The bog iron sword is pushed 0.15 back along Z against 0.12 for other items. The
            // translate comes before rotate and scale, so the offset is not scaled.
            poseStack.translate(0.0F, 0.0F, bogIronSword ? -0.15F : -0.12F);
            poseStack.mulPose(Axis.XP.rotationDegrees(-80.0F));
            // Any item that is not the bog iron sword, not just an iron sword, gets the 1.75
            // scale.
            float swordScale = bogIronSword ? BOG_IRON_SWORD_SCALE : IRON_SWORD_SCALE;
            poseStack.scale(swordScale, swordScale, swordScale);
            super.renderStackForBone(poseStack, bone, stack, captain, bufferSource, partialTick, packedLight, packedOverlay);
        }
    }
}
