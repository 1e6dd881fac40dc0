/*
 * Animates OgreBrute with OgreModel's setup plus attack-overlay blending over twelve bones, and
 * caps downward head pitch at 6 degrees.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreBrute;

import software.bernie.geckolib.animation.AnimationState;

public class OgreBruteModel extends OgreModel<OgreBrute> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(4.0F,
            "body", "belly", "head", "jaw", "bone", "helmet", "left_ear", "right_ear",
            "left_eyebrow", "right_eyebrow", "left_arm", "right_arm");

    public OgreBruteModel() {
        super("ogre_brute", true);
    }

    @Override
    public void setCustomAnimations(OgreBrute animatable, long instanceId, AnimationState<OgreBrute> animationState) {
        // The head-tracking suppression flag is passed as fullBodyOverride. While suppression is
        // on, any captured pose or fade is dropped, so the blender never pulls bones back during
        // it.
        overlayBlender.update(this, instanceId, animatable.tickCount + animationState.getPartialTick(),
                animatable.isAttackOverlayVisible(), animatable.isProceduralHeadTrackingSuppressed());
        super.setCustomAnimations(animatable, instanceId, animationState);
    }

    @Override
    protected boolean suppressProceduralHeadTracking(OgreBrute animatable) {
        return animatable.isProceduralHeadTrackingSuppressed();
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        // 6 degrees in radians
        return 0.10471976F;
    }
}
