/*
 * Drives the bog toad egg and acorn features and the mud wallow structure through game commands
 * and direct calls on the session's level, then checks the blocks, dropped items and boars left
 * behind. Tests shape the ground first with fill, setblock or fillbiome where they need it.
 * Feature checks read the printed placement lines. Wallow checks probe blocks around the centre,
 * the piece's saved Variant and Rotation tags and the spawn command's answer. The last test also
 * calls MudWallowGenerator.placeChunk chunk by chunk to cover every turn and clamped variant.
 */
package com.ixlaro.world;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModItems;
import com.ixlaro.entity.MudsnoutBoar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Jobs 43 (bog toad eggs, acorns) and 44 (the mud wallow), played through the example. */
class FeatureAndWallowJobsTest extends GameSession {

    private Block block(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    /**
     * True only when the place command reports success; the argument is the site's x and z, such
     * as "40 40".
     */
    private boolean placed(String xz) {
        return play("place structure ixlaro:mud_wallow " + xz).contains("Placed structure ixlaro:mud_wallow");
    }

    /**
     * Runs the piece's own save into a fresh tag, passing null for the context, so Variant and
     * Rotation can be read back as stored.
     */
    private CompoundTag saved(MudWallowStructure.Piece piece) {
        CompoundTag tag = new CompoundTag();
        piece.addAdditionalSaveData(null, tag);
        return tag;
    }

    @Test
    void eggsGoOnMudBesideThePondNotOnStoneAndAcornsFallRoundAnOak() {
        String eggs = play("fill 1 64 8 9 64 16 minecraft:mud", "place feature ixlaro:bog_toad_eggs 5 65 12");
        List<String> placed = eggs.lines().filter(line -> line.startsWith("Placed ixlaro:bog_toad_egg at ")).toList();
        // Three to five eggs, with the summary line last.
        assertTrue(placed.size() >= 3 && placed.size() <= 5 && eggs.endsWith("Placed feature ixlaro:bog_toad_eggs at 5 65 12"), eggs);
        for (String line : placed) {
            // 30 is the length of "Placed ixlaro:bog_toad_egg at ", so the rest is "x y z"; the
            // block under each egg must be the mud laid at y 64.
            String[] at = line.substring(30).split(" ");
            assertEquals(Blocks.MUD, block(Integer.parseInt(at[0]), Integer.parseInt(at[1]) - 1, Integer.parseInt(at[2])), line);
        }
        // A stone floor leaves the feature no mud, so it fails outright.
        play("fill -20 64 -20 -12 64 -12 minecraft:stone");
        assertEquals("Failed to place feature ixlaro:bog_toad_eggs at -16 65 -16", play("place feature ixlaro:bog_toad_eggs -16 65 -16"));

        // With no oak near, acorns refuse; a two-log trunk at 20 65 20 then lets the same call
        // succeed.
        assertEquals("Failed to place feature ixlaro:acorns at 22 65 21", play("place feature ixlaro:acorns 22 65 21"));
        assertTrue(play("fill 20 65 20 20 66 20 minecraft:oak_log", "place feature ixlaro:acorns 22 65 21").endsWith("at 22 65 21"));
        List<ItemEntity> acorns = level.getEntitiesOfClass(ItemEntity.class, new AABB(10, 60, 10, 30, 70, 30));
        assertTrue(acorns.size() >= 1 && acorns.size() <= 3);
        for (ItemEntity acorn : acorns) {
            // The trunk centre is 20.5, 20.5: each acorn lies at y 65 within 3 blocks on each
            // axis, never in the trunk's own column (dx + dz > 0).
            double dx = Math.abs(acorn.getX() - 20.5), dz = Math.abs(acorn.getZ() - 20.5);
            assertTrue(acorn.getItem().is(ModItems.ACORN.get()) && acorn.getY() == 65.0 && dx <= 3 && dz <= 3 && dx + dz > 0);
        }
    }

    @Test
    void eggsNeedAnOpenDrySpotOnSturdySoilAndAnOakInAPondDropsNothing() {
        BlockPos grass = new BlockPos(-3, 65, -3);
        // Grass under an empty spot is accepted; the later checks fail for water at or under the
        // spot, an egg already there, and stone below.
        assertTrue(BogToadEggFeature.canPlaceEgg(level, grass));
        assertFalse(BogToadEggFeature.canPlaceEgg(level, new BlockPos(5, 65, 5)), "over water");
        assertFalse(BogToadEggFeature.canPlaceEgg(level, new BlockPos(5, 64, 5)), "in water");
        play("setblock -3 65 -3 ixlaro:bog_toad_egg", "setblock -5 64 -5 minecraft:stone");
        assertFalse(BogToadEggFeature.canPlaceEgg(level, grass), "taken");
        assertFalse(BogToadEggFeature.canPlaceEgg(level, new BlockPos(-5, 65, -5)), "stone");
        // Water all round the trunk, and its own top is never used.
        play("fill 30 62 30 36 64 36 minecraft:water", "fill 33 62 33 33 66 33 minecraft:oak_log");
        assertEquals("Failed to place feature ixlaro:acorns at 33 65 33", play("place feature ixlaro:acorns 33 65 33"));
    }

    @Test
    void aWallowOnFlatGrassIsCarvedGetsOneFamilyAndLetsBoarsSpawnInIt() {
        assertTrue(placed("40 40"));
        // The basin: open at the ground level, mud one (or, second variant, two) below.
        assertTrue(block(40, 64, 40) == Blocks.AIR && (block(40, 63, 40) == Blocks.MUD || block(40, 62, 40) == Blocks.MUD));
        assertEquals(Blocks.GRASS_BLOCK, block(52, 64, 40));
        List<MudsnoutBoar> family = level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(0, 0, 0, 100, 100, 100));
        long piglets = family.stream().filter(MudsnoutBoar::isBaby).count();
        // At least two boars, with at most three adults and at most two piglets.
        assertTrue(family.size() >= 2 && family.size() - piglets <= 3 && piglets <= 2, family.toString());
        // A squared distance under 250 keeps each boar within about 15.8 blocks of the centre.
        assertTrue(family.stream().allMatch(boar -> boar.distanceToSqr(40.5, 64, 40.5) < 250));
        // The natural spawn rule finds the wallow's start (on its grass), and nothing outside it.
        play("kill @e[type=ixlaro:mudsnout_boar]");
        // x 70 lies 30 from the centre and gets no spawn, x 60 lies 20 from it and does; the
        // entity number is stripped before comparing.
        assertEquals("No Mudsnout Boar spawns at 70 65 40", play("spawn ixlaro:mudsnout_boar 70 65 40"));
        assertEquals("Mudsnout Boar spawns at (60.50, 65.00, 40.50)", play("spawn ixlaro:mudsnout_boar 60 65 40").replaceAll("#\\d+ ", ""));
    }

