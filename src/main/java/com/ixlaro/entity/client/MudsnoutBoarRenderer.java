package com.ixlaro.entity.client;

import com.ixlaro.entity.MudsnoutBoar;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders MudsnoutBoar through MudsnoutBoarModel with a shadow sized by age.
 */
public final class MudsnoutBoarRenderer extends GeoEntityRenderer<MudsnoutBoar> {
    public MudsnoutBoarRenderer(EntityRendererProvider.Context context) {
        super(context, new MudsnoutBoarModel());
        this.shadowRadius = 1.0F;
    }

    @Override
    public void render(MudsnoutBoar boar, float entityYaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource bufferSource, int packedLight) {
        // Reset on every render because one renderer serves all boars: 0.4 for a baby, 1.0 for an
        // adult.
        this.shadowRadius = boar.isBaby() ? 0.4F : 1.0F;
        super.render(boar, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
