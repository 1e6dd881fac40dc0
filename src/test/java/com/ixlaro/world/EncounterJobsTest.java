/*
 * Places encounter structures by id with the place command, then checks the placement log, block
 * entity data read back with data get block, the spawned mobs and the registered camps. Later
 * tests call the placement rules directly: chunk selection of each structure set through a
 * ChunkGeneratorStructureState built from every registered set, the FortGridPlacement and
 * TrapperSites chunk math, and the loot, spawner and air processors applied to a single block
 * against a real template.
 */
package com.ixlaro.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.tribute.TributeManager;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Ogre encounter sites (job 45) placed from the example, then the rules they rest on. */
class EncounterJobsTest extends GameSession {
    /**
     * The string form of the untouched input tag that process builds.
     */
    private static final String KEPT = "{Items:\"kept\"}";
    /**
     * Read when the test instance is built, from the session's level registries.
     */
    private final Registry<StructureSet> sets = level.registryAccess().registryOrThrow(Registries.STRUCTURE_SET);

    private String place(String id, int x, int z) {
        return play("place structure ixlaro:" + id + " " + x + " " + z);
    }

    /** How many placed containers and spawners show the text (in their line or their `data get block`). */
    private long blocks(String placed, String text) {
        // For each "Placed minecraft:" log line, the coordinates after " at " feed a data get
        // block command; the line and that block's data are searched together, and each match
        // counts once.
        return placed.lines().filter(line -> line.startsWith("Placed minecraft:"))
                .map(line -> line + play("data get block " + line.replaceAll(".* at ", ""))).filter(data -> data.contains(text)).count();
    }

    private int camps() {
        return TributeManager.getOutpostPopulationStates(level).size();
    }

    private boolean picks(String set, ChunkGeneratorStructureState state, int x, int z) {
        // True when the set's placement picks chunk (x, z) under the given state.
        return sets.get(ResourceLocation.parse("ixlaro:" + set)).placement().isStructureChunk(state, x, z);
    }

    @Test
    void supplyCampPlacesItsChestAndSpawnerDataAndRegistersOneCamp() {
        // No camp exists before anything is placed.
        assertTrue(play("ixlaro anger set 12").contains("No registered Ogre camp"));
        String placed = place("supply_camp", 0, 0);
        assertTrue(placed.contains("Placed structure"), placed);
        // The larder loot table appears on exactly one placed block.
        assertEquals(1, blocks(placed, "LootTable:\"ixlaro:chests/ogre_supply_camp_larder\""));
        // Only one layout has a spawner.
        assertEquals(blocks(placed, "minecraft:spawner"), blocks(placed, "SpawnData:{entity:{id:\"ixlaro:ogre_grunt\"}}"));
        place("supply_camp", 0, 0);
        // Placing the same site again at the same spot does not register a second camp.
        assertEquals(1, camps());
        // The registered camp is enough for a patrol to spawn from it.
        assertTrue(play("ixlaro anger set 12", "ixlaro patrol spawn").contains("Spawned"), out.toString());
    }

    @Test
    void trapperHutIsGradedAndPensItsBoarsOnceAndItsTrapDigsAPit() {
        // A 9 by 4 by 9 dirt mound around the hut site, which grading must cut away.
        play("fill 148 65 276 156 68 284 dirt");
        String hut = place("trapper_hut", 152, 280);
        // The grading piece cuts the mound in the clearing down to the ground plane.
        assertTrue(level.getBlockState(new BlockPos(152, 65, 280)).isAir() && level.getBlockState(new BlockPos(152, 64, 280)).is(Blocks.GRASS_BLOCK));
        // Four blocks carry the hunter cache loot.
        assertEquals(4, blocks(hut, "ogre_trapper_hunter_cache"));
        // A second placement must not add boars: still 4, 2 of them babies.
        place("trapper_hut", 152, 280);
        var boars = level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(new BlockPos(152, 65, 280)).inflate(48));
        assertEquals(4, boars.size());
        assertEquals(2, boars.stream().filter(MudsnoutBoar::isBaby).count());
        // Each boar is persistent and within 5 blocks of its restriction centre (squared distance
        // at most 25).
        assertTrue(boars.stream().allMatch(b -> b.isPersistenceRequired() && b.getRestrictCenter().distSqr(b.blockPosition()) <= 25));

