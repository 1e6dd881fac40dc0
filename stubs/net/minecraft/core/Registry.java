// Stand-in for Minecraft's Registry (the game is not available here): a plain map from id to entry.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Unlike the game, where Registry is an interface, this is a plain class that is never frozen, so
 * entries can be registered at any time; the game's registries throw on a new entry once frozen.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation id, T value) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(registry.key, id), value);
        registry.byId.put(id, holder);
        registry.byValue.put(value, holder);
        return holder;
    }

    public static <T> T register(Registry<T> registry, ResourceLocation id, T value) {
        return registerForHolder(registry, id, value).value();
    }

    public T get(ResourceLocation id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public T get(ResourceKey<T> key) {
        return get(key.location());
    }

    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(get(id));
    }

    /** Reads an entry by its id, as data names the entries of this registry. */
    public Codec<T> byNameCodec() {
        return json -> {
            T value = json.isJsonPrimitive() ? get(ResourceLocation.parse(json.getAsString())) : null;
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown " + key.location() + " entry: " + json);
        };
    }

    /** The entry with this id, looked up when first read: data files of one kind may name each other in any order. */
    Holder<T> reference(ResourceLocation id) {
        ResourceKey<T> entryKey = ResourceKey.create(key, id);
        return new Holder<>() {
            @Override
            public T value() {
                return getHolder(id).orElseThrow(() -> new IllegalStateException("Missing " + entryKey.location() + " in " + key.location())).value();
            }

            @Override
            public Optional<ResourceKey<T>> unwrapKey() {
                return Optional.of(entryKey);
            }
        };
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getHolder(key.location());
    }

    public boolean containsKey(ResourceLocation id) {
        return byId.containsKey(id);
    }

    public Set<ResourceLocation> keySet() {
        return byId.keySet();
    }
}
