package com.ixlaro.world;

import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Grades the ground of a fort-sized site such as the king's quarry: every template column in the
 * chunk gets a foundation, and the land above it is opened to the sky, however high it stands, so
 * the site is never roofed over by the hill it was cut into.
 */
final class FortTerrainCleaner {
    /** A cap on the cut above a column, for sites dug under a mountain. */
    private static final int MAX_CUT = 64;

    private FortTerrainCleaner() {
    }

    /** rocky fills the foundations with stone, as a quarry's floor is; otherwise with dirt. */
    static void grade(WorldGenLevel level, BoundingBox chunkBox, Map<Long, int[]> columns, Set<Long> authored,
            boolean rocky) {
        for (Map.Entry<Long, int[]> column : columns.entrySet()) {
            int x = ChunkPos.getX(column.getKey());
            int z = ChunkPos.getZ(column.getKey());
            if (!OutpostTerrainCleaner.insideColumns(chunkBox, x, z)) {
                continue;
            }
            int[] range = column.getValue();
            OutpostTerrainCleaner.fillFoundation(level, x, z, range[0], authored, rocky);
            // The surface heightmap reaches the top of whatever stands over the column.
            int surface = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
            OutpostTerrainCleaner.clearAbove(level, x, z, range[1], Math.min(surface, range[1] + MAX_CUT), authored);
        }
    }
}