    @Test
    void theSiteIsRefusedInAWrongBiomeOnRoughGroundOrAtSeaLevelAndAcceptedAtTheReliefLimit() {
        play("fillbiome 32 0 32 48 100 48 minecraft:mangrove_swamp");
        assertFalse(placed("40 40"));
        // Stone from y 65 to 68 on ground at 64 gives four blocks of relief, one more than the
        // limit the later case passes.
        play("fill 100 65 100 105 68 105 minecraft:stone");
        assertFalse(placed("104 104"));
        // Removing the ground at 63 and 64 and putting water at 62 lowers the surface to sea
        // level, which is refused.
        play("fill 160 63 160 164 64 164 minecraft:air", "fill 160 62 160 164 62 164 minecraft:water");
        assertFalse(placed("168 168"));
        // Three blocks of relief still pass; the median ground holds and the rise is cut down to it.
        play("fill 242 65 242 246 67 246 minecraft:stone");
        assertTrue(placed("232 232"));
        assertTrue(block(244, 64, 244) == Blocks.GRASS_BLOCK && block(244, 65, 244) == Blocks.AIR);
    }

    @Test
    void theBlendRingEasesFromTheWallowsLevelBackToNaturalGround() {
        // A grass hill up to y 67 from x 56 to 63, laid before the wallow so its ring has to blend
        // into it.
        play("fill 56 65 30 63 67 50 minecraft:grass_block");
        assertTrue(placed("40 40"));
        // Ring distances 1, 3, 5 and 7 past the footprint: a smoothstep from 64 up to the hill's 67.
        for (int i = 0; i < 4; i++) {
            // For i = 2, x 60 is 5 past the footprint and the surface stands at 66, with air at
            // 67.
            assertTrue(block(56 + 2 * i, 64 + i, 40) == Blocks.GRASS_BLOCK && block(56 + 2 * i, 65 + i, 40) == Blocks.AIR, "ring " + i);
        }
    }

