// Stand-in for Minecraft's LightTexture (rendering is not available here): the packed light values the mod names.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block light 15 and sky light 15, packed as the game packs them. */
    public static final int FULL_BRIGHT = 15 << 4 | 15 << 20;

    private LightTexture() {
    }
}
