// Stand-in for GeckoLib's GeoBlockRenderer (GeckoLib is not available here): draws an animated block entity each
// frame; no vertices are written, a draw is the buffer asked for by its render type.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements GeoRenderer<T>, BlockEntityRenderer<T> {
    private final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /**
     * One frame: the block entity's controllers run on the model's animation file, then the model it chooses is
     * drawn with its texture, inside its own push and pop.
     */
    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        model.handleAnimations(animatable, animatable.getBlockPos().asLong(), new AnimationState<>(false, null, partialTick));
        RenderType renderType = RenderType.entityCutoutNoCull(model.getTextureResource(animatable));
        poseStack.pushPose();
        actuallyRender(poseStack, animatable, baked, renderType, bufferSource, bufferSource.getBuffer(renderType), false, partialTick,
                packedLight, packedOverlay, -1);
        poseStack.popPose();
    }
}
