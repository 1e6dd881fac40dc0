package com.ixlaro.world;

import java.util.Map;

import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Keeps the land beside a fort-sized site within a 45 degree slope of its edge: ground that drops
 * away is built up and ground that looms over it is cut back, so the site stands neither on a cliff
 * edge nor at the foot of a wall of earth.
 */
final class FortCliffGuard {
    private static final int REACH = 8;

    private FortCliffGuard() {
    }

    /** rocky builds the slope in stone, as a quarry's spoil would be; otherwise soil and grass. */
    static void guard(WorldGenLevel level, BoundingBox chunkBox, Map<Long, int[]> columns, boolean rocky) {
        OutpostTerrainCleaner.slopeSurroundings(level, chunkBox, columns, REACH, 1, rocky);
    }
}
