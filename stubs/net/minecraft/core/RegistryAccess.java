// Stand-in for Minecraft's RegistryAccess (the game is not available here): the built-in registries, and the
// data-driven ones (biomes, structures, enchantments, the other worldgen kinds) with the entries the game's and the
// mods' data give them. A worldgen kind is read from data/<ns>/worldgen/<kind>/<path>.json with its codec when it is
// first asked for; a kind whose files name another kind's entries asks for that kind first, so the kinds load in
// the order they depend on each other.
package net.minecraft.core;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;

public final class RegistryAccess implements HolderLookup.Provider {
    /** The worldgen kinds read from data, each with the codec of one file. */
    private static final Map<ResourceLocation, Supplier<Codec<?>>> DATA_CODECS = Map.of(
            Registries.PROCESSOR_LIST.location(), () -> StructureProcessorType.DIRECT_CODEC,
            Registries.TEMPLATE_POOL.location(), () -> StructureTemplatePool.DIRECT_CODEC,
            Registries.CONFIGURED_FEATURE.location(), () -> ConfiguredFeature.DIRECT_CODEC,
            Registries.PLACED_FEATURE.location(), () -> PlacedFeature.DIRECT_CODEC,
            Registries.STRUCTURE.location(), () -> Structure.DIRECT_CODEC,
            Registries.STRUCTURE_SET.location(), () -> StructureSet.DIRECT_CODEC);
    /** The registries whose data is being read now; references into them are looked up when first used. */
    private static final Set<ResourceLocation> LOADING = new HashSet<>();
    private static RegistryAccess reading;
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
        if (builtIn != null) {
            return builtIn;
        }
        Registry<T> registry = (Registry<T>) data.get(key.location());
        if (registry == null) {
            registry = new Registry<>(key);
            data.put(key.location(), registry);
            if (DATA_CODECS.containsKey(key.location())) {
                load(registry, (Codec<T>) DATA_CODECS.get(key.location()).get());
            }
        }
        return registry;
    }

    /**
     * A reference by id into a data registry, as a data file names another entry: checked at once when that
     * registry is already read, looked up when used when it is still being read (its files name each other).
     */
    public static <T> Codec<Holder<T>> holderCodec(ResourceKey<? extends Registry<T>> key) {
        return json -> {
            if (reading == null || !json.isJsonPrimitive()) {
                return DataResult.error(() -> "Not a reference to " + key.location() + " read with the data: " + json);
            }
            ResourceLocation id = ResourceLocation.parse(json.getAsString());
            Registry<T> registry = reading.registryOrThrow(key);
            if (LOADING.contains(key.location())) {
                return DataResult.success(registry.reference(id));
            }
            return registry.getHolder(id).<DataResult<Holder<T>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown " + key.location() + " entry: " + id));
        };
    }

    /** Reads every file of the registry's kind from each classpath root, registering each decoded entry. */
    private <T> void load(Registry<T> registry, Codec<T> codec) {
        RegistryAccess outer = reading;
        reading = this;
        LOADING.add(registry.key().location());
        String kind = registry.key().location().getPath();
        try {
            Enumeration<URL> roots = RegistryAccess.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                Path dataRoot = root.getProtocol().equals("jar") ? jar(root).getPath("data") : Path.of(root.toURI());
                try (Stream<Path> namespaces = Files.list(dataRoot)) {
                    for (Path namespace : namespaces.toList()) {
                        Path dir = namespace.resolve(kind);
                        if (!Files.isDirectory(dir)) {
                            continue;
                        }
                        List<Path> files;
                        try (Stream<Path> walk = Files.walk(dir)) {
                            files = walk.filter(f -> f.toString().endsWith(".json")).sorted().toList();
                        }
                        for (Path file : files) {
                            String path = dir.relativize(file).toString().replace('\\', '/').replace(".json", "");
                            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path);
                            try (Reader reader = Files.newBufferedReader(file)) {
                                T value;
                                try {
                                    value = codec.parse(JsonParser.parseReader(reader)).getOrThrow();
                                } catch (IllegalStateException e) {
                                    throw new IllegalStateException("Cannot read " + kind + " " + id + ": " + e.getMessage(), e);
                                }
                                Registry.register(registry, id, value);
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        } finally {
            LOADING.remove(registry.key().location());
            reading = outer;
        }
    }

    private static java.nio.file.FileSystem jar(URL root) throws IOException, URISyntaxException {
        try {
            return FileSystems.newFileSystem(root.toURI(), Map.of());
        } catch (FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(root.toURI());
        }
    }
}
