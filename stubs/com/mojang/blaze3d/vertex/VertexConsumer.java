// Stand-in for Mojang's VertexConsumer (rendering is not available here): the buffer a draw goes to; the
// stand-in writes no vertices, so it has no members.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
}
