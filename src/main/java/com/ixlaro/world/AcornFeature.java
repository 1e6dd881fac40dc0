package com.ixlaro.world;

import com.ixlaro.ModItems;
import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Drops a few acorns on the forest floor round an oak, where boars and players can find them. */
public final class AcornFeature extends Feature<NoneFeatureConfiguration> {

    public AcornFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.level();
        RandomSource random = context.random();
        BlockPos trunk = null;
        // The nearest oak trunk within 6 blocks. Heights are read per column, so the origin's own
        // y does not matter; without leaves the heightmap tops out on the trunk's highest log.
        for (int dx = -6, best = Integer.MAX_VALUE; dx <= 6; dx++) {
            for (int dz = -6; dz <= 6; dz++) {
                BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        context.origin().offset(dx, 0, dz)).below();
                if (dx * dx + dz * dz < best && level.getBlockState(top).is(Blocks.OAK_LOG)) {
                    trunk = top;
                    best = dx * dx + dz * dz;
                }
            }
        }
        // No oak nearby, no acorns: the feature fails harmlessly.
        if (trunk == null) {
            return false;
        }
        int placed = 0;
        // Aims for 1 to 3 acorns within 3 blocks of the trunk, with twice as many tries.
        int target = 1 + random.nextInt(3);
        for (int attempt = 0; attempt < target * 2 && placed < target; attempt++) {
            int dx = random.nextInt(7) - 3;
            int dz = random.nextInt(7) - 3;
            BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, trunk.offset(dx, 0, dz));
            // The trunk's own column would drop the acorn on top of the tree; water would sink it.
            if ((dx == 0 && dz == 0) || !level.getFluidState(at).isEmpty()
                    || !level.getBlockState(at.below()).isFaceSturdy(level, at.below(), Direction.UP)) {
                continue;
            }
            level.addFreshEntity(new ItemEntity(level.getLevel(), at.getX() + 0.5, at.getY(), at.getZ() + 0.5,
                    new ItemStack(ModItems.ACORN.get())));
            placed++;
        }
        return placed > 0;
    }
}
