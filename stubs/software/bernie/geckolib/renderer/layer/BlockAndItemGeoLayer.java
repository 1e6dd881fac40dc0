// Stand-in for GeckoLib's BlockAndItemGeoLayer (GeckoLib is not available here): draws the item that a function
// picks for a bone, at that bone.
package software.bernie.geckolib.renderer.layer;

import java.util.function.BiFunction;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    private final BiFunction<GeoBone, T, ItemStack> stackForBone;

    /** The stand-in draws no blocks, so the block function is not asked. */
    public BlockAndItemGeoLayer(GeoRenderer<T> renderer, BiFunction<GeoBone, T, ItemStack> stackForBone,
            BiFunction<GeoBone, T, BlockState> blockForBone) {
        super(renderer);
        this.stackForBone = stackForBone;
    }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.NONE;
    }

    /** A null stack draws nothing; a stack is drawn inside its own push and pop. */
    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, RenderType renderType, MultiBufferSource bufferSource,
            VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
        ItemStack stack = stackForBone.apply(bone, animatable);
        if (stack != null) {
            poseStack.pushPose();
            renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
            poseStack.popPose();
        }
    }

    /** The draw is a buffer asked for by the item's id and how it is held, e.g. "item THIRD_PERSON_RIGHT_HAND" ixlaro:bone_club. */
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable, MultiBufferSource bufferSource,
            float partialTick, int packedLight, int packedOverlay) {
        if (!stack.isEmpty()) {
            bufferSource.getBuffer(new RenderType("item " + getTransformTypeForStack(bone, stack, animatable),
                    BuiltInRegistries.ITEM.getKey(stack.getItem())));
        }
    }
}
