/*
 * Renders BogjawTrap with GeckoLib and adds an end-over-end spin about the X axis while the trap
 * reports its flying phase; in any other phase it draws unrotated.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogjawTrap;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BogjawTrapRenderer extends GeoEntityRenderer<BogjawTrap> {
    private static final float TUMBLE_SPEED = 32.0F;
    private static final float CENTER_HEIGHT = 0.15F;

    public BogjawTrapRenderer(EntityRendererProvider.Context context) {
        super(context, new BogjawTrapModel());
        this.shadowRadius = 0.4F;
    }

    @Override
    public void render(BogjawTrap trap, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The push/pop pair keeps the spin from leaking into whatever is rendered after this
        // entity.
        poseStack.pushPose();
        // tumble around the trap's center while in phase 0
        if (trap.getPhase() == BogjawTrap.PHASE_FLYING) {
            // Translating up, rotating, then translating back pivots the spin around a point 0.15
            // blocks above the entity origin instead of its feet.
            poseStack.translate(0.0F, CENTER_HEIGHT, 0.0F);
            // The angle grows 32 degrees per tick and is smoothed by partialTick; tickCount 10
            // with partialTick 0.5 gives 336 degrees.
            poseStack.mulPose(Axis.XP.rotationDegrees((trap.tickCount + partialTick) * TUMBLE_SPEED));
            poseStack.translate(0.0F, -CENTER_HEIGHT, 0.0F);
        }
        super.render(trap, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
