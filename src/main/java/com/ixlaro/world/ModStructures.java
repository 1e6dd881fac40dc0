/*
 * Declares the mod's four worldgen deferred registers under the ixlaro namespace and fills them:
 * two structure types, two piece types, two placement types and four processor types. Each entry
 * is added through a supplier, so its object is built only when its registry is filled, and each
 * holder resolves only after that; FortFootprintProcessor.getType(), for one, reads FORT_FOOTPRINT
 * back through get(). Structure, placement and processor types are functional interfaces whose
 * single method returns a codec, which is why their entries are nested lambdas.
 */
package com.ixlaro.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's world generation types. The worldgen data names them by these ids (ixlaro:mud_wallow,
 * ixlaro:encounter_loot, ...), so renaming one breaks every structure, set or processor list
 * that uses it.
 */
public final class ModStructures {
    /**
     * A register only collects entries; its holders stay unbound until the register has been
     * attached to the mod event bus and its registry event has run.
     */
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "ixlaro");
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "ixlaro");
    public static final DeferredRegister<StructurePlacementType<?>> PLACEMENT_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PLACEMENT, "ixlaro");
    public static final DeferredRegister<StructureProcessorType<?>> PROCESSOR_TYPES =
            DeferredRegister.create(Registries.STRUCTURE_PROCESSOR, "ixlaro");

    /**
     * The outer lambda is the deferred supplier; the inner lambda is the StructureType itself,
     * returning the codec that reads and writes the structure's data.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<MudWallowStructure>> MUD_WALLOW =
            STRUCTURE_TYPES.register("mud_wallow", () -> () -> MudWallowStructure.CODEC);
    public static final DeferredHolder<StructureType<?>, StructureType<OgreEncounterStructure>> OGRE_ENCOUNTER =
            STRUCTURE_TYPES.register("ogre_encounter", () -> () -> OgreEncounterStructure.CODEC);

    // Saved pieces are read back from their tag alone; neither piece needs the load context.
    public static final DeferredHolder<StructurePieceType, StructurePieceType> MUD_WALLOW_PIECE =
            STRUCTURE_PIECES.register("mud_wallow", () -> (StructurePieceType.ContextlessType) MudWallowStructure.Piece::new);
    /**
     * The cast selects the tag-only constructor as a ContextlessType, which is then used as a
     * StructurePieceType.
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> TRAPPER_GRADING_PIECE =
            STRUCTURE_PIECES.register("trapper_grading", () -> (StructurePieceType.ContextlessType) TrapperGradingPiece::new);

    /**
     * Same nesting as the structure types: the supplier yields a placement type whose only job is
     * to hand back the placement's codec.
     */
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<FortNeighborStructurePlacement>>
            FORT_NEIGHBOR_RANDOM_SPREAD = PLACEMENT_TYPES.register("fort_neighbor_random_spread",
                    () -> () -> FortNeighborStructurePlacement.CODEC);
    public static final DeferredHolder<StructurePlacementType<?>, StructurePlacementType<TrapperPairedStructurePlacement>>
            TRAPPER_PAIRED_SPREAD = PLACEMENT_TYPES.register("trapper_paired_spread",
                    () -> () -> TrapperPairedStructurePlacement.CODEC);

    /**
     * A processor type only supplies its processor's codec; the processors themselves run in the
     * order the processor list gives.
     */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<EncounterLootProcessor>> ENCOUNTER_LOOT =
            PROCESSOR_TYPES.register("encounter_loot", () -> () -> EncounterLootProcessor.CODEC);
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<EncounterSpawnerProcessor>> ENCOUNTER_SPAWNER =
            PROCESSOR_TYPES.register("encounter_spawner", () -> () -> EncounterSpawnerProcessor.CODEC);
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<EncounterAirProcessor>> ENCOUNTER_AIR =
            PROCESSOR_TYPES.register("encounter_air", () -> () -> EncounterAirProcessor.CODEC);
    /** Listed last in an encounter's processor list, so it sees the blocks the template really places. */
    public static final DeferredHolder<StructureProcessorType<?>, StructureProcessorType<FortFootprintProcessor>> FORT_FOOTPRINT =
            PROCESSOR_TYPES.register("fort_footprint", () -> () -> FortFootprintProcessor.CODEC);

    /**
     * Holds only static registrations and is never instantiated.
     */
    private ModStructures() {
    }
}
