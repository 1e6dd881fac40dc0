// Stand-in for Minecraft's StructureProcessorType (the game is not available here): a kind of processor by the
// codec its data is read with; a processor's data names its kind under "processor_type".
package net.minecraft.world.level.levelgen.structure.templatesystem;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public interface StructureProcessorType<P extends StructureProcessor> {
    StructureProcessorType<BlockIgnoreProcessor> BLOCK_IGNORE = register("block_ignore", BlockIgnoreProcessor.CODEC);

    /**
     * This stub decodes only a Gson JSON object that has a "processor_type" key, while Minecraft's
     * dispatch codec reads the same shape through any DynamicOps, NBT included.
     */
    Codec<StructureProcessor> SINGLE_CODEC = json -> json.isJsonObject() && json.getAsJsonObject().has("processor_type")
            ? BuiltInRegistries.STRUCTURE_PROCESSOR.byNameCodec().parse(json.getAsJsonObject().get("processor_type"))
                    .flatMap(type -> type.codec().decode(json.getAsJsonObject()).map(processor -> (StructureProcessor) processor))
            : DataResult.error(() -> "No processor_type in " + json);

    /** A processor list file: {"processors": [...]}. */
    Codec<StructureProcessorList> DIRECT_CODEC = SINGLE_CODEC.listOf().fieldOf("processors").codec().xmap(StructureProcessorList::new, StructureProcessorList::list);

    Codec<Holder<StructureProcessorList>> LIST_CODEC = RegistryAccess.holderCodec(Registries.PROCESSOR_LIST);

    MapCodec<P> codec();

    private static <P extends StructureProcessor> StructureProcessorType<P> register(String name, MapCodec<P> codec) {
        StructureProcessorType<P> type = () -> codec;
        Registry.register(BuiltInRegistries.STRUCTURE_PROCESSOR, ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}
