// Stand-in for Minecraft's FlameParticle (the game is not available here): a small flame that drifts with the
// speed it was given, slowing, for half a second or so.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public class FlameParticle extends TextureSheetParticle {
    protected FlameParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);
        friction = 0.96F;
        lifetime = 8 + random.nextInt(5);
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

}
