// Stand-in for Minecraft's StructurePlacement (the game is not available here): which chunks may start a structure
// set's structure: the subclass's chunk grid, then the frequency, then the other sets it keeps away from.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public abstract class StructurePlacement {
    public static final Codec<StructurePlacement> CODEC =
            BuiltInRegistries.STRUCTURE_PLACEMENT.byNameCodec().dispatch(StructurePlacement::type, StructurePlacementType::codec);
    // Package-private so the field getters of placementCodec, typed by the subclass, can read them.
    final Vec3i locateOffset;
    final FrequencyReductionMethod frequencyReductionMethod;
    final float frequency;
    final int salt;
    final Optional<ExclusionZone> exclusionZone;

    protected StructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone) {
        this.locateOffset = locateOffset;
        this.frequencyReductionMethod = frequencyReductionMethod;
        this.frequency = frequency;
        this.salt = salt;
        this.exclusionZone = exclusionZone;
    }

    /** The fields every placement's data has. */
    protected static <S extends StructurePlacement> Products.P5<S, Vec3i, FrequencyReductionMethod, Float, Integer, Optional<ExclusionZone>>
            placementCodec(RecordCodecBuilder.Instance<S> instance) {
        return instance.group(
                Vec3i.CODEC.optionalFieldOf("locate_offset", Vec3i.ZERO).forGetter(p -> p.locateOffset),
                FrequencyReductionMethod.CODEC.optionalFieldOf("frequency_reduction_method", FrequencyReductionMethod.DEFAULT)
                        .forGetter(p -> p.frequencyReductionMethod),
                Codec.floatRange(0.0F, 1.0F).optionalFieldOf("frequency", 1.0F).forGetter(p -> p.frequency),
                Codec.intRange(0, Integer.MAX_VALUE).fieldOf("salt").forGetter(p -> p.salt),
                ExclusionZone.CODEC.optionalFieldOf("exclusion_zone").forGetter(p -> p.exclusionZone));
    }

    /** A seed for one cell of a grid, from the world seed, the cell and the placement's salt. */
    static long cellSeed(long levelSeed, int x, int z, int salt) {
        return levelSeed ^ x * 0x9E3779B97F4A7C15L ^ z * 0xC2B2AE3D27D4EB4FL ^ (long) salt << 20;
    }

    public boolean isStructureChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return isPlacementChunk(state, chunkX, chunkZ)
                && (frequency >= 1.0F || frequencyReductionMethod.keeps(state.getLevelSeed(), salt, chunkX, chunkZ, frequency))
                && applyInteractionsWithOtherStructures(state, chunkX, chunkZ);
    }

    protected abstract boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ);

    /** False when the one exclusion zone's set has a structure chunk that near. */
    public boolean applyInteractionsWithOtherStructures(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        return exclusionZone.map(zone -> !state.hasStructureChunkInRange(zone.otherSet(), chunkX, chunkZ, zone.chunkCount())).orElse(true);
    }

    public abstract StructurePlacementType<?> type();

    public record ExclusionZone(Holder<StructureSet> otherSet, int chunkCount) {
        public static final Codec<ExclusionZone> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                RegistryAccess.holderCodec(Registries.STRUCTURE_SET).fieldOf("other_set").forGetter(ExclusionZone::otherSet),
                Codec.intRange(1, 16).fieldOf("chunk_count").forGetter(ExclusionZone::chunkCount)
        ).apply(instance, ExclusionZone::new));
    }

    public enum FrequencyReductionMethod {
        DEFAULT;

        public static final Codec<FrequencyReductionMethod> CODEC = json -> Codec.STRING.parse(json).flatMap(name -> name.equals("default")
                ? DataResult.success(DEFAULT) : DataResult.error(() -> "Unknown frequency reduction method " + name));

        /** Keeps a chunk with the given chance, the same answer for the same chunk every time. */
        boolean keeps(long levelSeed, int salt, int chunkX, int chunkZ, float frequency) {
            return RandomSource.create(cellSeed(levelSeed, chunkX, chunkZ, salt)).nextFloat() < frequency;
        }
    }
}
