/*
 * Builds the plague ogre model on OgreModel with head tracking and the default pitch limits,
 * feeding an AttackOverlayBlender the render time and overlay flag before the base pass; the
 * blender's last argument is always false, and base head tracking is never suppressed because the
 * default hook is kept.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.PlagueOgre;

import software.bernie.geckolib.animation.AnimationState;

public class PlagueOgreModel extends OgreModel<PlagueOgre> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(
        4.0F,
        "body", "head", "jaw", "nose",
        "left_eyebrow", "right_eyebrow",
        "left_ear", "right_ear",
        "left_arm", "right_arm"
    );

    public PlagueOgreModel() {
        super("plague_ogre", true);
    }

    @Override
    public void setCustomAnimations(PlagueOgre plague, long instanceId, AnimationState<PlagueOgre> animationState) {
        overlayBlender.update(
            this,
            instanceId,
            plague.tickCount + animationState.getPartialTick(),
            plague.isAttackOverlayVisible(),
            false
        );
        super.setCustomAnimations(plague, instanceId, animationState);
    }
}
