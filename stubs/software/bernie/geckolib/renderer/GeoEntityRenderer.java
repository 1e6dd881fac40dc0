// Stand-in for GeckoLib's GeoEntityRenderer (GeckoLib is not available here): each frame it lets the model set
// its bones and the layers draw; no vertices are written, a draw is the buffer asked for by its render type.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    private final GeoModel<T> model;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    /**
     * One frame: the bones start at rest (no keyframes are played here), the entity's controllers run on the
     * model's animation file and the model adjusts the bones, the model is drawn with its texture, each layer is
     * told of each bone, then each layer draws over the whole.
     */
    @Override
    public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        baked.bones().forEach(GeoBone::resetPose);
        AnimationState<T> state = new AnimationState<>(entity.getX() != entity.xo || entity.getZ() != entity.zo, null, partialTick);
        float netHeadYaw = entity instanceof LivingEntity living ? Mth.wrapDegrees(Mth.rotLerp(partialTick, living.yHeadRotO, living.yHeadRot)
                - Mth.rotLerp(partialTick, living.yBodyRotO, living.yBodyRot)) : 0.0F;
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(netHeadYaw, Mth.lerp(partialTick, entity.xRotO, entity.getXRot())));
        model.handleAnimations(entity, entity.getId(), state);
        RenderType renderType = RenderType.entityCutoutNoCull(model.getTextureResource(entity));
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        for (GeoBone bone : List.copyOf(baked.bones())) {
            for (GeoRenderLayer<T> layer : layers) {
                layer.renderForBone(poseStack, entity, bone, renderType, bufferSource, buffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
            }
        }
        for (GeoRenderLayer<T> layer : layers) {
            layer.render(poseStack, entity, baked, renderType, bufferSource, buffer, partialTick, packedLight, OverlayTexture.NO_OVERLAY);
        }
    }
}
