// Stand-in for Minecraft's StructurePoolElement (the game is not available here): one entry of a template pool, the
// single template element {"element_type": "minecraft:single_pool_element", "location", "processors", "projection"};
// it places the template, its air included, through the processor list.
package net.minecraft.world.level.levelgen.structure.pools;

import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorList;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class StructurePoolElement {
    public static final Codec<StructurePoolElement> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            only("element_type", "single_pool_element").forGetter(element -> "single_pool_element"),
            ResourceLocation.CODEC.fieldOf("location").forGetter(element -> element.location),
            StructureProcessorType.LIST_CODEC.fieldOf("processors").forGetter(element -> element.processors),
            only("projection", "rigid").forGetter(element -> "rigid")
    ).apply(instance, (type, location, processors, projection) -> new StructurePoolElement(location, processors)));

    private final ResourceLocation location;
    private final Holder<StructureProcessorList> processors;

    StructurePoolElement(ResourceLocation location, Holder<StructureProcessorList> processors) {
        this.location = location;
        this.processors = processors;
    }

    /** The stand-in reads single elements placed as built; another element type or projection fails to decode. */
    private static MapCodec<String> only(String field, String value) {
        return Codec.STRING.validate(read -> read.replace("minecraft:", "").equals(value) ? DataResult.success(read)
                : DataResult.error(() -> "Unsupported " + field + " " + read)).fieldOf(field);
    }

    /** The box the template covers at the position with the rotation; empty when the template is missing. */
    public Optional<BoundingBox> getBoundingBox(StructureTemplateManager templates, BlockPos pos, Rotation rotation) {
        return templates.get(location).map(template -> template.getBoundingBox(new StructurePlaceSettings().setRotation(rotation), pos));
    }

    /** Places the part of the template inside the box. */
    public boolean place(StructureTemplateManager templates, WorldGenLevel level, BlockPos pos, BlockPos pivot, Rotation rotation,
            BoundingBox box, RandomSource random) {
        StructurePlaceSettings settings = new StructurePlaceSettings().setRotation(rotation).setBoundingBox(box);
        processors.value().list().forEach(settings::addProcessor);
        return templates.get(location).map(template -> template.placeInWorld(level, pos, pivot, settings, random, 18)).orElse(false);
    }
}
