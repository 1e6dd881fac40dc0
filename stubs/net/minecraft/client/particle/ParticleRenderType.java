// Stand-in for Minecraft's ParticleRenderType (the game is not available here): the sheet a particle is drawn
// with; the stand-in draws none, so only the name is kept.
package net.minecraft.client.particle;

public record ParticleRenderType(String name) {
    public static final ParticleRenderType PARTICLE_SHEET_TRANSLUCENT = new ParticleRenderType("particle_sheet_translucent");
}
