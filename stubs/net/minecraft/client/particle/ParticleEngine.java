// Stand-in for Minecraft's ParticleEngine (the game is not available here): the client's particles. Each is made
// by the provider registered for its type and shown as "particle <type> at <position> (<provider class>)"; a
// type with no provider here (the game's own) is shown without one. Live particles tick each client tick until
// they are removed or their level is left.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.phys.Vec3;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    /** Made since the last tick (maybe by a particle's own tick): they join at the end of the next one. */
    private final List<Particle> added = new ArrayList<>();

    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /** (host) What RegisterParticleProvidersEvent does: the provider is made with the type's sprites. */
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        providers.put(type, registration.create(new SpriteSet()));
    }

    /** The particle the type's provider makes in the client's level (null if it makes none there). */
    @SuppressWarnings("unchecked")
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        ClientLevel level = Minecraft.getInstance().level;
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null) {
            level.show("particle " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()) + " at " + new Vec3(x, y, z));
            return null;
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            add(particle, options.getType());
        }
        return particle;
    }

    /** A particle made by the mod itself: its type is the one whose provider the particle's class declares. */
    public void add(Particle particle) {
        ParticleType<?> type = null;
        for (Map.Entry<ParticleType<?>, ParticleProvider<?>> entry : providers.entrySet()) {
            if (entry.getValue().getClass().getDeclaringClass() == particle.getClass()) {
                type = entry.getKey();
            }
        }
        add(particle, type);
    }

    private void add(Particle particle, ParticleType<?> type) {
        added.add(particle);
        String made = type == null ? particle.getClass().getSimpleName() + " at " + at(particle) + " (no provider)"
                : BuiltInRegistries.PARTICLE_TYPE.getKey(type) + " at " + at(particle) + " (" + name(providers.get(type).getClass()) + ")";
        particle.level.show("particle " + made);
    }

    private static Vec3 at(Particle particle) {
        return new Vec3(particle.x, particle.y, particle.z);
    }

    /** The class's name within its package, e.g. BloodDropletParticle.Provider. */
    private static String name(Class<?> type) {
        return type.getName().substring(type.getPackageName().length() + 1).replace('$', '.');
    }

    /** (host) One client tick: each live particle of the client's level ticks; removed ones go. */
    public void tick() {
        ClientLevel level = Minecraft.getInstance().level;
        particles.removeIf(particle -> {
            if (particle.level == level && particle.isAlive()) {
                particle.tick();
            }
            return particle.level != level || !particle.isAlive();
        });
        particles.addAll(added);
        added.clear();
    }
}
