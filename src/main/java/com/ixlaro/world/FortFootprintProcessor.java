package com.ixlaro.world;

import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Records where an encounter template puts solid blocks, changing nothing. The pieces of a chunk
 * are placed and then, on the same thread, the structure's afterPlace takes the record, so the
 * cleaners know which blocks the template authored and how far each column of it reaches.
 */
public final class FortFootprintProcessor extends StructureProcessor {
    private static final FortFootprintProcessor INSTANCE = new FortFootprintProcessor();
    public static final MapCodec<FortFootprintProcessor> CODEC = MapCodec.unit(INSTANCE);

    // Per thread, as chunks generate on several at once. A column (keyed ChunkPos.asLong(x, z) of
    // the block column) holds {lowest y, highest y}; blocks are BlockPos.asLong values.
    private static final ThreadLocal<Map<Long, int[]>> COLUMNS = ThreadLocal.withInitial(HashMap::new);
    private static final ThreadLocal<Set<Long>> BLOCKS = ThreadLocal.withInitial(HashSet::new);

    private FortFootprintProcessor() {
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template) {
        // Air the template keeps only clears terrain; the footprint is made of its solid blocks.
        if (!relativeInfo.state().isAir()) {
            BlockPos at = relativeInfo.pos();
            int y = at.getY();
            COLUMNS.get().merge(ChunkPos.asLong(at.getX(), at.getZ()), new int[] {y, y},
                    (old, add) -> new int[] {Math.min(old[0], y), Math.max(old[1], y)});
            BLOCKS.get().add(at.asLong());
        }
        return relativeInfo;
    }

    /** What this thread recorded since the last take; the record starts afresh. */
    static Map<Long, int[]> takeCapturedColumns() {
        Map<Long, int[]> columns = COLUMNS.get();
        COLUMNS.remove();
        return columns;
    }

    static Set<Long> takeCapturedBlocks() {
        Set<Long> blocks = BLOCKS.get();
        BLOCKS.remove();
        return blocks;
    }

    @Override
    protected StructureProcessorType<?> getType() {
        return ModStructures.FORT_FOOTPRINT.get();
    }
}
