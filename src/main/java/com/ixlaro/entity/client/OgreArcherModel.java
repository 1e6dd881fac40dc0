/*
 * Animates OgreArcher with OgreModel's setup plus attack-overlay blending for seven upper-body
 * bones. When the archer rides a MudsnoutBoar, its main bone copies the boar's reported rider bob,
 * lean drop, forward offset, pitch and roll. Its body bone also twists toward where the archer
 * looks relative to the boar's facing. When not mounted, main is reset to zero so no offset stays
 * behind.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreArcher;

import net.minecraft.util.Mth;

import software.bernie.geckolib.animation.AnimationState;

public class OgreArcherModel extends OgreModel<OgreArcher> {
    private final AttackOverlayBlender overlayBlender = new AttackOverlayBlender(4.0F,
            "body", "head", "nose", "left_eyebrow", "right_eyebrow", "left_arm", "right_arm");

    public OgreArcherModel() {
        super("ogre_archer", true);
    }

    @Override
    public void setCustomAnimations(OgreArcher animatable, long instanceId, AnimationState<OgreArcher> animationState) {
        overlayBlender.update(this, instanceId, animatable.tickCount + animationState.getPartialTick(),
                animatable.isAttackOverlayVisible(), false);
        super.setCustomAnimations(animatable, instanceId, animationState);

        MudsnoutBoar mount = animatable.getVehicle() instanceof MudsnoutBoar boar ? boar : null;
        // Called even with a null mount so the main bone is cleared after dismounting.
        followBoar(mount);
        if (mount != null) {
            aimFromBoar(animatable, mount, animationState.getPartialTick());
        }
    }

    private void followBoar(MudsnoutBoar boar) {
        this.getBone("main").ifPresent(main -> {
            if (boar == null) {
                main.updatePosition(0.0F, 0.0F, 0.0F);
                main.updateRotation(0.0F, 0.0F, 0.0F);
                return;
            }

            // Rider values are in blocks and multiplied by 16 into model units; forward is applied
            // negated on the Z axis.
            float bob = boar.getRiderBob() + (float) boar.getRiderLeanDrop();
            main.updatePosition(0.0F, bob * 16.0F, -(float) boar.getRiderForward() * 16.0F);
            main.updateRotation(boar.getRiderPitch(), 0.0F, boar.getRiderRoll());
        });
    }

    private void aimFromBoar(OgreArcher archer, MudsnoutBoar boar, float partialTick) {
        float aim = Mth.rotLerp(partialTick, archer.yHeadRotO, archer.yHeadRot);
        float facing = Mth.rotLerp(partialTick, boar.yBodyRotO, boar.yBodyRot);
        // Head yaw 100 against boar yaw 20 gives 80, clamped to 60. wrapDegrees turns 350 against
        // 10 into -20 rather than 340.
        float twist = Mth.clamp(Mth.wrapDegrees(aim - facing), -60.0F, 60.0F);
        // The twist is converted to radians and subtracted from whatever Y rotation the animations
        // already set.
        this.getBone("body").ifPresent(body -> body.setRotY(body.getRotY() - twist * Mth.DEG_TO_RAD));
    }

    @Override
    protected boolean suppressProceduralHeadTracking(OgreArcher animatable) {
        return animatable.isMounted();
    }
}
