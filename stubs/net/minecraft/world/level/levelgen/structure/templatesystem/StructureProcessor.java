// Stand-in for Minecraft's StructureProcessor (the game is not available here): changes or drops each block a
// template places; a template runs its settings' processors in order.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {
    /** The block as it will be placed (relativeInfo, in level space) after the earlier processors; null drops it. */
    public abstract StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template);

    protected abstract StructureProcessorType<?> getType();
}
