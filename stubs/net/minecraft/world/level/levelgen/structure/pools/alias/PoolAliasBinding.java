// Stand-in for Minecraft's PoolAliasBinding (the game is not available here): a jigsaw pool name that stands for
// another pool. The stand-in's jigsaw joins no pieces, so only the plain "minecraft:direct" binding is read.
package net.minecraft.world.level.levelgen.structure.pools.alias;

import java.util.List;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.resources.ResourceLocation;

public interface PoolAliasBinding {
    Codec<PoolAliasBinding> CODEC = json -> json.isJsonObject() && json.getAsJsonObject().has("type")
            && List.of("direct", "minecraft:direct").contains(json.getAsJsonObject().get("type").getAsString())
            ? Direct.CODEC.parse(json).map(direct -> (PoolAliasBinding) direct)
            : DataResult.error(() -> "Unsupported pool alias: " + json);

    /** The alias pool is the target pool. */
    record Direct(ResourceLocation alias, ResourceLocation target) implements PoolAliasBinding {
        static final Codec<Direct> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.CODEC.fieldOf("alias").forGetter(Direct::alias),
                ResourceLocation.CODEC.fieldOf("target").forGetter(Direct::target)
        ).apply(instance, Direct::new));
    }
}
