// Stand-in for Minecraft's EvokerFangsRenderer (rendering is not available here): draws the jaws with their texture;
// no vertices are written, a draw is the buffer asked for.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.EvokerFangs;

public class EvokerFangsRenderer extends EntityRenderer<EvokerFangs> {
    private static final ResourceLocation TEXTURE = ResourceLocation.withDefaultNamespace("textures/entity/illager/evoker_fangs.png");

    public EvokerFangsRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(EvokerFangs entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
    }
}
