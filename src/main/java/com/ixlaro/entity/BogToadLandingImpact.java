/*
 * Holds the landing ring's size and draws a landing on the server: block chips at the source's
 * feet, 26 dust pillars scattered inside the ring, an optional shockwave ring and two low-pitched
 * sounds. The particles use the block under the source, so the effect matches the ground it lands
 * on.
 */
package com.ixlaro.entity;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared landing strike geometry and visuals. The impact ring is about {@value #RADIUS}
 * blocks in horizontal radius.
 */
public final class BogToadLandingImpact {
    /**
     * Sets how far the dust pillars spread and the size passed to the shockwave ring.
     */
    public static final double RADIUS = 2.1;
    public static final double VERTICAL_TOLERANCE = 1.5;

    private BogToadLandingImpact() {
    }

    /**
     * Ground-impact presentation: block chips, a ring of dust pillars, an optional shockwave ring and sounds.
     *
     * @param shockwaveRing when false, skip the {@link StaticShockwaveParticles} ring.
     */
    public static void spawnVisuals(ServerLevel level, Entity source, boolean shockwaveRing) {
        // Lifts the particles 0.08 above the feet, just clear of the ground surface.
        final double impactY = source.getY() + 0.08;
        BlockState belowState = level.getBlockState(source.blockPosition().below());
        // Falls back to dirt when only air is below, so the particle options never carry air.
        if (belowState.isAir()) {
            belowState = Blocks.DIRT.defaultBlockState();
        }
        BlockParticleOption dustPillar = new BlockParticleOption(ParticleTypes.DUST_PILLAR, belowState);
        BlockParticleOption blockChips = new BlockParticleOption(ParticleTypes.BLOCK, belowState);
        // 22 chips spread 0.4 sideways and 0.08 vertically, with speed 0.11.
        level.sendParticles(blockChips, source.getX(), impactY, source.getZ(), 22, 0.4, 0.08, 0.4, 0.11);
        for (int i = 0; i < 26; i++) {
            // Pillars are spaced 2π/26 apart, about 0.24 rad, with up to 0.12 rad of jitter, so
            // each stays within half a step of its slot.
            double ang = (Math.PI * 2.0) * i / 26.0 + source.getRandom().nextDouble() * 0.12;
            // Distance runs from 25% to 100% of RADIUS, about 0.53 to 2.1 blocks.
            double pillarDistance = RADIUS * (0.25 + source.getRandom().nextDouble() * 0.75);
            double px = source.getX() + Math.cos(ang) * pillarDistance;
            double pz = source.getZ() + Math.sin(ang) * pillarDistance;
            level.sendParticles(dustPillar, px, impactY, pz, 2, 0.1, 0.04, 0.1, 0.07);
        }
        if (shockwaveRing) {
            StaticShockwaveParticles.spawn(level, source.position(), (float) RADIUS);
        }
        // A null player sends each sound to every nearby listener; pitches under 1 lower both
        // sounds.
        level.playSound(
                null,
                source.getX(),
                source.getY(),
                source.getZ(),
                SoundEvents.SLIME_BLOCK_FALL,
                source.getSoundSource(),
                1.35f,
                0.58f);
        level.playSound(
                null,
                source.getX(),
                source.getY(),
                source.getZ(),
                SoundEvents.FROG_STEP,
                source.getSoundSource(),
                0.85f,
                0.55f);
    }
}