        String trap = place("trapper_trap", 152, 216);
        // Block 152, 216 lies in chunk [9, 13] (152 / 16 = 9, 216 / 16 = 13).
        assertTrue(trap.contains("trapper_trap picks chunk [9, 13]"), trap);
        int pit = 0;
        // Counts air in a 25 by 25 square at y 62 around the trap; at least 9 air blocks show a
        // pit was dug.
        for (BlockPos at : BlockPos.betweenClosed(new BlockPos(140, 62, 204), new BlockPos(164, 62, 228))) {
            pit += level.getBlockState(at).isAir() ? 1 : 0;
        }
        assertTrue(pit >= 9);
        // A trap (no captain or residents) is no camp.
        assertEquals(1, camps());
    }

    @Test
    void sitesAreRefusedOnWaterOrRoughGroundOrWithoutSwampOrHut() {
        // Outside a swamp the abandoned camp is refused.
        assertTrue(place("abandoned_camp", -104, 392).contains("Failed to place"));
        play("fillbiome -200 60 200 200 64 500 swamp");
        String placed = place("abandoned_camp", -104, 392);
        assertEquals(1, blocks(placed, "LootTable:\"ixlaro:chests/ogre_abandoned_camp\""));
        // Every placed barrel carries the abandoned camp barrel loot.
        assertEquals(blocks(placed, "minecraft:barrel"), blocks(placed, "ogre_abandoned_camp_barrel"));
        assertEquals(2, blocks(placed, "SpawnData:{entity:{id:\"ixlaro:plague_ogre\"}}"));
        // A 3 by 3 by 3 block of water near the origin makes the supply camp fail there.
        play("fill 7 62 7 9 64 9 water");
        assertTrue(place("supply_camp", 0, 0).contains("Failed"));
        // Only supply camps and trapper sites keep away from water.
        assertTrue(place("outpost", 0, 0).contains("Placed structure"));
        // A dirt column 6 blocks tall makes the ground rough for the supply camp, while the quarry
        // still places.
        play("fill 340 65 20 340 70 20 dirt");
        assertTrue(place("supply_camp", 328, 8).contains("Failed"));
        assertTrue(place("quarry", 328, 8).contains("Placed structure"));
        // Clearing ground under the hut site refuses the hut, and the trap at its paired spot
        // fails as well.
        play("fill 129 63 279 131 64 281 air");
        assertTrue(place("trapper_hut", 152, 280).contains("Failed"));
        assertTrue(place("trapper_trap", 152, 216).contains("Failed"));
    }

    @Test
    void campsPickTheRingOfASwampFortAndTrapsPairWithHuts() {
        // No fort lies in a swamp yet, so the supply camp finds nothing to ring.
        assertTrue(place("supply_camp", 40, 328).contains("picks: none within 128 chunks"));
        ChunkPos fort = FortGridPlacement.candidateChunkAt(0L, 0, 0, 40, 14, 1620374851);
        String middle = fort.getMiddleBlockX() + " 64 " + fort.getMiddleBlockZ();
        // Only the fort chunk's middle block is turned to swamp.
        play("fillbiome " + middle + " " + middle + " swamp");
        // A generator state with seed 0 and every registered structure set, so placements are
        // judged as world generation would judge them.
        var state = new ChunkGeneratorStructureState(new RandomState(), new BiomeSource(level), 0L,
                sets.keySet().stream().<Holder<StructureSet>>map(k -> sets.getHolder(k).orElseThrow()).toList());
        // The supply camp's ring: 4 to 16 chunks from a fort.
        int picked = 0;
        // Scans 20 chunks each way around the fort; every pick must lie 4 to 16 chunks away
        // (squared distance 16 to 256).
        for (int dx = -20; dx <= 20; dx++) {
            for (int dz = -20; dz <= 20; dz++) {
                if (picks("supply_camp", state, fort.x + dx, fort.z + dz)) {
                    picked++;
                    assertTrue(dx * dx + dz * dz >= 16 && dx * dx + dz * dz <= 256, dx + "," + dz);
                }
            }
        }
        assertTrue(picked > 0);
        for (int cellX = -3; cellX <= 3; cellX++) {
            for (int cellZ = -3; cellZ <= 3; cellZ++) {
                // Cells are 30 chunks wide; both helpers get the cell's origin chunk.
                ChunkPos hut = TrapperSites.hutChunk(0L, cellX * 30, cellZ * 30);
                ChunkPos trap = TrapperSites.trapChunk(0L, cellX * 30, cellZ * 30);
                // The trap stays in the hut's cell, 3 to 6 chunks from the hut.
                assertTrue(Math.floorDiv(trap.x, 30) == cellX && Math.floorDiv(trap.z, 30) == cellZ);
                int dx = trap.x - hut.x;
                int dz = trap.z - hut.z;
                // At least 3 chunks apart on some axis and at most 6 chunks apart in straight
                // distance.
                assertTrue(Math.max(Math.abs(dx), Math.abs(dz)) >= 3 && dx * dx + dz * dz <= 36);
                // Both chunks are also picked by their structure sets.
                assertTrue(picks("trapper_hut", state, hut.x, hut.z) && picks("trapper_trap", state, trap.x, trap.z));
            }
        }
    }

    /** The processed block's NBT, or null if dropped; the template's tag stays unchanged. */
    private String process(StructureProcessor processor, int x, int y, int z, Block block) {
        // The tag is built fresh each call so the processor's result can be compared with an
        // untouched input.
        CompoundTag tag = new CompoundTag();
        tag.putString("Items", "kept");
        var info = new StructureTemplate.StructureBlockInfo(new BlockPos(x, y, z), block.defaultBlockState(), tag);
        // The supply camp template gives the processor a real template to work against.
        info = processor.process(level, BlockPos.ZERO, BlockPos.ZERO, info, info, new StructurePlaceSettings(),
                level.getStructureManager().get(ResourceLocation.parse("ixlaro:ogre/supply_camp_1")).orElseThrow());
        // The input tag must be unchanged, so processors never write into the template's own data.
        assertEquals(KEPT, tag.toString());
        return info == null ? null : info.nbt().toString();
    }

    @Test
    void processorsChooseByVariantAndTemplatePosition() {
        var supply = new EncounterLootProcessor("supply_1");
        // In supply_1 the chest at 4, 5, 20 gets the larder table, and the chest at 9, 5, 4 keeps
        // its data.
        assertEquals("{LootTable:\"ixlaro:chests/ogre_supply_camp_larder\"}", process(supply, 4, 5, 20, Blocks.CHEST));
        assertEquals(KEPT, process(supply, 9, 5, 4, Blocks.CHEST));
        assertTrue(process(new EncounterLootProcessor("abandoned"), 1, 1, 1, Blocks.BARREL).contains("ogre_abandoned_camp_barrel"));
        // The grunt spawner data is added in supply_2 at 3, 5, 20 but not in supply_1 at the same
        // spot.
        assertTrue(process(new EncounterSpawnerProcessor("supply_2"), 3, 5, 20, Blocks.SPAWNER).contains("ogre_grunt"));
        assertEquals(KEPT, process(new EncounterSpawnerProcessor("supply_1"), 3, 5, 20, Blocks.SPAWNER));
        assertTrue(process(new EncounterSpawnerProcessor("moving"), 14, 8, 17, Blocks.TRIAL_SPAWNER).contains("spawn_data:{entity:{id:\"ixlaro:ogre_archer\"}}"));
        // Air: a cavity keeps it under ground only inside its rectangle, an oval inside the footprint's ellipse.
        var cavity = new EncounterAirProcessor(38, 0, 0, 0f, false, List.of(8, 8, 40, 40));
        // Air at y 39 outside the rectangle and at y 37 inside it is kept; air at y 37 outside it
        // is dropped.
        assertTrue(process(cavity, 2, 39, 2, Blocks.AIR) != null && process(cavity, 9, 37, 9, Blocks.AIR) != null);
        assertNull(process(cavity, 2, 37, 2, Blocks.AIR));
        var oval = new EncounterAirProcessor(4, 0, 0, 0f, true, List.of());
        // Air at 0, 4, 12 is kept and air at 0, 4, 0 is dropped.
        assertTrue(process(oval, 0, 4, 12, Blocks.AIR) != null && process(oval, 0, 4, 0, Blocks.AIR) == null);
    }
}
