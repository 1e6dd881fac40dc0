// Stand-in for Minecraft's PlacedFeature (the game is not available here): a configured feature named by a
// worldgen/placed_feature data file. Its "placement" modifiers choose positions while chunks generate, which the
// stand-in does not do; it is placed where it is asked to be.
package net.minecraft.world.level.levelgen.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public record PlacedFeature(Holder<ConfiguredFeature<?, ?>> feature) {
    public static final Codec<PlacedFeature> DIRECT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            RegistryAccess.holderCodec(Registries.CONFIGURED_FEATURE).fieldOf("feature").forGetter(PlacedFeature::feature)
    ).apply(instance, PlacedFeature::new));

    public boolean place(WorldGenLevel level, RandomSource random, BlockPos origin) {
        return feature.value().place(level, random, origin);
    }
}
