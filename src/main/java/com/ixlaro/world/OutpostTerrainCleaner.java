package com.ixlaro.world;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Fits a placed camp into the land, one chunk at a time: open space under each template column is
 * filled, natural terrain over it is cut away, and a supply camp also gets a gently sloped apron.
 * Columns and authored blocks come from {@link FortFootprintProcessor}; a block the template placed
 * is never changed. The column helpers are shared with the fort cleaners.
 */
final class OutpostTerrainCleaner {
    /** Deepest a foundation reaches under a column before giving up on finding ground. */
    private static final int MAX_FOUNDATION = 8;
    /** How far above a camp column natural terrain is cut away. */
    private static final int CLEARANCE = 12;
    /** The supply camp apron: 6 blocks wide, rising one block per two. */
    private static final int APRON = 6;

    private OutpostTerrainCleaner() {
    }

    static void integrateCampSite(WorldGenLevel level, BoundingBox chunkBox, Map<Long, int[]> columns,
            Set<Long> authored) {
        integrate(level, chunkBox, null, columns, authored, false, true);
    }

    /**
     * Foundations under and clearance over every template column in the chunk, cut no higher than
     * four over the structure's box when one is given. rocky fills with stone instead of dirt and
     * grass; apron slopes the ground round the footprint toward it.
     */
    static void integrate(WorldGenLevel level, BoundingBox chunkBox, BoundingBox structureBox,
            Map<Long, int[]> columns, Set<Long> authored, boolean rocky, boolean apron) {
        columns.forEach((column, range) -> {
            int x = ChunkPos.getX(column);
            int z = ChunkPos.getZ(column);
            if (insideColumns(chunkBox, x, z)) {
                fillFoundation(level, x, z, range[0], authored, rocky);
                int ceiling = range[1] + CLEARANCE;
                clearAbove(level, x, z, range[1], structureBox == null ? ceiling
                        : Math.min(ceiling, structureBox.maxY() + 4), authored);
            }
        });
        if (apron) {
            slopeSurroundings(level, chunkBox, columns, APRON, 2, rocky);
        }
    }

    static boolean insideColumns(BoundingBox box, int x, int z) {
        return x >= box.minX() && x <= box.maxX() && z >= box.minZ() && z <= box.maxZ();
    }

    /** Fills air, fluid and plants below the column's lowest block, down to the ground. */
    static void fillFoundation(WorldGenLevel level, int x, int z, int lowestY, Set<Long> authored, boolean rocky) {
        for (int y = lowestY - 1; y >= lowestY - MAX_FOUNDATION; y--) {
            BlockPos at = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(at);
            if (authored.contains(at.asLong())
                    || !(state.isAir() || state.canBeReplaced() || !state.getFluidState().isEmpty())) {
                return;
            }
            level.setBlock(at, (rocky ? Blocks.STONE : Blocks.DIRT).defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    /** Cuts natural terrain and plants from above the column's top up to the ceiling. */
    static void clearAbove(WorldGenLevel level, int x, int z, int highestY, int ceiling, Set<Long> authored) {
        for (int y = highestY + 1; y <= ceiling; y++) {
            BlockPos at = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(at);
            if (!authored.contains(at.asLong())
                    && (isNaturalTerrain(state) || OutpostVegetationCleaner.isVegetation(state))) {
                level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    /**
     * Keeps the ground within reach of the footprint inside a slope of one block up or down per
     * run blocks from the edge level of the nearest template column (the ground its lowest block
     * stands on): lower ground is built up and higher ground cut back. Columns under water stay.
     */
    static void slopeSurroundings(WorldGenLevel level, BoundingBox chunkBox, Map<Long, int[]> columns,
            int reach, int run, boolean rocky) {
        for (int x = chunkBox.minX(); x <= chunkBox.maxX(); x++) {
            for (int z = chunkBox.minZ(); z <= chunkBox.maxZ(); z++) {
                if (columns.containsKey(ChunkPos.asLong(x, z))) {
                    continue;
                }
                // The nearest template column, by brute force over the footprint.
                long bestSq = Long.MAX_VALUE;
                int edgeY = 0;
                for (Map.Entry<Long, int[]> column : columns.entrySet()) {
                    long dx = ChunkPos.getX(column.getKey()) - x;
                    long dz = ChunkPos.getZ(column.getKey()) - z;
                    if (dx * dx + dz * dz < bestSq) {
                        bestSq = dx * dx + dz * dz;
                        edgeY = column.getValue()[0] - 1;
                    }
                }
                double distance = Math.sqrt(bestSq);
                if (distance > reach) {
                    continue;
                }
                // The ocean-floor heightmap ignores water; one below it is the top solid block.
                int ground = level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
                int slack = (int) Math.ceil(distance / run);
                int target = Mth.clamp(ground, edgeY - slack, edgeY + slack);
                if (target != ground && level.getFluidState(new BlockPos(x, ground + 1, z)).isEmpty()) {
                    settle(level, x, z, ground, target, rocky);
                }
            }
        }
    }

    /** Raises or cuts one column from its top to the target, capped with grass (or stone). */
    private static void settle(WorldGenLevel level, int x, int z, int ground, int target, boolean rocky) {
        BlockState cap = (rocky ? Blocks.STONE : Blocks.GRASS_BLOCK).defaultBlockState();
        BlockState fill = (rocky ? Blocks.STONE : Blocks.DIRT).defaultBlockState();
        // A cut also takes the plant on the old top, which would float otherwise.
        int high = Math.max(ground + (target < ground ? 1 : 0), target);
        for (int y = Math.min(ground, target); y <= high; y++) {
            level.setBlock(new BlockPos(x, y, z), y > target ? Blocks.AIR.defaultBlockState() : y == target ? cap : fill, Block.UPDATE_CLIENTS);
        }
    }

    /** Soil and stone the world generated, including Create's asurine layers when that mod is present. */
    static boolean isNaturalTerrain(BlockState state) {
        return state.is(BlockTags.DIRT) || state.is(BlockTags.BASE_STONE_OVERWORLD)
                || OptionalTerrainCompat.isCreateAsurine(state);
    }
}
