// Stand-in for Minecraft's ParticleType (the game is not available here): a kind of particle. The
// stand-in draws no particles, so the client's particle limit does not apply.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {
    }
}
