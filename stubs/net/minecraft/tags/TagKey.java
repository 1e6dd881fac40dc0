// Stand-in for Minecraft's TagKey (the game is not available here): the tag's entries are read from
// data/<namespace>/tags/<registry>/<path>.json on the classpath, as the game's tag loader does; the game's
// own tags, which have no file here, get their entries where BlockTags, FluidTags etc. declare them.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** The entries of the game's own tags, which have no data file here: "folder/tag" to ids. */
    private static final Map<String, List<String>> GAME_TAGS = new HashMap<>();
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** A tag of the game's own data, with its entries. */
    static <T> TagKey<T> game(ResourceKey<? extends Registry<T>> registry, String path, String... entries) {
        TagKey<T> tag = create(registry, ResourceLocation.withDefaultNamespace(path));
        GAME_TAGS.put(registry.location().getPath() + "/" + tag.location, List.of(entries));
        return tag;
    }

    /** Whether the entry with this id is in the tag (nested tags included); each tag is read once. */
    public boolean contains(ResourceLocation id) {
        return RESOLVED.computeIfAbsent(this, tag -> entries(registry.location().getPath(), location, new HashSet<>())).contains(id);
    }

    private static Set<ResourceLocation> entries(String folder, ResourceLocation tag, Set<ResourceLocation> seen) {
        if (!seen.add(tag)) {
            return Collections.emptySet();
        }
        List<String> ids = new ArrayList<>(GAME_TAGS.getOrDefault(folder + "/" + tag, List.of()));
        String file = "data/" + tag.getNamespace() + "/tags/" + folder + "/" + tag.getPath() + ".json";
        try {
            Enumeration<URL> urls = TagKey.class.getClassLoader().getResources(file);
            while (urls.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    for (JsonElement value : json.getAsJsonArray("values")) {
                        ids.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Set<ResourceLocation> out = new HashSet<>();
        for (String id : ids) {
            if (id.startsWith("#")) {
                out.addAll(entries(folder, ResourceLocation.parse(id.substring(1)), seen));
            } else {
                out.add(ResourceLocation.parse(id));
            }
        }
        return out;
    }
}
