// Stand-in for Minecraft's OverlayTexture (rendering is not available here): the packed overlay values the mod names.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    /** u 0, v 10: neither the hurt tint nor the white flash. */
    public static final int NO_OVERLAY = 10 << 16;

    private OverlayTexture() {
    }
}
