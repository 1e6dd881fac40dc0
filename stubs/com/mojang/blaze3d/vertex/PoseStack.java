// Stand-in for Mojang's PoseStack (rendering is not available here): the nested transforms a draw is made
// under, kept as joml matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.add(new Matrix4f());
    }

    public void translate(double x, double y, double z) {
        poses.getLast().translate((float) x, (float) y, (float) z);
    }

    public void scale(float x, float y, float z) {
        poses.getLast().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        poses.getLast().rotate(rotation);
    }

    public void pushPose() {
        poses.addLast(new Matrix4f(poses.getLast()));
    }

    /** A pop with no push before it fails. */
    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poses.removeLast();
    }

    /** (host) A copy of the transform a draw made now is made under. */
    public Matrix4f pose() {
        return new Matrix4f(poses.getLast());
    }
}
