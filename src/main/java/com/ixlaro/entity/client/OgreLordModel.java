/*
 * Builds the ogre lord model on OgreModel with head tracking, passes render time, overlay flag and
 * the lord's suppression flag to an AttackOverlayBlender before the base pass, and then shows the
 * club either in the hand or on the back. The same suppression flag fades out the base head
 * tracking, and downward head pitch is capped at 6 degrees.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.OgreLord;

import software.bernie.geckolib.animation.AnimationState;

public class OgreLordModel extends OgreModel<OgreLord> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(
        4.0F,
        "body", "head", "jaw", "nose",
        "left_ear", "right_ear",
        "left_eyebrow", "right_eyebrow",
        "left_arm", "right_arm",
        "club_hand",
        "Belly"
    );

    public OgreLordModel() {
        super("ogre_lord", true);
    }

    @Override
    public void setCustomAnimations(OgreLord lord, long instanceId, AnimationState<OgreLord> animationState) {
        overlayBlender.update(
            this,
            instanceId,
            lord.tickCount + animationState.getPartialTick(),
            lord.isAttackOverlayVisible(),
            lord.isProceduralHeadTrackingSuppressed()
        );
        super.setCustomAnimations(lord, instanceId, animationState);
        // Exactly one of club_hand and club_back is visible at a time, chosen by isClubInHand.
        boolean clubInHand = lord.isClubInHand();
        this.getBone("club_hand").ifPresent(bone -> bone.setHidden(!clubInHand));
        this.getBone("club_back").ifPresent(bone -> bone.setHidden(clubInHand));
    }

    @Override
    protected boolean suppressProceduralHeadTracking(OgreLord lord) {
        return lord.isProceduralHeadTrackingSuppressed();
    }

    @Override
    protected float getMaximumDownwardHeadPitch() {
        return (float) Math.toRadians(6.0);
    }
}
