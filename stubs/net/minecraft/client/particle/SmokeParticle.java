// Stand-in for Minecraft's SmokeParticle (the game is not available here): grey smoke that rises, slowing, and
// steps through its sprite frames over its life.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class SmokeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;

    protected SmokeParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, float scale, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        gravity = -0.1F;
        friction = 0.96F;
        rCol = gCol = bCol = random.nextFloat() * 0.3F;
        quadSize *= scale;
        lifetime = 8 + random.nextInt(8);
        setSprite(sprites.get(0, lifetime));
    }

    /** Frame by age: the strip is cut into lifetime + 1 frames. */
    @Override
    public void tick() {
        super.tick();
        if (!removed) {
            setSprite(sprites.get(age, lifetime));
        }
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

}
