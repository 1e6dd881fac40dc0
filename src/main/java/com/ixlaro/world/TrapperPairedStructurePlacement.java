package com.ixlaro.world;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;

/**
 * Places the trap in the same spread cell as its hut, at a seeded offset from it (see
 * {@link TrapperSites}), and only where the partner structure set has a hut at that cell's hut
 * chunk.
 */
public final class TrapperPairedStructurePlacement extends RandomSpreadStructurePlacement {
    /**
     * exclusion_zones is optional and defaults to empty; partner is required.
     */
    public static final MapCodec<TrapperPairedStructurePlacement> CODEC = RecordCodecBuilder.mapCodec(instance ->
            placementCodec(instance)
                    .and(ExclusionZone.CODEC.listOf().optionalFieldOf("exclusion_zones", List.of())
                            .forGetter(TrapperPairedStructurePlacement::exclusionZones))
                    .and(ExclusionZone.CODEC.fieldOf("partner").forGetter(TrapperPairedStructurePlacement::partner))
                    .apply(instance, TrapperPairedStructurePlacement::new));

    private final List<ExclusionZone> exclusionZones;
    private final ExclusionZone partner;

    /**
     * Spacing, separation and salt decoded for this placement do not reach the parent; the grid
     * constants are used instead.
     */
    public TrapperPairedStructurePlacement(
            Vec3i locateOffset,
            FrequencyReductionMethod frequencyReductionMethod,
            float frequency,
            int salt,
            Optional<ExclusionZone> exclusionZone,
            List<ExclusionZone> exclusionZones,
            ExclusionZone partner
    ) {
        // Spacing, separation and salt are fixed to the grid in TrapperSites, so the hut's cell
        // can be recomputed from any chunk.
        super(locateOffset, frequencyReductionMethod, frequency, TrapperSites.GRID_SALT, exclusionZone,
                TrapperSites.GRID_SPACING, TrapperSites.GRID_SEPARATION, RandomSpreadType.LINEAR);
        this.exclusionZones = List.copyOf(exclusionZones);
        this.partner = partner;
    }

    public List<ExclusionZone> exclusionZones() {
        return exclusionZones;
    }

    public ExclusionZone partner() {
        return partner;
    }

    /** The trap chunk offered by the cell containing the given chunk. */
    @Override
    public ChunkPos getPotentialStructureChunk(long levelSeed, int chunkX, int chunkZ) {
        // A chunk is a candidate only where it equals this, so each cell offers at most one trap
        // chunk.
        return TrapperSites.trapChunk(levelSeed, chunkX, chunkZ);
    }

    @Override
    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        ChunkPos hut = TrapperSites.hutChunk(state.getLevelSeed(), chunkX, chunkZ);

        // A range of 0 requires the partner set to place at exactly the hut chunk, not merely near
        // it.
        if (!state.hasStructureChunkInRange(partner.otherSet(), hut.x, hut.z, 0)) {
            return false;
        }

        // Each extra zone is checked with its own chunk count around the trap chunk; the single
        // optional zone is left to the parent.
        for (ExclusionZone zone : exclusionZones) {
            if (state.hasStructureChunkInRange(zone.otherSet(), chunkX, chunkZ, zone.chunkCount())) {
                return false;
            }
        }

        return super.applyInteractionsWithOtherStructures(state, chunkX, chunkZ);
    }

    @Override
    public StructurePlacementType<?> type() {
        return ModStructures.TRAPPER_PAIRED_SPREAD.get();
    }
}
