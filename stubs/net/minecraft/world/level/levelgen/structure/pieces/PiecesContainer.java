// Stand-in for Minecraft's PiecesContainer (the game is not available here): a structure's pieces.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public record PiecesContainer(List<StructurePiece> pieces) {
    public boolean isEmpty() {
        return pieces.isEmpty();
    }

    /** The smallest box holding every piece's box. */
    public BoundingBox calculateBoundingBox() {
        BoundingBox first = pieces.get(0).getBoundingBox();
        BoundingBox box = new BoundingBox(first.minX(), first.minY(), first.minZ(), first.maxX(), first.maxY(), first.maxZ());
        pieces.forEach(piece -> box.encapsulate(piece.getBoundingBox()));
        return box;
    }
}
