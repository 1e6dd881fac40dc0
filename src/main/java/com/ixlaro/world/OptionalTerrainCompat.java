/*
 * Looks up an optional block by registry id once, on first use, and tests block states against it;
 * if the block is not registered, the test is false.
 */
package com.ixlaro.world;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

final class OptionalTerrainCompat {
    private static final ResourceLocation CREATE_ASURINE = ResourceLocation.fromNamespaceAndPath("create", "asurine");

    private static volatile boolean resolved;
    private static Block createAsurine;

    private OptionalTerrainCompat() {
    }

    static boolean isCreateAsurine(BlockState state) {
        resolveBlocks();
        return createAsurine != null && state.is(createAsurine);
    }

    /**
     * The volatile flag is written after the block field, so a thread that sees it set also sees
     * the looked-up block.
     */
    private static void resolveBlocks() {
        if (resolved)
            return;

        synchronized (OptionalTerrainCompat.class) {
            if (resolved)
                return;

            createAsurine = BuiltInRegistries.BLOCK.getOptional(CREATE_ASURINE).orElse(null);
            resolved = true;
        }
    }
}
