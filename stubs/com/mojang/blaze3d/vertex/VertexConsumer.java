// Stand-in for Mojang's VertexConsumer (rendering is not available here): the buffer a draw goes to; the
// stand-in writes no vertices, so each step of a vertex is taken and dropped.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    default VertexConsumer addVertex(float x, float y, float z) {
        return this;
    }

    default VertexConsumer setUv(float u, float v) {
        return this;
    }

    default VertexConsumer setColor(float red, float green, float blue, float alpha) {
        return this;
    }

    default VertexConsumer setLight(int packedLight) {
        return this;
    }
}
