package com.ixlaro.world;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

/**
 * Where the trapper huts and their traps stand. Site choice is pure arithmetic on the world seed
 * and chunk coordinates.
 */
final class TrapperSites {
    /** The spread grid shared by the hut and its trap. */
    static final int GRID_SPACING = 30;
    /**
     * Changing any of these values moves every hut and trap site.
     */
    static final int GRID_SEPARATION = 11;
    static final int GRID_SALT = 1947362811;

    /** A trap lies between these many chunks (48–85 blocks) from its hut. */
    private static final int MIN_PAIR_CHUNKS = 3;
    /**
     * 3 and 5.3 chunks are 48 and about 85 blocks.
     */
    private static final double MAX_PAIR_CHUNKS = 5.3;

    /** Mixed into the seed of the trap's bearing. */
    private static final long PAIR_SALT = 25214903917L;

    private TrapperSites() {
    }

    /** The hut chunk this cell offers, computed without touching the structure manager. */
    static ChunkPos hutChunk(long levelSeed, int chunkX, int chunkZ) {
        // floorDiv keeps negative chunks in the right cell: chunk -1 falls in cell -1, not cell 0.
        return FortGridPlacement.candidateChunkAt(levelSeed, Math.floorDiv(chunkX, GRID_SPACING),
                Math.floorDiv(chunkZ, GRID_SPACING), GRID_SPACING, GRID_SEPARATION, GRID_SALT);
    }

    /**
     * The trap chunk this cell offers: a pure function of the hut's chunk and the world seed, at a
     * random bearing and distance from the hut, kept inside the hut's cell.
     */
    static ChunkPos trapChunk(long levelSeed, int chunkX, int chunkZ) {
        ChunkPos hut = hutChunk(levelSeed, chunkX, chunkZ);

        // Drawn from the hut's position, not the call's, so every chunk of the cell agrees on
        // the trap.
        RandomSource random = RandomSource.create(
                levelSeed ^ PAIR_SALT ^ hut.x * 341873128712L ^ hut.z * 132897987541L);
        double angle = random.nextDouble() * Math.PI * 2.0;
        double offset = MIN_PAIR_CHUNKS + random.nextDouble() * (MAX_PAIR_CHUNKS - MIN_PAIR_CHUNKS);
        // Example: bearing 0 and offset 4 give dx 4 and dz 0.
        int dx = (int) Math.round(Math.cos(angle) * offset);
        int dz = (int) Math.round(Math.sin(angle) * offset);

        // An offset that rounds below the minimum is pushed out along its larger axis.
        if (Math.max(Math.abs(dx), Math.abs(dz)) < MIN_PAIR_CHUNKS) {
            if (Math.abs(dx) >= Math.abs(dz)) {
                dx = dx < 0 ? -MIN_PAIR_CHUNKS : MIN_PAIR_CHUNKS;
            } else {
                dz = dz < 0 ? -MIN_PAIR_CHUNKS : MIN_PAIR_CHUNKS;
            }
        }

        // Keep the trap inside the hut's cell by mirroring any axis that would leave it.
        int cellX = Math.floorDiv(chunkX, GRID_SPACING) * GRID_SPACING;
        int cellZ = Math.floorDiv(chunkZ, GRID_SPACING) * GRID_SPACING;
        int targetX = hut.x + dx;
        // Example: cell origin 0, hut x 28 and dx 4 give 32, mirrored to 24. Since an offset is at
        // most 5 and a cell is 30 wide, the mirror lands inside whenever the hut does.
        if (targetX < cellX || targetX >= cellX + GRID_SPACING) {
            targetX = hut.x - dx;
        }
        int targetZ = hut.z + dz;
        if (targetZ < cellZ || targetZ >= cellZ + GRID_SPACING) {
            targetZ = hut.z - dz;
        }
        return new ChunkPos(targetX, targetZ);
    }

    /**
     * Whether a site is usable: every sample on a 5x5 grid around the center must stand above sea
     * level with no more than {@code maxRelief} blocks between the lowest and highest, and eight
     * samples on a ring of {@code dryRadius} must also stand above sea level.
     */
    static boolean isViableSite(Structure.GenerationContext context, int centerX, int centerZ,
                                int maxRelief, int dryRadius) {
        int seaLevel = context.chunkGenerator().getSeaLevel();
        int lowestSurface = Integer.MAX_VALUE;
        int highestSurface = Integer.MIN_VALUE;

        // 25 samples at -12, -6, 0, 6 and 12 blocks on each axis.
        for (int dx = -12; dx <= 12; dx += 6) {
            for (int dz = -12; dz <= 12; dz += 6) {
                int surface = surface(context, centerX + dx, centerZ + dz);

                // The surface must be at least two above sea level; the check runs before relief,
                // so any low sample fails the site.
                if (surface <= seaLevel + 1) {
                    return false;
                }

                lowestSurface = Math.min(lowestSurface, surface);
                highestSurface = Math.max(highestSurface, surface);
                // Stops as soon as the spread exceeds maxRelief instead of sampling the rest.
                if (highestSurface - lowestSurface > maxRelief) {
                    return false;
                }
            }
        }

        for (int step = 0; step < 8; step++) {
            // Eight samples at 45° steps, rounded to whole blocks.
            double angle = step * Math.PI * 0.25;
            int sampleX = centerX + (int) Math.round(Math.cos(angle) * dryRadius);
            int sampleZ = centerZ + (int) Math.round(Math.sin(angle) * dryRadius);
            int surface = surface(context, sampleX, sampleZ);

            if (surface <= seaLevel + 1) {
                return false;
            }
        }

        return true;
    }

    private static int surface(Structure.GenerationContext context, int x, int z) {
        return context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                context.heightAccessor(), context.randomState());
    }
}
