// Stand-in for Minecraft's StructurePiece (the game is not available here): one part of a structure, with the
// box it may write in; the start runs its postProcess once for each chunk the box meets. The stand-in saves no
// chunks, so a piece's type and save data are only what the game would write.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

public abstract class StructurePiece {
    protected BoundingBox boundingBox;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox boundingBox) {
        this(boundingBox);
    }

    /** A piece read back from its saved tag: the box is kept under "BB" as six ints. */
    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(box(tag.getIntArray("BB")));
    }

    StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    private static BoundingBox box(int[] bounds) {
        return bounds.length == 6 ? new BoundingBox(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5])
                : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    protected abstract void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag);

    public abstract void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot);

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }

    public void move(int dx, int dy, int dz) {
        boundingBox.move(dx, dy, dz);
    }
}
