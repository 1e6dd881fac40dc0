// Stand-in for Minecraft's LootTable (the game is not available here): a loot table read from its JSON on the
// classpath; each pool rolls its "rolls" times, each roll takes one of its entries (all weigh the same); a
// "minecraft:item" entry gives its item, as many as its set_count function says (a number, or a uniform range),
// one without it, named as its set_name function says (a string, or {"translate": key}). Conditions are not read.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** (host) The table data/<ns>/loot_table/<path>.json; one without pools (no items) when there is none. */
    public static LootTable load(ResourceLocation id) {
        InputStream in = LootTable.class.getResourceAsStream("/data/" + id.getNamespace() + "/loot_table/" + id.getPath() + ".json");
        if (in == null) {
            return new LootTable(new JsonArray());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new LootTable(JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("pools"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        return roll(params.getLevel().getRandom());
    }

    /** (host) The items of one roll of the table, drawn with the given random. */
    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement poolElement : pools) {
            JsonObject pool = poolElement.getAsJsonObject();
            JsonArray entries = pool.getAsJsonArray("entries");
            for (int roll = number(pool.get("rolls"), random); roll > 0; roll--) {
                JsonObject entry = entries.get(random.nextInt(entries.size())).getAsJsonObject();
                if (!entry.get("type").getAsString().equals("minecraft:item")) {
                    continue;
                }
                int count = 1;
                Component name = null;
                if (entry.has("functions")) {
                    for (JsonElement function : entry.getAsJsonArray("functions")) {
                        JsonObject f = function.getAsJsonObject();
                        String kind = f.get("function").getAsString();
                        if (kind.equals("minecraft:set_count")) {
                            count = number(f.get("count"), random);
                        } else if (kind.equals("minecraft:set_name")) {
                            JsonElement n = f.get("name");
                            name = n.isJsonPrimitive() ? Component.literal(n.getAsString())
                                    : Component.translatable(n.getAsJsonObject().get("translate").getAsString());
                        }
                    }
                }
                if (count > 0) {
                    ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())), count);
                    if (name != null) {
                        stack.set(DataComponents.CUSTOM_NAME, name);
                    }
                    out.add(stack);
                }
            }
        }
        return out;
    }

    /** A loot table number: a plain number, or {"type": "minecraft:uniform", "min", "max"} drawn whole from min to max. */
    private static int number(JsonElement number, RandomSource random) {
        if (number.isJsonPrimitive()) {
            return number.getAsInt();
        }
        int min = (int) Math.floor(number.getAsJsonObject().get("min").getAsFloat());
        int max = (int) Math.floor(number.getAsJsonObject().get("max").getAsFloat());
        return min + random.nextInt(max - min + 1);
    }
}
