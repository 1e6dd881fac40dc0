// Stand-in for Minecraft's ParticleOptions (the game is not available here): what a particle is sent with.
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
