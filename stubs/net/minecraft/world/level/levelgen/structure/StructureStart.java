// Stand-in for Minecraft's StructureStart (the game is not available here): a structure generated from one chunk
// and its pieces, or none (INVALID_START).
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart(null, null, 0, new PiecesContainer(List.of()));
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final PiecesContainer pieces;

    /** The stand-in keeps no reference counts: a start lives as long as the level that placed it. */
    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = pieces;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public Structure getStructure() {
        return structure;
    }

    public ChunkPos getChunkPos() {
        return chunkPos;
    }

    public List<StructurePiece> getPieces() {
        return pieces.pieces();
    }

    public BoundingBox getBoundingBox() {
        return pieces.calculateBoundingBox();
    }

    /**
     * Places the part of the structure inside the chunk's box: each piece whose box meets it, in order, then the
     * structure's afterPlace. The pivot is the first piece's bottom centre.
     */
    public void placeInChunk(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos) {
        if (!isValid()) {
            return;
        }
        BoundingBox first = getPieces().get(0).getBoundingBox();
        BlockPos center = first.getCenter();
        BlockPos pivot = new BlockPos(center.getX(), first.minY(), center.getZ());
        for (StructurePiece piece : getPieces()) {
            if (piece.getBoundingBox().intersects(chunkBox)) {
                piece.postProcess(level, structureManager, generator, random, chunkBox, chunkPos, pivot);
            }
        }
        structure.afterPlace(level, structureManager, generator, random, chunkBox, chunkPos, pieces);
    }
}
