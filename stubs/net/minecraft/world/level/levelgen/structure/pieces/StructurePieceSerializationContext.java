// Stand-in for Minecraft's StructurePieceSerializationContext (the game is not available here): what saving a
// piece may read; the stand-in saves no chunks, so it carries nothing.
package net.minecraft.world.level.levelgen.structure.pieces;

public record StructurePieceSerializationContext() {
}
