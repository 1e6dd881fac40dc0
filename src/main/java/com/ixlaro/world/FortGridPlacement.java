package com.ixlaro.world;

import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * The grid the ogre forts stand on: one candidate chunk per spread region, from the seed alone, so
 * camps and trapper sites find forts and huts without asking the structure manager.
 */
final class FortGridPlacement {
    /** Whether the chunk at these chunk coordinates lies in a swamp; forts stand only in swamps. */
    @FunctionalInterface
    interface SwampOracle {
        boolean isSwamp(int chunkX, int chunkZ);
    }

    private FortGridPlacement() {
    }

    /**
     * The chunk a linear random spread picks in the region, by the game's own rule, so it agrees
     * with a structure set of the same spacing, separation and salt (the trapper huts rely on it).
     */
    static ChunkPos candidateChunkAt(long seed, int regionX, int regionZ, int spacing, int separation, int salt) {
        return new RandomSpreadStructurePlacement(Vec3i.ZERO, StructurePlacement.FrequencyReductionMethod.DEFAULT,
                1.0F, salt, Optional.empty(), spacing, separation, RandomSpreadType.LINEAR)
                .getPotentialStructureChunk(seed, regionX * spacing, regionZ * spacing);
    }

    /**
     * Whether the region's candidate really holds a fort: it must lie outside the spawn exclusion
     * circle and in a swamp, and no eligible candidate of an earlier region (lower z, then lower x)
     * may stand closer than the minimum spacing. Only direct neighbours are compared, so each
     * candidate is judged from its own surroundings and the answer never depends on scan order.
     */
    static boolean isAuthoritativeCandidate(long seed, int chunkX, int chunkZ, int spacing, int separation, int salt,
            int spawnExclusionChunks, int minimumSpacingChunks, SwampOracle swamp) {
        if (!isEligible(chunkX, chunkZ, spawnExclusionChunks, swamp)) {
            return false;
        }
        int regionX = Math.floorDiv(chunkX, spacing);
        int regionZ = Math.floorDiv(chunkZ, spacing);
        // A candidate sits anywhere in its region, so one region more than the spacing covers.
        int reach = minimumSpacingChunks / spacing + 1;
        long minSq = (long) minimumSpacingChunks * minimumSpacingChunks;
        for (int rz = regionZ - reach; rz <= regionZ; rz++) {
            for (int rx = regionX - reach; rx <= regionX + reach; rx++) {
                // Only earlier regions win a tie of distance; the loop stops at this region itself.
                if (rz == regionZ && rx >= regionX) {
                    break;
                }
                ChunkPos other = candidateChunkAt(seed, rx, rz, spacing, separation, salt);
                long dx = (long) other.x - chunkX;
                long dz = (long) other.z - chunkZ;
                if (dx * dx + dz * dz < minSq && isEligible(other.x, other.z, spawnExclusionChunks, swamp)) {
                    return false;
                }
            }
        }
        return true;
    }

    // Distance from the world origin in chunks, squared in long so far chunks cannot overflow.
    private static boolean isEligible(int chunkX, int chunkZ, int spawnExclusionChunks, SwampOracle swamp) {
        long distSq = (long) chunkX * chunkX + (long) chunkZ * chunkZ;
        return distSq >= (long) spawnExclusionChunks * spawnExclusionChunks && swamp.isSwamp(chunkX, chunkZ);
    }
}
