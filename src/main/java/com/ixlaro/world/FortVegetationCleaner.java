package com.ixlaro.world;

import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/**
 * Clears the vegetation of a fort-sized site: each piece's box with a two-block margin and the
 * canopy over it, since trees round a quarry's rim would otherwise hang over the workings.
 */
final class FortVegetationCleaner {
    private FortVegetationCleaner() {
    }

    static void clearSite(WorldGenLevel level, BoundingBox chunkBox, ChunkPos chunkPos,
            PiecesContainer pieces, Set<Long> authored) {
        OutpostVegetationCleaner.clear(level, chunkBox, chunkPos, pieces, 2, OutpostVegetationCleaner.CANOPY, authored);
    }
}
