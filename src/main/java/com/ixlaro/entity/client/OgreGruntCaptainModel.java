/*
 * Animates OgreGruntCaptain through OgreModel with attack-overlay blending over eight face and arm
 * bones, and caps downward head pitch at 12 degrees.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreGruntCaptain;

import software.bernie.geckolib.animation.AnimationState;

public class OgreGruntCaptainModel extends OgreModel<OgreGruntCaptain> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(4.0F,
            "body", "head", "jaw", "nose", "left_eyebrow", "right_eyebrow", "left_arm", "right_arm");

    public OgreGruntCaptainModel() {
        super("ogre_grunt_captain", true);
    }

    @Override
    public void setCustomAnimations(OgreGruntCaptain animatable, long instanceId, AnimationState<OgreGruntCaptain> animationState) {
        // fullBodyOverride is always false, so blending state resets only when the overlay ends.
        overlayBlender.update(this, instanceId, animatable.tickCount + animationState.getPartialTick(),
                animatable.isAttackOverlayVisible(), false);
        super.setCustomAnimations(animatable, instanceId, animationState);
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        // 12 degrees in radians
        return 0.20943952F;
    }
}
