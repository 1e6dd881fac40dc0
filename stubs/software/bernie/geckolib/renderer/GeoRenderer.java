// Stand-in for GeckoLib's GeoRenderer (GeckoLib is not available here): what a render layer may ask of the
// renderer it belongs to, and the draw of a model's bones that the armor and block renderers share.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

public interface GeoRenderer<T extends GeoAnimatable> {
    /** The model the renderer draws with. */
    GeoModel<T> getGeoModel();

    /** Draws the model again into that buffer; no vertices are written here, so the draw is the buffer asked for. */
    default void reRender(BakedGeoModel model, PoseStack poseStack, MultiBufferSource bufferSource, T animatable, RenderType renderType,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay, int colour) {
    }

    /** Draws the model's bones into the buffer: the cubes of each bone that is not hidden. */
    default void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int colour) {
        for (GeoBone bone : model.bones()) {
            if (!bone.isHidden()) {
                renderCubesOfBone(poseStack, bone, buffer, packedLight, packedOverlay, colour);
            }
        }
    }

    /** Draws one bone's cubes; no vertices are written here, so the draw is the buffer it was handed. */
    default void renderCubesOfBone(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
    }
}
