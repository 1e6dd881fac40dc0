// Stand-in for Minecraft's RegistryAccess (the game is not available here): the built-in registries, and the
// data-driven ones (biomes, structures, enchantments) with the entries the game's and the mods' data give them.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;

public final class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceLocation, Registry<?>> data = new HashMap<>();

    public RegistryAccess() {
        Registry<Biome> biomes = registryOrThrow(Registries.BIOME);
        for (ResourceKey<Biome> biome : Biomes.ALL) {
            Registry.register(biomes, biome.location(), new Biome());
        }
        Enchantments.bootstrap(registryOrThrow(Registries.ENCHANTMENT));
    }

    @Override
    public <T> Optional<HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<T>> registryKey) {
        Registry<T> registry = registryOrThrow(registryKey);
        return Optional.of(key -> registry.getHolder(key.location()));
    }

    @SuppressWarnings("unchecked")
    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<T>> key) {
        Registry<T> builtIn = BuiltInRegistries.byKey(key);
        return builtIn != null ? builtIn : (Registry<T>) data.computeIfAbsent(key.location(), k -> new Registry<>(key));
    }
}
