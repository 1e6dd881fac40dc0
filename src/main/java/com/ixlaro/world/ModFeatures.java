/*
 * Registers two features that take no configuration through a NeoForge deferred register. Each
 * supplier builds its feature only when the registry event fires. The holders resolve only after
 * FEATURES is registered on the mod event bus.
 */
package com.ixlaro.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The "ixlaro" namespace gives the ids ixlaro:bog_toad_eggs and
 * ixlaro:acorns.
 */
public class ModFeatures {
    public static final DeferredRegister<Feature<?>> FEATURES =
            DeferredRegister.create(Registries.FEATURE, "ixlaro");

    public static final DeferredHolder<Feature<?>, BogToadEggFeature> BOG_TOAD_EGGS =
            FEATURES.register("bog_toad_eggs",
                    () -> new BogToadEggFeature(NoneFeatureConfiguration.CODEC));

    public static final DeferredHolder<Feature<?>, AcornFeature> ACORNS =
            FEATURES.register("acorns",
                    () -> new AcornFeature(NoneFeatureConfiguration.CODEC));
}
