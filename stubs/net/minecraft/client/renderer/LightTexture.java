// Stand-in for Minecraft's LightTexture (rendering is not available here): the packed light values the mod names,
// block light (0..15) in bits 4-7 and sky light (0..15) in bits 20-23, as the game packs them.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block light 15 and sky light 15. */
    public static final int FULL_BRIGHT = pack(15, 15);

    private LightTexture() {
    }

    public static int pack(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static int block(int packedLight) {
        return packedLight >>> 4 & 15;
    }

    public static int sky(int packedLight) {
        return packedLight >>> 20 & 15;
    }
}
