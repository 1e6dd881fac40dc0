/*
 * Decides where a structure may generate relative to forts. A chunk qualifies only when the
 * inherited random-spread grid selects it, at least one fort candidate accepted by
 * FortGridPlacement lies within max_distance_chunks, and no accepted fort lies closer than
 * min_distance_chunks. isPlacementChunk runs the grid test first. It then builds a swamp lookup
 * that lives only for that call and scans the fort grid regions around the chunk.
 * applyInteractionsWithOtherStructures adds the Wildscapes check and the configured exclusion
 * zones after the inherited checks. Settings are decoded through CODEC and must pass validate.
 */
package com.ixlaro.world;

import com.ixlaro.compat.wildscapes.WildscapesStructureCompat;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.QuartPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

public final class FortNeighborStructurePlacement extends RandomSpreadStructurePlacement {
    /**
     * frequency defaults to 1.0 and exclusion_zones to an empty list when absent, and every other
     * field is required. The field codecs only bound single values, so rules that compare two
     * fields run in validate after construction.
     */
    public static final MapCodec<FortNeighborStructurePlacement> CODEC = RecordCodecBuilder.<FortNeighborStructurePlacement>mapCodec(instance -> instance.group(
                    Codec.INT.fieldOf("salt").forGetter(FortNeighborStructurePlacement::ownSalt),
                    Codec.intRange(1, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing),
                    Codec.intRange(0, 4095).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation),
                    Codec.floatRange(0.0F, 1.0F).optionalFieldOf("frequency", 1.0F).forGetter(FortNeighborStructurePlacement::ownFrequency),
                    StructurePlacement.ExclusionZone.CODEC.listOf().optionalFieldOf("exclusion_zones", List.of()).forGetter(FortNeighborStructurePlacement::exclusionZones),
                    Codec.intRange(1, 4096).fieldOf("fort_spacing").forGetter(FortNeighborStructurePlacement::fortSpacing),
                    Codec.intRange(0, 4095).fieldOf("fort_separation").forGetter(FortNeighborStructurePlacement::fortSeparation),
                    Codec.INT.fieldOf("fort_salt").forGetter(FortNeighborStructurePlacement::fortSalt),
                    Codec.intRange(0, 4096).fieldOf("fort_spawn_exclusion_chunks").forGetter(FortNeighborStructurePlacement::fortSpawnExclusionChunks),
                    Codec.intRange(0, 4096).fieldOf("fort_minimum_spacing_chunks").forGetter(FortNeighborStructurePlacement::fortMinimumSpacingChunks),
                    Codec.intRange(0, 1024).fieldOf("min_distance_chunks").forGetter(FortNeighborStructurePlacement::minDistanceChunks),
                    Codec.intRange(1, 2048).fieldOf("max_distance_chunks").forGetter(FortNeighborStructurePlacement::maxDistanceChunks)
            )
            .apply(instance, FortNeighborStructurePlacement::new)
    ).validate(FortNeighborStructurePlacement::validate);

    /**
     * Salt and frequency are also handed to the superclass, but the codec getters read them back
     * from these copies when encoding.
     */
    private final int ownSalt;
    private final float ownFrequency;
    /**
     * List.copyOf makes the stored list immutable and throws on null elements.
     */
    private final List<StructurePlacement.ExclusionZone> exclusionZones;
    private final int fortSpacing;
    private final int fortSeparation;
    private final int fortSalt;
    private final int fortSpawnExclusionChunks;
    private final int fortMinimumSpacingChunks;
    private final int minDistanceChunks;
    private final int maxDistanceChunks;

    public FortNeighborStructurePlacement(
            int salt,
            int spacing,
            int separation,
            float frequency,
            List<StructurePlacement.ExclusionZone> exclusionZones,
            int fortSpacing,
            int fortSeparation,
            int fortSalt,
            int fortSpawnExclusionChunks,
            int fortMinimumSpacingChunks,
            int minDistanceChunks,
            int maxDistanceChunks
    ) {
        // The superclass gets a zero locate offset, default frequency reduction, linear spread and
        // no exclusion zone. The configured zones are instead tested one by one in
        // applyInteractionsWithOtherStructures.
        super(
                Vec3i.ZERO,
                StructurePlacement.FrequencyReductionMethod.DEFAULT,
                frequency,
                salt,
                Optional.empty(),
                spacing,
                separation,
                RandomSpreadType.LINEAR
        );

        this.ownSalt = salt;
        this.ownFrequency = frequency;
        this.exclusionZones = List.copyOf(exclusionZones);
        this.fortSpacing = fortSpacing;
        this.fortSeparation = fortSeparation;
        this.fortSalt = fortSalt;
        this.fortSpawnExclusionChunks = fortSpawnExclusionChunks;
        this.fortMinimumSpacingChunks = fortMinimumSpacingChunks;
        this.minDistanceChunks = minDistanceChunks;
        this.maxDistanceChunks = maxDistanceChunks;
    }

    /**
     * Both grids need spacing strictly above separation so the random offset range, spacing minus
     * separation, stays positive. For example, spacing 32 with separation 8 passes, while 8 with 8
     * fails. min below max keeps the accepted ring non-empty.
     */
    private static DataResult<FortNeighborStructurePlacement> validate(FortNeighborStructurePlacement placement) {
        if (placement.spacing() <= placement.separation()) {
            return DataResult.error(() -> "Spacing has to be larger than separation");
        }

        if (placement.fortSpacing <= placement.fortSeparation) {
            return DataResult.error(() -> "fort_spacing has to be larger than fort_separation");
        }

        if (placement.minDistanceChunks >= placement.maxDistanceChunks) {
            return DataResult.error(() -> "min_distance_chunks must be less than max_distance_chunks");
        }

        return DataResult.success(placement);
    }

    private int ownSalt() {
        return this.ownSalt;
    }

    private float ownFrequency() {
        return this.ownFrequency;
    }

    public List<StructurePlacement.ExclusionZone> exclusionZones() {
        return this.exclusionZones;
    }

    public int fortSpacing() {
        return this.fortSpacing;
    }

    public int fortSeparation() {
        return this.fortSeparation;
    }

    public int fortSalt() {
        return this.fortSalt;
    }

    public int fortSpawnExclusionChunks() {
        return this.fortSpawnExclusionChunks;
    }

    public int fortMinimumSpacingChunks() {
        return this.fortMinimumSpacingChunks;
    }

    public int minDistanceChunks() {
        return this.minDistanceChunks;
    }

    public int maxDistanceChunks() {
        return this.maxDistanceChunks;
    }

    @Override
    protected boolean isPlacementChunk(
            ChunkGeneratorStructureState state,
            int chunkX,
            int chunkZ
    ) {
        // The cheap grid test comes first, so biome sampling and the fort scan only run for chunks
        // the spread grid already picked.
        if (!super.isPlacementChunk(state, chunkX, chunkZ)) {
            return false;
        }

        // Swamp lookups per chunk are cached for the duration of this check
        Map<Long, Boolean> swampMemo = new HashMap<>();
        // Each chunk is sampled once at its middle block and y 64, converted to quart coordinates.
        // The result is memoised under ChunkPos.asLong, so repeated queries for the same chunk
        // during one placement check reuse it. The memo is dropped when the method returns.
        FortGridPlacement.SwampOracle swamp = (x, z) -> swampMemo.computeIfAbsent(
                ChunkPos.asLong(x, z),
                ignored -> state.biomeSource.getNoiseBiome(
                        QuartPos.fromBlock(new ChunkPos(x, z).getMiddleBlockX()),
                        QuartPos.fromBlock(64),
                        QuartPos.fromBlock(new ChunkPos(x, z).getMiddleBlockZ()),
                        state.randomState().sampler()
                ).is(Biomes.SWAMP)
        );

        return hasFortInRing(state.getLevelSeed(), chunkX, chunkZ, swamp);
    }

    // True if at least one fort lies within max distance and none lies closer than min distance
    private boolean hasFortInRing(
            long seed,
            int chunkX,
            int chunkZ,
            FortGridPlacement.SwampOracle swamp
    ) {
        // Squared distances are compared so no square root is needed. They are kept in long
        // alongside dx and dz.
        long minSq = (long) this.minDistanceChunks * this.minDistanceChunks;
        long maxSq = (long) this.maxDistanceChunks * this.maxDistanceChunks;

        // floorDiv rounds toward negative infinity, so negative chunks map to the right region,
        // and one extra region is added on each side. Example: chunkX 100, max 40, fortSpacing 32
        // gives regions 0 to 5, and chunkX -10 gives -3 to 2.
        int minRegionX = Math.floorDiv(chunkX - this.maxDistanceChunks, this.fortSpacing) - 1;
        int maxRegionX = Math.floorDiv(chunkX + this.maxDistanceChunks, this.fortSpacing) + 1;
        int minRegionZ = Math.floorDiv(chunkZ - this.maxDistanceChunks, this.fortSpacing) - 1;
        int maxRegionZ = Math.floorDiv(chunkZ + this.maxDistanceChunks, this.fortSpacing) + 1;
        boolean found = false;

        for (int regionX = minRegionX; regionX <= maxRegionX; regionX++) {
            for (int regionZ = minRegionZ; regionZ <= maxRegionZ; regionZ++) {
                // Each region yields one candidate chunk, derived from the seed and the fort grid
                // settings.
                ChunkPos fort = FortGridPlacement.candidateChunkAt(
                        seed,
                        regionX,
                        regionZ,
                        this.fortSpacing,
                        this.fortSeparation,
                        this.fortSalt
                );
                long dx = (long) fort.x - chunkX;
                long dz = (long) fort.z - chunkZ;
                long distSq = dx * dx + dz * dz;

                // The distance filter runs before isAuthoritativeCandidate, so the costlier
                // acceptance test and its swamp lookups only happen for candidates inside the
                // outer radius.
                if (distSq > maxSq) {
                    continue;
                }

                if (FortGridPlacement.isAuthoritativeCandidate(
                        seed,
                        fort.x,
                        fort.z,
                        this.fortSpacing,
                        this.fortSeparation,
                        this.fortSalt,
                        this.fortSpawnExclusionChunks,
                        this.fortMinimumSpacingChunks,
                        swamp
                )) {
                    // An accepted fort inside the inner radius rejects the chunk at once, even if
                    // another fort already qualified. For example, with min 10, a fort 8 chunks
                    // away gives distSq 64, below 100, so the result is false.
                    if (distSq < minSq) {
                        return false;
                    }

                    // found only records the hit, because a later region may still hold a fort
                    // that is too close.
                    found = true;
                }
            }
        }

        // Reached with false when no accepted fort lies within max distance.
        return found;
    }

    @Override
    public boolean applyInteractionsWithOtherStructures(
            ChunkGeneratorStructureState structureState,
            int chunkX,
            int chunkZ
    ) {
        // Checks run in order: inherited rules, then the Wildscapes compatibility test, then each
        // exclusion zone. The first failure returns false.
        if (!super.applyInteractionsWithOtherStructures(structureState, chunkX, chunkZ)) {
            return false;
        }

        if (!WildscapesStructureCompat.isClear(structureState, chunkX, chunkZ)) {
            return false;
        }

        // Each zone uses its own chunk radius against its own structure set, and an empty list
        // skips this loop.
        for (StructurePlacement.ExclusionZone zone : this.exclusionZones) {
            if (structureState.hasStructureChunkInRange(zone.otherSet(), chunkX, chunkZ, zone.chunkCount())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public StructurePlacementType<?> type() {
        // The placement type is read from the ModStructures holder at call time, so registration
        // must have completed before this is called.
        return ModStructures.FORT_NEIGHBOR_RANDOM_SPREAD.get();
    }
}
