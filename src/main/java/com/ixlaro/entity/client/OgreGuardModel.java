/*
 * Builds the ogre guard model on OgreModel with head tracking and the default pitch limits, and on
 * each frame first gives an AttackOverlayBlender the guard's render time, its overlay flag and a
 * constant false, then runs the base pass.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreGuard;

import software.bernie.geckolib.animation.AnimationState;

public class OgreGuardModel extends OgreModel<OgreGuard> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(
        8.0F,
        "body", "head", "nose", "eyebrow", "left_ear", "right_ear", "left_arm", "right_arm"
    );

    public OgreGuardModel() {
        super("ogre_guard", true);
    }

    @Override
    public void setCustomAnimations(OgreGuard guard, long instanceId, AnimationState<OgreGuard> animationState) {
        overlayBlender.update(this, instanceId, guard.tickCount + animationState.getPartialTick(), guard.isAttackOverlayVisible(), false);
        super.setCustomAnimations(guard, instanceId, animationState);
    }
}
