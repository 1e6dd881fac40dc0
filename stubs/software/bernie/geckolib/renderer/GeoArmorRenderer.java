// Stand-in for GeckoLib's GeoArmorRenderer (GeckoLib is not available here): draws a GeckoLib armor item worn in
// a slot, showing only the armor bones of that slot; no vertices are written, a draw is the buffer asked for.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoArmorRenderer<T extends Item & GeoItem> extends HumanoidModel<LivingEntity> implements GeoRenderer<T> {
    private final GeoModel<T> model;
    /** The armor bones of the geometry drawn now, found by GeckoLib's bone names (armorHead, armorBody, ...). */
    protected GeoBone head;
    protected GeoBone body;
    protected GeoBone rightArm;
    protected GeoBone leftArm;
    protected GeoBone rightLeg;
    protected GeoBone leftLeg;
    protected GeoBone rightBoot;
    protected GeoBone leftBoot;
    private ItemStack currentStack = ItemStack.EMPTY;
    private final List<GeoRenderLayer<T>> layers = new ArrayList<>();

    public GeoArmorRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoArmorRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        layers.add(layer);
        return this;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    /** The stack being drawn now (empty before the first draw). */
    public ItemStack getCurrentStack() {
        return currentStack;
    }

    /**
     * (host) One frame of the stack worn in that slot: the item's controllers run on the model's animation file,
     * the slot's bones are shown, the others hidden, and the model is drawn with its texture, then each layer is
     * told of each bone.
     */
    @SuppressWarnings("unchecked")
    public void render(PoseStack poseStack, ItemStack stack, EquipmentSlot slot, MultiBufferSource bufferSource, int packedLight) {
        T animatable = (T) stack.getItem();
        currentStack = stack;
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        model.handleAnimations(animatable, System.identityHashCode(stack), new AnimationState<>(false, null, 0.0F));
        head = baked.bone("armorHead");
        body = baked.bone("armorBody");
        rightArm = baked.bone("armorRightArm");
        leftArm = baked.bone("armorLeftArm");
        rightLeg = baked.bone("armorRightLeg");
        leftLeg = baked.bone("armorLeftLeg");
        rightBoot = baked.bone("armorRightBoot");
        leftBoot = baked.bone("armorLeftBoot");
        applyBoneVisibilityBySlot(slot);
        RenderType renderType = RenderType.entityCutoutNoCull(model.getTextureResource(animatable));
        VertexConsumer buffer = bufferSource.getBuffer(renderType);
        actuallyRender(poseStack, animatable, baked, renderType, bufferSource, buffer, false, 0.0F,
                packedLight, OverlayTexture.NO_OVERLAY, -1);
        for (GeoBone bone : List.copyOf(baked.bones())) {
            for (GeoRenderLayer<T> layer : layers) {
                layer.renderForBone(poseStack, animatable, bone, renderType, bufferSource, buffer, 0.0F, packedLight, OverlayTexture.NO_OVERLAY);
            }
        }
    }

    /** Shows the bones of the slot: the head for HEAD, body and arms for CHEST, legs for LEGS, boots for FEET. */
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        setAllBonesVisible(false);
        switch (currentSlot) {
            case HEAD -> setBoneVisible(head, true);
            case CHEST -> {
                setBoneVisible(body, true);
                setBoneVisible(rightArm, true);
                setBoneVisible(leftArm, true);
            }
            case LEGS -> {
                setBoneVisible(rightLeg, true);
                setBoneVisible(leftLeg, true);
            }
            case FEET -> {
                setBoneVisible(rightBoot, true);
                setBoneVisible(leftBoot, true);
            }
            default -> {
            }
        }
    }

    protected void setAllBonesVisible(boolean visible) {
        for (GeoBone bone : new GeoBone[] {head, body, rightArm, leftArm, rightLeg, leftLeg, rightBoot, leftBoot}) {
            setBoneVisible(bone, visible);
        }
    }

    protected void setBoneVisible(GeoBone bone, boolean visible) {
        bone.setHidden(!visible);
    }
}
