package com.ixlaro.world;

import java.util.Arrays;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

/**
 * Site checks and ground alignment for the ogre encounter sites, read from the generator's
 * worldgen heightmaps, so the answers are the same before and after the chunks exist.
 */
final class OgreOutpostStructure {
    private OgreOutpostStructure() {
    }

    /** Swamp-side camps are compact: a 5x5 grid over 25 by 25 blocks must be flat dry land. */
    static boolean isSuitableOutpostSite(Structure.GenerationContext context, int centerX, int centerZ, int maxRelief) {
        return isFlatDryLand(context, centerX, centerZ, 12, maxRelief);
    }

    /** Plains camps spread wider: the same grid over 33 by 33 blocks. */
    static boolean isSuitablePlainsSite(Structure.GenerationContext context, int centerX, int centerZ, int maxRelief) {
        return isFlatDryLand(context, centerX, centerZ, 16, maxRelief);
    }

    // Every top block above sea level (lower is shore, water or bog), relief at most maxRelief.
    private static boolean isFlatDryLand(Structure.GenerationContext context, int centerX, int centerZ, int reach,
            int maxRelief) {
        int seaLevel = context.chunkGenerator().getSeaLevel();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int dx = -reach; dx <= reach; dx += reach / 2) {
            for (int dz = -reach; dz <= reach; dz += reach / 2) {
                int top = topBlock(context, centerX + dx, centerZ + dz);
                min = Math.min(min, top);
                max = Math.max(max, top);
                if (top <= seaLevel || max - min > maxRelief) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Moves every piece up or down so the template's ground layer (its origin y plus groundY) lies
     * on the median top block under the pieces, sampled every 4 blocks, raised by groundLift. The
     * median keeps one hummock or hollow from lifting or sinking the whole camp.
     */
    static void alignToFootprintMedian(Structure.GenerationContext context, StructurePiecesBuilder builder,
            int groundY, int groundLift) {
        PiecesContainer pieces = builder.build();
        if (pieces.pieces().isEmpty()) {
            return;
        }
        BoundingBox box = pieces.calculateBoundingBox();
        int columnsZ = (box.maxZ() - box.minZ()) / 4 + 1;
        int[] tops = new int[((box.maxX() - box.minX()) / 4 + 1) * columnsZ];
        for (int i = 0; i < tops.length; i++) {
            tops[i] = topBlock(context, box.minX() + i / columnsZ * 4, box.minZ() + i % columnsZ * 4);
        }
        Arrays.sort(tops);
        int originY = pieces.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .map(piece -> ((PoolElementStructurePiece) piece).getPosition().getY())
                .findFirst()
                .orElse(box.minY());
        int shift = tops[tops.length / 2] + groundLift - (originY + groundY);
        // build() hands back the builder's own pieces, so moving them moves what the builder holds.
        for (StructurePiece piece : pieces.pieces()) {
            piece.move(0, shift, 0);
        }
    }

    // The heightmap gives the first free y, so the top block is one below it.
    private static int topBlock(Structure.GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState()) - 1;
    }
}
