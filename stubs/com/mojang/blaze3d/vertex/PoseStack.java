// Stand-in for Mojang's PoseStack (rendering is not available here): the stand-in draws nothing, so the
// pose is not kept.
package com.mojang.blaze3d.vertex;

public class PoseStack {
    public void translate(double x, double y, double z) {
    }
}
