/*
 * Chooses the model, texture and animations for MudsnoutBoar. Babies use separate snoutlet assets.
 * Adults use the OgreModel defaults, except for a saddled texture when saddled or carrying an ogre
 * rider. Each animation frame it runs the attack-overlay blender for the head, jaw and body bones,
 * then the base custom animations. It then reports the body bone's final height and tilt back to
 * the entity through setRiderPose.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animation.AnimationState;

public final class MudsnoutBoarModel extends OgreModel<MudsnoutBoar> {
    private static final ResourceLocation SADDLED_TEXTURE = ResourceLocation.fromNamespaceAndPath("ixlaro",
            "textures/entity/mudsnout_boar_saddled.png");
    private static final ResourceLocation SNOUTLET_MODEL = ResourceLocation.fromNamespaceAndPath("ixlaro",
            "geo/snoutlet.geo.json");
    private static final ResourceLocation SNOUTLET_TEXTURE = ResourceLocation.fromNamespaceAndPath("ixlaro",
            "textures/entity/snoutlet.png");
    private static final ResourceLocation SNOUTLET_ANIMATIONS = ResourceLocation.fromNamespaceAndPath("ixlaro",
            "animations/snoutlet.animation.json");
    /**
     * The fade lasts 4 ticks; any of these names the geometry lacks is skipped by the blender.
     */
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(4.0F,
            "head", "jaw", "body");

    public MudsnoutBoarModel() {
        super("mudsnout_boar", true);
    }

    @Override
    public ResourceLocation getModelResource(MudsnoutBoar animatable) {
        return animatable.isBaby() ? SNOUTLET_MODEL : super.getModelResource(animatable);
    }

    @Override
    public ResourceLocation getTextureResource(MudsnoutBoar animatable) {
        // Babies take the snoutlet texture before the saddle check, so a saddled baby still shows
        // it.
        if (animatable.isBaby()) {
            return SNOUTLET_TEXTURE;
        }
        return animatable.isSaddled() || animatable.hasOgreRider() ? SADDLED_TEXTURE : super.getTextureResource(animatable);
    }

    @Override
    public ResourceLocation getAnimationResource(MudsnoutBoar animatable) {
        return animatable.isBaby() ? SNOUTLET_ANIMATIONS : super.getAnimationResource(animatable);
    }

    @Override
    public void setCustomAnimations(MudsnoutBoar animatable, long instanceId, AnimationState<MudsnoutBoar> animationState) {
        // fullBodyOverride is always false here, so blending state resets only when the overlay
        // itself ends.
        overlayBlender.update(this, instanceId, animatable.tickCount + animationState.getPartialTick(),
                animatable.isOverlayVisible(), false);
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Runs after super so it reads the body pose as finally set; the height is divided by 16
        // to turn model units into blocks, and the rotations pass through unchanged.
        this.getBone("body").ifPresent(body -> animatable.setRiderPose(
                body.getPosY() / 16.0F, body.getRotX(), body.getRotZ()));
    }

    @Override
    protected boolean suppressProceduralHeadTracking(MudsnoutBoar animatable) {
        return animatable.isHeadTrackingSuppressed();
    }
}
