/*
 * Keeps, per model instance id, a snapshot of chosen bones' rotations and positions while an
 * attack overlay plays, then eases those bones back toward the snapshot after the overlay ends.
 * update is called each frame with the current time in ticks. While the overlay is visible it
 * records the pose. On the first frame it is not visible, it turns the snapshot into a fade. For
 * fadeOutTicks after that, it lerps the live bone values toward the snapshot with a shrinking
 * weight. A full-body override drops both the snapshot and any fade for that instance.
 */
package com.ixlaro.entity.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

final class AttackOverlayBlender {
    /**
     * Each bone stores rotX, rotY, rotZ, posX, posY and posZ in that order, so bone i occupies
     * indices i*6 to i*6+5.
     */
    private static final int VALUES_PER_BONE = 6;
    private static final int MAX_TRACKED = 32;

    private final String[] bones;
    private final float fadeOutTicks;
    private final Map<Long, float[]> poses = new HashMap<>();
    private final Map<Long, Fade> fades = new HashMap<>();

    AttackOverlayBlender(float fadeOutTicks, String... bones) {
        this.fadeOutTicks = fadeOutTicks;
        this.bones = bones;
    }

    void update(GeoModel<?> model, long instanceId, float now, boolean overlayVisible, boolean fullBodyOverride) {
        if (fullBodyOverride) {
            this.poses.remove(instanceId);
            this.fades.remove(instanceId);
            return;
        }

        if (overlayVisible) {
            this.fades.remove(instanceId);
            // Once more than MAX_TRACKED snapshots build up, the whole map is cleared instead of
            // evicting one, so every instance restarts without a snapshot.
            if (this.poses.size() > MAX_TRACKED) {
                this.poses.clear();
            }
            // The array is reused and overwritten each visible frame; a bone missing from the
            // model keeps its previous values, which are zeros on first capture.
            this.capture(model, this.poses.computeIfAbsent(instanceId, id -> new float[this.bones.length * VALUES_PER_BONE]));
            return;
        }

        float[] finished = this.poses.remove(instanceId);
        if (finished != null) {
            if (this.fades.size() > MAX_TRACKED) {
                this.fades.clear();
            }
            this.fades.put(instanceId, new Fade(finished, now));
        }

        Fade fade = this.fades.get(instanceId);
        if (fade == null) {
            return;
        }

        // With fadeOutTicks 4 and a fade started at tick 10, now = 11 gives progress 0.25 and
        // eased 0.15625. The weight is then 0.84375, so bones go 84% of the way back to the
        // snapshot. A negative progress, from time running backward, drops the fade.
        float progress = (now - fade.startTime) / this.fadeOutTicks;
        if (progress < 0.0F || progress >= 1.0F) {
            this.fades.remove(instanceId);
            return;
        }

        // smoothstep easing of the fade-out
        float eased = progress * progress * (3.0F - 2.0F * progress);
        this.blendToward(model, fade.pose, 1.0F - eased);
    }

    private void capture(GeoModel<?> model, float[] pose) {
        for (int i = 0; i < this.bones.length; i++) {
            GeoBone bone = model.getBone(this.bones[i]).orElse(null);
            if (bone == null) {
                continue;
            }
            int at = i * VALUES_PER_BONE;
            pose[at] = bone.getRotX();
            pose[at + 1] = bone.getRotY();
            pose[at + 2] = bone.getRotZ();
            pose[at + 3] = bone.getPosX();
            pose[at + 4] = bone.getPosY();
            pose[at + 5] = bone.getPosZ();
        }
    }

    /**
     * Mth.lerp(delta, start, end) gives start + delta*(end-start), so weight 1 writes the snapshot
     * values and weight 0 leaves the bone as animated.
     */
    private void blendToward(GeoModel<?> model, float[] pose, float weight) {
        for (int i = 0; i < this.bones.length; i++) {
            GeoBone bone = model.getBone(this.bones[i]).orElse(null);
            if (bone == null) {
                continue;
            }
            int at = i * VALUES_PER_BONE;
            bone.setRotX(Mth.lerp(weight, bone.getRotX(), pose[at]));
            bone.setRotY(Mth.lerp(weight, bone.getRotY(), pose[at + 1]));
            bone.setRotZ(Mth.lerp(weight, bone.getRotZ(), pose[at + 2]));
            bone.setPosX(Mth.lerp(weight, bone.getPosX(), pose[at + 3]));
            bone.setPosY(Mth.lerp(weight, bone.getPosY(), pose[at + 4]));
            bone.setPosZ(Mth.lerp(weight, bone.getPosZ(), pose[at + 5]));
        }
    }

    /**
     * Holds the snapshot taken when the overlay stopped, plus the tick time the fade began.
     */
    private record Fade(float[] pose, float startTime) {
    }
}
