package com.ixlaro;

import static org.junit.jupiter.api.Assertions.assertTrue;

import example.Game;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.Test;

/** Loading: the mod, constructed by the example as the loader does, has put every entry in its registry. */
class IxlaRoTest {
    @Test
    void everyDeferredEntryIsRegistered() {
        new Game(line -> { });
        ModMobEffects.MOB_EFFECTS.getEntries().forEach(entry -> assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(entry.getId()), entry.getId().toString()));
        ModParticles.PARTICLE_TYPES.getEntries().forEach(entry -> assertTrue(BuiltInRegistries.PARTICLE_TYPE.containsKey(entry.getId()), entry.getId().toString()));
    }
}
