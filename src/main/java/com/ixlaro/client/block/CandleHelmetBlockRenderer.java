/*
 * Draws the placed candle helmet through GeckoLib with CandleHelmetBlockModel, moving the pose
 * before handing off to the base renderer. The block's FACING drives a horizontal shift and a
 * tilt; any other facing gets only the downward drop.
 */
package com.ixlaro.client.block;

import com.ixlaro.block.CandleHelmetBlock;
import com.ixlaro.block.entity.CandleHelmetBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Renders the placed candle helmet lowered into the block, shifted away from its facing side and
 * tilted 15 degrees according to the placement facing.
 */
public final class CandleHelmetBlockRenderer extends GeoBlockRenderer<CandleHelmetBlockEntity> {

    public CandleHelmetBlockRenderer() {
        super(new CandleHelmetBlockModel());
    }

    @Override
    public void actuallyRender(final PoseStack poseStack, final CandleHelmetBlockEntity animatable, final BakedGeoModel model,
            @Nullable final RenderType renderType, final MultiBufferSource bufferSource, @Nullable final VertexConsumer buffer,
            final boolean isReRender, final float partialTick, final int packedLight, final int packedOverlay, final int colour) {
        // The pose is pushed so the offsets and tilt do not leak into whatever renders next; the
        // popPose below must stay paired with it.
        poseStack.pushPose();
        // Drops the model 23.5 pixels, about 1.47 blocks, before any other adjustment.
        poseStack.translate(0.0D, -23.5D / 16.0D, 0.0D);
        switch (animatable.getBlockState().getValue(CandleHelmetBlock.FACING)) {
            // Each facing moves the model 7 pixels (0.4375 blocks) toward the opposite side, e.g.
            // NORTH shifts toward +Z.
            case NORTH -> poseStack.translate(0.0D, 0.0D, 7.0D / 16.0D);
            case SOUTH -> poseStack.translate(0.0D, 0.0D, -7.0D / 16.0D);
            case EAST -> poseStack.translate(-7.0D / 16.0D, 0.0D, 0.0D);
            case WEST -> poseStack.translate(7.0D / 16.0D, 0.0D, 0.0D);
            default -> {
            }
        }
        // Rotation comes after the shift, so the 15-degree tilt turns about the lowered, shifted
        // origin; NORTH and SOUTH tilt about X, EAST and WEST about Z.
        switch (animatable.getBlockState().getValue(CandleHelmetBlock.FACING)) {
            case NORTH -> poseStack.mulPose(Axis.XP.rotationDegrees(-15.0F));
            case SOUTH -> poseStack.mulPose(Axis.XP.rotationDegrees(15.0F));
            case EAST -> poseStack.mulPose(Axis.ZP.rotationDegrees(-15.0F));
            case WEST -> poseStack.mulPose(Axis.ZP.rotationDegrees(15.0F));
            default -> {
            }
        }
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, colour);
        poseStack.popPose();
    }
}
