// Stand-in for Minecraft's Enchantments (the game is not available here): the keys of the vanilla enchantments
// the mod names, and the filling of the enchantment registry from them and from the enchantment data on the
// classpath (data/<namespace>/enchantment/<name>.json), as the game's registry loader does.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /** The vanilla enchantments the mod names, with their highest levels. */
    private static final Map<ResourceKey<Enchantment>, Integer> VANILLA = new LinkedHashMap<>();
    public static final ResourceKey<Enchantment> BANE_OF_ARTHROPODS = key("bane_of_arthropods", 5);
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect", 2);
    public static final ResourceKey<Enchantment> MENDING = key("mending", 1);
    public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness", 5);
    public static final ResourceKey<Enchantment> SMITE = key("smite", 5);
    public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge", 3);
    public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking", 3);

    private Enchantments() {
    }

    private static ResourceKey<Enchantment> key(String name, int maxLevel) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        VANILLA.put(key, maxLevel);
        return key;
    }

    /** Registers the vanilla enchantments above, then each enchantment file of every namespace. */
    public static void bootstrap(Registry<Enchantment> registry) {
        VANILLA.forEach((key, maxLevel) -> Registry.register(registry, key.location(),
                new Enchantment(Component.translatable("enchantment.minecraft." + key.location().getPath()), maxLevel)));
        try {
            Enumeration<URL> roots = Enchantments.class.getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                Path data = root.getProtocol().equals("jar")
                        ? FileSystems.newFileSystem(root.toURI(), Map.of()).getPath("data") : Path.of(root.toURI());
                for (Path file : files(data)) {
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getParent().getParent().getFileName().toString(),
                            file.getFileName().toString().replace(".json", ""));
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        JsonElement description = json.get("description");
                        // A description object is read here only for its translate key, and any
                        // other value as literal text; the game's component codec also takes text
                        // objects, lists and translation arguments.
                        Registry.register(registry, id, new Enchantment(description.isJsonObject()
                                ? Component.translatable(description.getAsJsonObject().get("translate").getAsString())
                                : Component.literal(description.getAsString()), json.get("max_level").getAsInt()));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    /** data/<namespace>/enchantment/*.json under one classpath root. */
    private static List<Path> files(Path data) throws IOException {
        try (Stream<Path> paths = Files.walk(data, 3)) {
            // Only files directly inside an enchantment folder count; the game's loader also takes
            // files in subfolders and keeps the subfolder in the id.
            return paths.filter(path -> path.getNameCount() - data.getNameCount() == 3
                    && path.getParent().getFileName().toString().equals("enchantment")
                    && path.toString().endsWith(".json")).toList();
        }
    }
}
