/*
 * Looks up blocks from two other mods in the block registry on first use and reports whether a
 * block state is one of them. Each check calls resolveBlocks first, which fills the fields once
 * under a class lock guarded by the volatile flag. A block the registry lacks stays null or is
 * left out of its set, so its check answers false.
 */
package com.ixlaro.world;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Resolves optional blocks from other mods lazily, the first time an existing block needs to be
 * inspected against them.
 */
final class OptionalVegetationCompat {
    /**
     * getOptional yields empty when this id isn't registered, which leaves the matching field
     * null.
     */
    private static final ResourceLocation NO_MANS_LAND_CUT_VINE =
            ResourceLocation.fromNamespaceAndPath("nomansland", "cut_vine");
    private static final ResourceLocation NO_MANS_LAND_SHELF_MUSHROOM_BLOCK =
            ResourceLocation.fromNamespaceAndPath("nomansland", "shelf_mushroom_block");

    private static final String WILDSCAPES = "wildscapes";
    /**
     * Resolved under the wildscapes namespace by lookup, and missing entries are skipped: if 3 of
     * these 8 are registered, the set holds 3 blocks.
     */
    private static final String[] WILDSCAPES_PLANTS = {
            "duckweed",
            "rushes",
            "short_rushes",
            "moss_carpet",
            "hanging_moss",
            "luminous_mushroom",
            "shelf_luminous_mushroom",
            "cypress_sapling"
    };
    private static final String[] WILDSCAPES_TREE_BLOCKS = {
            "cypress_log",
            "cypress_wood",
            "stripped_cypress_log",
            "stripped_cypress_wood",
            "cypress_leaves"
    };

    /**
     * Because this flag is volatile, a thread that reads true also sees the four fields assigned
     * before it was set.
     */
    private static volatile boolean resolved;
    private static Block noMansLandCutVine;
    private static Block noMansLandShelfMushroomBlock;
    private static Set<Block> wildscapesPlants = Set.of();
    private static Set<Block> wildscapesTreeBlocks = Set.of();

    private OptionalVegetationCompat() {
    }

    static boolean isCutVine(BlockState state) {
        resolveBlocks();
        // The null check makes the answer false when the block was not found.
        return noMansLandCutVine != null && state.is(noMansLandCutVine);
    }

    static boolean isShelfMushroomBlock(BlockState state) {
        resolveBlocks();
        return noMansLandShelfMushroomBlock != null && state.is(noMansLandShelfMushroomBlock);
    }

    static boolean isWildscapesPlant(BlockState state) {
        resolveBlocks();
        return !wildscapesPlants.isEmpty() && wildscapesPlants.contains(state.getBlock());
    }

    static boolean isWildscapesTreeBlock(BlockState state) {
        resolveBlocks();
        return !wildscapesTreeBlocks.isEmpty() && wildscapesTreeBlocks.contains(state.getBlock());
    }

    private static void resolveBlocks() {
        if (resolved) {
            return;
        }

        synchronized (OptionalVegetationCompat.class) {
            // Checked again under the lock, since another thread may have finished resolving while
            // this one waited.
            if (resolved) {
                return;
            }

            noMansLandCutVine = BuiltInRegistries.BLOCK.getOptional(NO_MANS_LAND_CUT_VINE).orElse(null);
            noMansLandShelfMushroomBlock = BuiltInRegistries.BLOCK.getOptional(NO_MANS_LAND_SHELF_MUSHROOM_BLOCK)
                    .orElse(null);
            wildscapesPlants = lookup(WILDSCAPES_PLANTS);
            wildscapesTreeBlocks = lookup(WILDSCAPES_TREE_BLOCKS);
            // Set only after all four fields are assigned, so the unlocked check never skips
            // resolution while they are half filled.
            resolved = true;
        }
    }

    private static Set<Block> lookup(String[] paths) {
        Set<Block> found = new HashSet<>();
        for (String path : paths) {
            BuiltInRegistries.BLOCK
                    .getOptional(ResourceLocation.fromNamespaceAndPath(WILDSCAPES, path))
                    .ifPresent(found::add);
        }
        // Returns an unmodifiable copy, so the shared field cannot be altered through it.
        return Set.copyOf(found);
    }
}
