/*
 * Gives each chest, trapped chest and barrel in an encounter template a loot table, chosen by its
 * template-local position and the variant name. The variant, read from CODEC, selects one of the
 * fixed position maps through containers. process looks up the block's raw position in that map
 * and writes a LootTable entry into a copy of the block's NBT. Blocks that are not containers, and
 * containers with no entry, keep their template data; in the abandoned variant, unmatched barrels
 * fall back to the scraps table. An unknown variant gives an empty map, so it changes nothing.
 */
package com.ixlaro.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Assigns each chest/barrel its loot table by template-local position, per encounter variant. */
public final class EncounterLootProcessor extends StructureProcessor {

    /**
     * The whole config is a single optional "variant" string; when it is missing, supply_1 is
     * used.
     */
    public static final MapCodec<EncounterLootProcessor> CODEC =
            Codec.STRING.optionalFieldOf("variant", "supply_1").xmap(
                    EncounterLootProcessor::new, p -> p.variant);

    /**
     * These are loot table ids written as-is into the container NBT.
     */
    private static final String SUPPLY = "ixlaro:chests/ogre_supply_camp";
    private static final String SUPPLY_LARDER = "ixlaro:chests/ogre_supply_camp_larder";
    private static final String ABANDONED = "ixlaro:chests/ogre_abandoned_camp";
    private static final String ABANDONED_SCRAPS = "ixlaro:chests/ogre_abandoned_camp_barrel";
    private static final String QUARRY = "ixlaro:chests/ogre_kings_quarry";
    private static final String TRAPPER_TRIBUTE = "ixlaro:chests/ogre_trapper_tribute_exports";
    private static final String TRAPPER_CACHE = "ixlaro:chests/ogre_trapper_hunter_cache";

    /**
     * Keys are template-local positions and must match where the containers sit in the template. A
     * key on a position with no container has no effect, and a moved container silently gets no
     * table.
     */
    private static final Map<BlockPos, String> SUPPLY_CAMP = Map.of(
            new BlockPos(8, 5, 4), SUPPLY,
            new BlockPos(4, 5, 20), SUPPLY_LARDER);

    /** Other barrels in the abandoned camp fall back to the scraps table. */
    private static final Map<BlockPos, String> ABANDONED_CAMP = Map.of(
            new BlockPos(20, 7, 27), ABANDONED);

    /**
     * Two entries sit side by side at z 6 and 7. Each is looked up on its own, and both get the
     * quarry table.
     */
    private static final Map<BlockPos, String> QUARRY_CHESTS = Map.of(
            new BlockPos(31, 39, 6), QUARRY,
            new BlockPos(31, 39, 7), QUARRY,
            new BlockPos(37, 40, 14), QUARRY);

    private static final Map<BlockPos, String> TRAPPER_HUT = Map.of(
            new BlockPos(12, 4, 8), TRAPPER_TRIBUTE,
            new BlockPos(15, 4, 6), TRAPPER_CACHE,
            new BlockPos(15, 4, 10), TRAPPER_CACHE,
            new BlockPos(18, 4, 13), TRAPPER_CACHE,
            new BlockPos(22, 4, 13), TRAPPER_CACHE);

    private static final Map<BlockPos, String> BOAR_TRAP_2 = Map.of(
            new BlockPos(7, 5, 7), TRAPPER_CACHE);

    private final String variant;

    public EncounterLootProcessor(String variant) {
        this.variant = variant;
    }

    /**
     * Paired variants share a map: supply_1/supply_2 use SUPPLY_CAMP and
     * trapper_hut_1/trapper_hut_2 use TRAPPER_HUT. Any other name, including "moving", gets an
     * empty map.
     */
    private Map<BlockPos, String> containers() {
        return switch (this.variant) {
            case "supply_1", "supply_2" -> SUPPLY_CAMP;
            case "abandoned" -> ABANDONED_CAMP;
            case "quarry" -> QUARRY_CHESTS;
            case "trapper_hut_1", "trapper_hut_2" -> TRAPPER_HUT;
            case "boar_trap_2" -> BOAR_TRAP_2;
            default -> Map.of();
        };
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template) {
        // Only these three block types are handled; other containers pass through untouched.
        if (!relativeInfo.state().is(Blocks.CHEST) && !relativeInfo.state().is(Blocks.TRAPPED_CHEST)
                && !relativeInfo.state().is(Blocks.BARREL)) {
            return relativeInfo;
        }
        // The lookup uses rawInfo's template-local position, not the world position in
        // relativeInfo.
        String lootTable = this.containers().get(rawInfo.pos());
        // The fallback covers barrels only and applies only to the abandoned variant, so an
        // unmatched chest there keeps its template contents.
        if (lootTable == null && this.variant.equals("abandoned") && relativeInfo.state().is(Blocks.BARREL)) {
            lootTable = ABANDONED_SCRAPS;
        }
        if (lootTable == null) {
            return relativeInfo;
        }
        // Works on a copy, so the template's own tag is left unchanged while any other keys it
        // holds are kept.
        CompoundTag nbt = relativeInfo.nbt() == null ? new CompoundTag() : relativeInfo.nbt().copy();
        nbt.putString("LootTable", lootTable);
        nbt.remove("Items"); // the table wins; don't carry template contents alongside it
        // Keeps the world position and block state from relativeInfo and replaces only the NBT.
        return new StructureTemplate.StructureBlockInfo(relativeInfo.pos(), relativeInfo.state(), nbt);
    }

    /**
     * Must return the type this processor is registered under, which ties it to CODEC.
     */
    @Override
    protected StructureProcessorType<?> getType() {
        return ModStructures.ENCOUNTER_LOOT.get();
    }
}
