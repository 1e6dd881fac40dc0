// Stand-in for Minecraft's BlockIgnoreProcessor (the game is not available here): drops the template's blocks of
// the listed kinds. The stand-in has no structure block, so no template here holds one.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockIgnoreProcessor extends StructureProcessor {
    /** Data lists the blocks as states: {"blocks": [{"Name": "minecraft:air"}]}. */
    public static final MapCodec<BlockIgnoreProcessor> CODEC = BuiltInRegistries.BLOCK.byNameCodec().fieldOf("Name").codec()
            .listOf().fieldOf("blocks").xmap(BlockIgnoreProcessor::new, processor -> processor.toIgnore);
    public static final BlockIgnoreProcessor STRUCTURE_BLOCK = new BlockIgnoreProcessor(List.of());
    public static final BlockIgnoreProcessor STRUCTURE_AND_AIR = new BlockIgnoreProcessor(List.of(Blocks.AIR));
    private final List<Block> toIgnore;

    public BlockIgnoreProcessor(List<Block> toIgnore) {
        this.toIgnore = toIgnore;
    }

    @Override
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template) {
        return toIgnore.contains(relativeInfo.state().getBlock()) ? null : relativeInfo;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return StructureProcessorType.BLOCK_IGNORE;
    }
}
