// Stand-in for Minecraft's SpriteSet (the game is not available here): the frames of a particle type's
// texture. The stand-in has no atlas: the texture is one strip, cut into as many frames as a caller counts.
package net.minecraft.client.particle;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public class SpriteSet {
    /** Frame index of last + 1 equal frames (the game picks by age of lifetime; the mod passes frame and last frame). */
    public TextureAtlasSprite get(int index, int last) {
        float width = 1.0F / (last + 1);
        return new TextureAtlasSprite(index * width, 0.0F, (index + 1) * width, 1.0F);
    }
}