    @Test
    void bothVariantsAndSeveralTurnsAreDrawnAndEveryTurnKeepsTheBasinCentred() {
        var wallow = level.registryAccess().registryOrThrow(Registries.STRUCTURE).get(ResourceLocation.parse("ixlaro:mud_wallow"));
        Set<String> drawn = new HashSet<>();
        for (int c = 0; c < 8; c++) {
            // Centres 64 blocks apart along x (8, 72, up to 456) give eight separate draws of
            // variant and turn.
            assertTrue(placed((c * 64 + 8) + " 200"));
            CompoundTag tag = saved((MudWallowStructure.Piece) level.structureManager()
                    .getStructureAt(new BlockPos(c * 64 + 8, 64, 200), wallow).getPieces().get(0));
            drawn.add("variant " + tag.getInt("Variant"));
            drawn.add(tag.getString("Rotation"));
            assertEquals(Blocks.MUD, block(c * 64 + 8, 63 - tag.getInt("Variant"), 200));
        }
        // Four distinct entries including both variants means at least two turns were seen.
        assertTrue(drawn.contains("variant 0") && drawn.contains("variant 1") && drawn.size() >= 4, drawn.toString());

        // Placed in each turn; a variant out of range is clamped.
        int[] variants = {-1, 0, 1, 7};
        for (Rotation rotation : Rotation.values()) {
            for (int v = 0; v < 4; v++) {
                BlockPos center = new BlockPos(rotation.ordinal() * 64 + 8, 64, -200 - 64 * v);
                for (int x = -1; x <= 1; x++) {
                    for (int z = -1; z <= 1; z++) {
                        // >> 4 << 4 floors to the chunk origin, negatives included (z -200 gives
                        // -208); each of the 3x3 chunks is passed as a full-height box, so the
                        // basin is drawn piece by piece.
                        int minX = (center.getX() >> 4 << 4) + 16 * x, minZ = (center.getZ() >> 4 << 4) + 16 * z;
                        MudWallowGenerator.placeChunk(level, level.random, center, rotation, variants[v],
                                new BoundingBox(minX, -64, minZ, minX + 15, 319, minZ + 15));
                    }
                }
                // Variants -1 and 0 put the mud at 63 and variants 1 and 7 at 62, which shows the
                // clamp to 0 and 1.
                int mudY = v < 2 ? 63 : 62;
                for (int[] d : new int[][] {{9, 0}, {-9, 0}, {0, 9}, {0, -9}}) {
                    assertEquals(Blocks.MUD, block(center.getX() + d[0], mudY, center.getZ() + d[1]), rotation + " " + variants[v]);
                    // d * 10 / 9 turns 9 into 10 and -9 into -10: mud at 9 and dirt at 10 in all
                    // four directions shows the basin stays centred in every turn.
                    assertEquals(Blocks.DIRT, block(center.getX() + d[0] * 10 / 9, mudY, center.getZ() + d[1] * 10 / 9));
                }
                // The second variant's outer ring is uncovered down to its mud.
                assertEquals(v < 2 ? Blocks.MUD : Blocks.AIR, block(center.getX() + 8, 63, center.getZ()));
            }
        }
        // A saved piece whose turn no longer exists reads back unturned.
        CompoundTag tag = saved(new MudWallowStructure.Piece(BlockPos.ZERO, new BoundingBox(0, 0, 0, 1, 1, 1), Rotation.CLOCKWISE_90, 1));
        tag.putString("Rotation", "SIDEWAYS");
        assertEquals("NONE", saved(new MudWallowStructure.Piece(tag)).getString("Rotation"));
    }
}
