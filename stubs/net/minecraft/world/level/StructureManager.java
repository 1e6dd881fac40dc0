// Stand-in for Minecraft's StructureManager (the game is not available here): the structure starts placed in a
// level. The flat world generates none; the host tells it of each start it places.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    /** (host) A start placed in the level; a start from the same structure and chunk replaces the one known before. */
    public void setStartForStructure(StructureStart start) {
        starts.removeIf(known -> known.getStructure() == start.getStructure() && known.getChunkPos().toLong() == start.getChunkPos().toLong());
        starts.add(start);
    }

    /** The start of that structure with a piece holding the position, or INVALID_START. */
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        for (StructureStart start : starts) {
            if (start.getStructure() == structure && hasPieceAt(start, pos)) {
                return start;
            }
        }
        return StructureStart.INVALID_START;
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        return starts.stream().anyMatch(start -> hasPieceAt(start, pos));
    }

    private static boolean hasPieceAt(StructureStart start, BlockPos pos) {
        for (StructurePiece piece : start.getPieces()) {
            if (piece.getBoundingBox().isInside(pos)) {
                return true;
            }
        }
        return false;
    }
}
