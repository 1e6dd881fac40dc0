// Stand-in for Minecraft's PoolElementStructurePiece (the game is not available here): a jigsaw piece that places
// one pool element at its position with its rotation.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * A jigsaw piece that places its pool element at its position, clipped to the chunk's box, and
 * shifts that position along with its box on move. Its save data holds only PosX, PosY, PosZ and
 * rotation, unlike Minecraft's, which also stores the pool element, ground level delta and
 * junctions.
 */
public class PoolElementStructurePiece extends StructurePiece {
    private final StructureTemplateManager templates;
    private final StructurePoolElement element;
    private final Rotation rotation;
    private BlockPos position;

    public PoolElementStructurePiece(StructureTemplateManager templates, StructurePoolElement element, BlockPos position, Rotation rotation,
            BoundingBox box) {
        super(box);
        this.templates = templates;
        this.element = element;
        this.position = position;
        this.rotation = rotation;
    }

    public BlockPos getPosition() {
        return position;
    }

    public Rotation getRotation() {
        return rotation;
    }

    /** The element's part inside the chunk's box. */
    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox chunkBox, ChunkPos chunkPos, BlockPos pivot) {
        element.place(templates, level, position, pivot, rotation, chunkBox, random);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putInt("PosX", position.getX());
        tag.putInt("PosY", position.getY());
        tag.putInt("PosZ", position.getZ());
        tag.putString("rotation", rotation.name());
    }

    @Override
    public void move(int dx, int dy, int dz) {
        super.move(dx, dy, dz);
        position = position.offset(dx, dy, dz);
    }
}
