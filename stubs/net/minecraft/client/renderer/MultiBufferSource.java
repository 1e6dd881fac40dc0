// Stand-in for Minecraft's MultiBufferSource (rendering is not available here): hands out the buffer of each
// render type; asking for one is how a draw shows, as no vertices are written.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);
}
