/*
 * Shared GeckoLib model base for the ogres: it maps a name to model, texture and animation files
 * in the ixlaro namespace and, when enabled, adds a smoothed head-look offset on top of the head
 * bone. Each entity gets its own TrackingPose in a weak map, updated on each setCustomAnimations
 * call from the entity model data and the render time. Subclasses fade the offset out through
 * suppressProceduralHeadTracking and narrow the tilt through the pitch-limit methods.
 */
package com.ixlaro.entity.client;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

abstract class OgreModel<T extends Entity & GeoAnimatable> extends GeoModel<T> {
    /**
     * Yaw is clamped to plus or minus 40 degrees and pitch, by default, to 22.5 degrees each way,
     * both held in radians.
     */
    private static final float MAX_HEAD_YAW = (float) Math.toRadians(40.0);
    private static final float MAX_HEAD_PITCH = (float) Math.toRadians(22.5);
    /**
     * Fraction of the remaining gap to the target closed per full tick; each fade takes six ticks
     * to move the weight fully across.
     */
    private static final float TRACKING_RESPONSE_PER_TICK = 0.18F;
    private static final float TRACKING_FADE_OUT_TICKS = 6.0F;
    private static final float TRACKING_FADE_IN_TICKS = 6.0F;

    private final ResourceLocation modelResource;
    private final ResourceLocation textureResource;
    private final ResourceLocation animationResource;
    private final boolean proceduralHeadTracking;
    /**
     * Weak keys let a pose be dropped once its entity is no longer strongly referenced elsewhere.
     */
    private final Map<T, TrackingPose> trackingPoses = new WeakHashMap<>();

    protected OgreModel(String name) {
        this(name, false);
    }

    protected OgreModel(String name, boolean proceduralHeadTracking) {
        // For the name ogre_guard this gives geo/ogre_guard.geo.json,
        // textures/entity/ogre_guard.png and animations/ogre_guard.animation.json.
        this.modelResource = ResourceLocation.fromNamespaceAndPath("ixlaro", "geo/" + name + ".geo.json");
        this.textureResource = ResourceLocation.fromNamespaceAndPath("ixlaro", "textures/entity/" + name + ".png");
        this.animationResource = ResourceLocation.fromNamespaceAndPath("ixlaro", "animations/" + name + ".animation.json");
        this.proceduralHeadTracking = proceduralHeadTracking;
    }

    @Override
    public ResourceLocation getModelResource(T animatable) {
        return this.modelResource;
    }

    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return this.textureResource;
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return this.animationResource;
    }

    @Override
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        if (!this.proceduralHeadTracking) {
            return;
        }

        EntityModelData modelData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        if (modelData == null) {
            return;
        }

        TrackingPose pose = this.trackingPoses.get(animatable);
        boolean trackingSuppressed = this.suppressProceduralHeadTracking(animatable);
        float renderTime = animatable.tickCount + animationState.getPartialTick();
        // A new pose starts at the current render time, so its first frame has zero elapsed time
        // and zero smoothing, leaving yaw and pitch at 0; its weight starts at 0 when suppressed
        // and 1 otherwise, so nothing fades on first sight.
        if (pose == null) {
            pose = new TrackingPose(renderTime, trackingSuppressed ? 0.0F : 1.0F);
            this.trackingPoses.put(animatable, pose);
        }
        final TrackingPose resolvedPose = pose;

        // Smoothly follow the look target and fade the head offset in or out when tracking is suppressed
        this.getBone("head").ifPresent(head -> {
            float targetYaw = Mth.clamp(modelData.netHeadYaw() * Mth.DEG_TO_RAD, -MAX_HEAD_YAW, MAX_HEAD_YAW);
            float targetPitch = Mth.clamp(modelData.headPitch() * Mth.DEG_TO_RAD, -this.getMaximumUpwardHeadPitch(), this.getMaximumDownwardHeadPitch());
            // Elapsed time is clamped to 0 to 6 ticks, so a backward or long gap cannot overshoot,
            // and the follow step is capped at one tick. One tick gives smoothing 1 - 0.82 = 0.18;
            // half a tick gives 1 - 0.82^0.5, about 0.094, keeping the per-tick rate at any frame
            // rate.
            float fadeElapsedTicks = Mth.clamp(renderTime - resolvedPose.lastRenderTime, 0.0F, Math.max(TRACKING_FADE_OUT_TICKS, TRACKING_FADE_IN_TICKS));
            float trackingElapsedTicks = Math.min(fadeElapsedTicks, 1.0F);
            float smoothing = 1.0F - (float)Math.pow(1.0F - TRACKING_RESPONSE_PER_TICK, trackingElapsedTicks);
            resolvedPose.yaw = Mth.rotLerp(smoothing, resolvedPose.yaw, targetYaw);
            resolvedPose.pitch = Mth.lerp(smoothing, resolvedPose.pitch, targetPitch);
            float fadeTicks = trackingSuppressed ? TRACKING_FADE_OUT_TICKS : TRACKING_FADE_IN_TICKS;
            // The weight moves by elapsed/6, e.g. 3 ticks moves it 0.5, toward 0 when suppressed
            // and toward 1 otherwise, clamped to 0 to 1; the zero guard avoids dividing by zero.
            float weightStep = fadeTicks <= 0.0F ? 1.0F : fadeElapsedTicks / fadeTicks;
            resolvedPose.trackingWeight = Mth.clamp(
                resolvedPose.trackingWeight + (trackingSuppressed ? -weightStep : weightStep),
                0.0F,
                1.0F
            );
            resolvedPose.lastRenderTime = renderTime;
            // smoothStep eases the weight, e.g. 0.5 stays 0.5 and 0.25 becomes 0.15625, so the
            // fade starts and ends gently.
            float easedWeight = smoothStep(resolvedPose.trackingWeight);

            // The offset is added to the rotation the head bone already has after the base call,
            // not set in its place.
            head.setRotY(head.getRotY() + (resolvedPose.yaw * easedWeight));
            head.setRotX(head.getRotX() + (resolvedPose.pitch * easedWeight));
            head.resetStateChanges();
        });
    }

    protected boolean suppressProceduralHeadTracking(T animatable) {
        return false;
    }

    /**
     * Pitch (positive looks down) is clamped between the negated upward limit and the downward limit.
     */
    protected float getMaximumUpwardHeadPitch() {
        return MAX_HEAD_PITCH;
    }

    protected float getMaximumDownwardHeadPitch() {
        return MAX_HEAD_PITCH;
    }

    private static float smoothStep(float value) {
        return value * value * (3.0F - (2.0F * value));
    }

    private static final class TrackingPose {
        private float yaw;
        private float pitch;
        private float trackingWeight;
        private float lastRenderTime;

        private TrackingPose(float renderTime, float trackingWeight) {
            this.lastRenderTime = renderTime;
            this.trackingWeight = trackingWeight;
        }
    }
}
