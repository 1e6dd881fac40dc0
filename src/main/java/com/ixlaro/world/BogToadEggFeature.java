/*
 * Places a small cluster of 3 to 5 Bog Toad egg blocks around the feature origin during world
 * generation. place makes up to 14 tries. Each try picks a random column in the 9x9 square centred
 * on the origin, moves it to the surface with the heightmap, and keeps the spot only if
 * canPlaceEgg accepts it. The feature counts as placed when at least one egg was set.
 */
package com.ixlaro.world;

import com.ixlaro.ModBlocks;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Scatters Bog Toad eggs on soft ground during world generation. */
public final class BogToadEggFeature extends Feature<NoneFeatureConfiguration> {

    public BogToadEggFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos origin = context.origin();

        int placed = 0;
        // nextInt(3) yields 0 to 2, so the goal is 3, 4 or 5 eggs.
        int target = 3 + random.nextInt(3);
        // Stops after 14 tries even when the goal is not met, so poor ground can give fewer eggs
        // or none; the same column can be drawn twice.
        for (int attempt = 0; attempt < 14 && placed < target; attempt++) {
            // Offsets run from -4 to 4 on X and Z; Y is ignored because the heightmap sets it
            // next.
            BlockPos at = origin.offset(random.nextInt(9) - 4, 0, random.nextInt(9) - 4);
            // The heightmap position is the first block above the highest motion-blocking,
            // non-leaf block, so at.below() is the surface block.
            at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, at);
            if (canPlaceEgg(level, at)) {
                // Sends the change to clients without neighbour updates.
                level.setBlock(at, ModBlocks.BOG_TOAD_EGG.get().defaultBlockState(), Block.UPDATE_CLIENTS);
                placed++;
            }
        }
        // Reports success only if at least one egg was set.
        return placed > 0;
    }

    /** Needs a replaceable, dry spot on top of sturdy dirt, mud, clay or moss. */
    public static boolean canPlaceEgg(LevelReader level, BlockPos at) {
        BlockState ground = level.getBlockState(at.below());
        // Fluid-filled spots fail even when their block is replaceable, and the ground's top face
        // must be sturdy, so slabs or partial blocks of a listed type are rejected.
        return level.getBlockState(at).canBeReplaced()
                && level.getFluidState(at).isEmpty()
                && ground.isFaceSturdy(level, at.below(), Direction.UP)
                && (ground.is(BlockTags.DIRT) || ground.is(Blocks.MUD)
                    || ground.is(Blocks.CLAY) || ground.is(Blocks.MOSS_BLOCK));
    }
}
