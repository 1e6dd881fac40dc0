// Stand-in for Minecraft's HolderSet (the game is not available here): the entries a tag names, or a list of
// entries, as data gives them ("#ns:tag", "ns:id" or ["ns:id", ...]).
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> {
    boolean contains(Holder<T> holder);

    static <T> Codec<HolderSet<T>> codec(ResourceKey<? extends Registry<T>> registry) {
        Codec<ResourceLocation> id = Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString);
        return json -> {
            if (json.isJsonPrimitive() && json.getAsString().startsWith("#")) {
                TagKey<T> tag = TagKey.create(registry, ResourceLocation.parse(json.getAsString().substring(1)));
                return DataResult.success(holder -> holder.is(tag));
            }
            DataResult<List<ResourceLocation>> ids = json.isJsonArray() ? id.listOf().parse(json) : id.parse(json).map(List::of);
            return ids.map(list -> holder -> holder.unwrapKey().map(key -> list.contains(key.location())).orElse(false));
        };
    }
}
