/*
 * Declares twelve particle types that carry no extra data, all queued on one deferred register
 * bound to the particle-type registry under the ixlaro namespace. Each public holder resolves to
 * its type only after that register has been attached to the mod event bus and registration has
 * run; reading a holder's value before then fails.
 */
package com.ixlaro;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Particle types under the "ixlaro" namespace. Each id becomes, for example,
 * ixlaro:bogrot_mote, so renaming an entry changes the id that every reference to it
 * must use.
 */
public final class ModParticles {
    private ModParticles() {}

    /**
     * Every holder below is added to this register, and the suppliers run only during registry
     * registration, so no particle type object exists when the class loads.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
        DeferredRegister.create(Registries.PARTICLE_TYPE, "ixlaro");

    /**
     * Passing false leaves the client's normal particle limits in force for this type, and every
     * entry in this class uses false.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOGROT_MOTE =
        PARTICLE_TYPES.register("bogrot_mote", () -> new SimpleParticleType(false));

    /**
     * bogrot_fly and bogrot_flies are two distinct ids with separate holders, so spawning one
     * never produces the other.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOGROT_FLY =
        PARTICLE_TYPES.register("bogrot_fly", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOGROT_FLIES =
        PARTICLE_TYPES.register("bogrot_flies", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOGROT_BUBBLE =
        PARTICLE_TYPES.register("bogrot_bubble", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_DROPLET =
        PARTICLE_TYPES.register("blood_droplet", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_STAIN =
        PARTICLE_TYPES.register("blood_stain", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CANDLE_HELMET_FLAME =
        PARTICLE_TYPES.register("candle_helmet_flame", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CANDLE_HELMET_SMOKE =
        PARTICLE_TYPES.register("candle_helmet_smoke", () -> new SimpleParticleType(false));

    /**
     * A SimpleParticleType is itself a ParticleOptions, so this holder's value can be passed
     * straight to a spawn call with no extra parameters.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SLEEP_Z =
        PARTICLE_TYPES.register("sleep_z", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DIALOGUE_EXCLAMATION =
        PARTICLE_TYPES.register("dialogue_exclamation", () -> new SimpleParticleType(false));

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DAZED =
        PARTICLE_TYPES.register("dazed", () -> new SimpleParticleType(false));

    /**
     * A new entry follows the same pattern: a lowercase path, which becomes ixlaro:<path>, and a
     * fresh no-argument SimpleParticleType supplier.
     */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GRAZING_CRUMB =
        PARTICLE_TYPES.register("grazing_crumb", () -> new SimpleParticleType(false));
}
