package com.ixlaro.entity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * A still ring of puffs on the ground marking how far a landing or slam reaches. Each puff is
 * sent with zero spread and zero speed, so the ring stays where it is drawn instead of drifting.
 */
public final class StaticShockwaveParticles {
    /** Blocks between neighbouring puffs along the ring. */
    private static final double SPACING = 0.4D;

    private StaticShockwaveParticles() {
    }

    public static void spawn(ServerLevel level, Vec3 center, float radius) {
        if (radius <= 0.0F) {
            return;
        }
        // At least 8 puffs so a small ring still reads as a ring; radius 2.1 gives 33.
        int points = Math.max(8, Mth.ceil(Mth.TWO_PI * radius / SPACING));
        for (int i = 0; i < points; i++) {
            double angle = Mth.TWO_PI * i / points;
            level.sendParticles(ParticleTypes.POOF, center.x + Math.cos(angle) * radius, center.y + 0.1D,
                    center.z + Math.sin(angle) * radius, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
    }
}
