// Stand-in for Minecraft's ServerAdvancementManager (the game is not available here): the advancements of
// data/<namespace>/advancement/<path>.json on the classpath, read when first asked for.
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Reads each advancement from the classpath the first time it is asked for and keeps it, where the
 * game loads all advancements from data packs on reload; a missing file gives null, which
 * computeIfAbsent does not store, so it is looked up again next time.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> loaded = new HashMap<>();

    /** Null when there is no such advancement. */
    public AdvancementHolder get(ResourceLocation id) {
        return loaded.computeIfAbsent(id, ServerAdvancementManager::load);
    }

    private static AdvancementHolder load(ResourceLocation id) {
        String file = "data/" + id.getNamespace() + "/advancement/" + id.getPath() + ".json";
        try (InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(file)) {
            if (in == null) {
                return null;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            List<String> criteria = List.copyOf(json.getAsJsonObject("criteria").keySet());
            JsonObject display = json.getAsJsonObject("display");
            if (display == null) {
                return new AdvancementHolder(id, new Advancement(criteria, null, "task", false));
            }
            JsonElement title = display.get("title");
            JsonElement frame = display.get("frame");
            JsonElement announce = display.get("announce_to_chat");
            return new AdvancementHolder(id, new Advancement(criteria,
                    title.isJsonObject() ? Component.translatable(title.getAsJsonObject().get("translate").getAsString())
                            : Component.literal(title.getAsString()),
                    frame == null ? "task" : frame.getAsString(),
                    announce == null || announce.getAsBoolean()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
