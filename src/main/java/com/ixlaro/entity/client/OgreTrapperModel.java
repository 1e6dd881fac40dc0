/*
 * Builds the ogre trapper model on OgreModel with head tracking and a 10-degree downward pitch
 * limit, runs an AttackOverlayBlender before the base pass, and then picks which trap bones show.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreTrapper;

import software.bernie.geckolib.animation.AnimationState;

public class OgreTrapperModel extends OgreModel<OgreTrapper> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(
        4.0F,
        "body", "head", "jaw", "nose",
        "left_ear", "right_ear",
        "left_eyebrow", "right_eyebrow",
        "left_arm", "right_arm"
    );

    public OgreTrapperModel() {
        super("ogre_trapper", true);
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        return (float) Math.toRadians(10.0);
    }

    @Override
    public void setCustomAnimations(OgreTrapper trapper, long instanceId, AnimationState<OgreTrapper> animationState) {
        overlayBlender.update(
            this,
            instanceId,
            trapper.tickCount + animationState.getPartialTick(),
            trapper.isAttackOverlayVisible(),
            false
        );
        super.setCustomAnimations(trapper, instanceId, animationState);
        // While the synced attack is the deploy attack both trap bones show; otherwise only
        // backtrap with TRAP_ON_BACK or only handtrap with TRAP_IN_HAND, and any other trap state
        // hides both.
        boolean deploying = trapper.getSyncedAttackId() == OgreTrapper.ATTACK_ID_DEPLOY;
        int trap = trapper.getTrapState();
        this.getBone("backtrap").ifPresent(bone -> bone.setHidden(!deploying && trap != OgreTrapper.TRAP_ON_BACK));
        this.getBone("handtrap").ifPresent(bone -> bone.setHidden(!deploying && trap != OgreTrapper.TRAP_IN_HAND));
    }
}
