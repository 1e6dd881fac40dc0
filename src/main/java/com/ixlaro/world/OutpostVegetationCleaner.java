package com.ixlaro.world;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/**
 * Takes the plants, leaves and logs the world grew into a placed camp, chunk by chunk, sparing
 * every block the template placed itself (its own hay, crops or log walls).
 */
final class OutpostVegetationCleaner {
    /** How high over a structure's box overhanging leaves and branches are cut. */
    static final int CANOPY = 12;

    private OutpostVegetationCleaner() {
    }

    /** Inside each piece's box; with canopy also the leaves hanging over it. */
    static void clearPieces(WorldGenLevel level, BoundingBox chunkBox, ChunkPos chunkPos,
            PiecesContainer pieces, Set<Long> authored, boolean canopy) {
        clear(level, chunkBox, chunkPos, pieces, 0, canopy ? CANOPY : 0, authored);
    }

    /** The hut and a three-block yard round it, so the pen and doors stay free of bushes. */
    static void clearTrapperHut(WorldGenLevel level, BoundingBox chunkBox, ChunkPos chunkPos,
            PiecesContainer pieces, Set<Long> authored) {
        clear(level, chunkBox, chunkPos, pieces, 3, 0, authored);
    }

    /** The trap, one block round it and the canopy above, so nothing hides it or falls into the pit. */
    static void clearTrapperTrap(WorldGenLevel level, BoundingBox chunkBox, ChunkPos chunkPos,
            PiecesContainer pieces, Set<Long> authored) {
        clear(level, chunkBox, chunkPos, pieces, 1, CANOPY, authored);
    }

    /** Clears vegetation in each piece's box widened by margin and raised by above, in this chunk. */
    static void clear(WorldGenLevel level, BoundingBox chunkBox, ChunkPos chunkPos, PiecesContainer pieces,
            int margin, int above, Set<Long> authored) {
        for (StructurePiece piece : pieces.pieces()) {
            BoundingBox box = piece.getBoundingBox();
            for (int x = Math.max(box.minX() - margin, chunkPos.getMinBlockX());
                    x <= Math.min(box.maxX() + margin, chunkPos.getMaxBlockX()); x++) {
                for (int z = Math.max(box.minZ() - margin, chunkPos.getMinBlockZ());
                        z <= Math.min(box.maxZ() + margin, chunkPos.getMaxBlockZ()); z++) {
                    for (int y = Math.max(box.minY(), chunkBox.minY()); y <= Math.min(box.maxY() + above, chunkBox.maxY()); y++) {
                        BlockPos at = new BlockPos(x, y, z);
                        if (!authored.contains(at.asLong()) && isVegetation(level.getBlockState(at))) {
                            level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaves, logs, plants and grass, with the plants and tree blocks of the supported mods. The
     * replaceable tag also holds air, water and lava, which are not vegetation.
     */
    static boolean isVegetation(BlockState state) {
        return state.is(BlockTags.LEAVES) || state.is(BlockTags.LOGS)
                || (state.is(BlockTags.REPLACEABLE) && !state.isAir() && state.getFluidState().isEmpty())
                || state.getBlock() instanceof BushBlock
                || OptionalVegetationCompat.isCutVine(state) || OptionalVegetationCompat.isShelfMushroomBlock(state)
                || OptionalVegetationCompat.isWildscapesPlant(state) || OptionalVegetationCompat.isWildscapesTreeBlock(state);
    }
}
