// Stand-in for Minecraft's RandomSpreadStructurePlacement (the game is not available here): the world is cut into
// square cells of `spacing` chunks; each cell offers one chunk, drawn from the seed, the cell and the salt, at least
// `separation` chunks short of the cell's far edges.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    @SuppressWarnings("unchecked")
    public static final MapCodec<RandomSpreadStructurePlacement> CODEC = RecordCodecBuilder.<RandomSpreadStructurePlacement>mapCodec(instance -> {
        List<RecordCodecBuilder<RandomSpreadStructurePlacement, ?>> fields = new ArrayList<>(placementCodec(instance).fields());
        fields.add(Codec.intRange(0, 4096).fieldOf("spacing").forGetter(RandomSpreadStructurePlacement::spacing));
        fields.add(Codec.intRange(0, 4096).fieldOf("separation").forGetter(RandomSpreadStructurePlacement::separation));
        fields.add(RandomSpreadType.CODEC.optionalFieldOf("spread_type", RandomSpreadType.LINEAR).forGetter(p -> p.spreadType));
        return RecordCodecBuilder.build(fields, a -> new RandomSpreadStructurePlacement((Vec3i) a[0], (FrequencyReductionMethod) a[1],
                (Float) a[2], (Integer) a[3], (Optional<ExclusionZone>) a[4], (Integer) a[5], (Integer) a[6], (RandomSpreadType) a[7]));
    }).validate(p -> p.spacing <= p.separation ? DataResult.error(() -> "Spacing has to be larger than separation") : DataResult.success(p));
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(Vec3i locateOffset, FrequencyReductionMethod frequencyReductionMethod, float frequency, int salt,
            Optional<ExclusionZone> exclusionZone, int spacing, int separation, RandomSpreadType spreadType) {
        super(locateOffset, frequencyReductionMethod, frequency, salt, exclusionZone);
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }

    /** The chunk offered by the cell that holds the given chunk. */
    public ChunkPos getPotentialStructureChunk(long levelSeed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        // The cell's random is seeded by cellSeed from the world seed, the cell and the salt,
        // unlike Minecraft, which seeds its worldgen random from the same three inputs by its own
        // formula, so a given world seed offers other chunks here than in the game, though the
        // cell grid and the offset range match.
        RandomSource random = RandomSource.create(cellSeed(levelSeed, cellX, cellZ, salt));
        int range = spacing - separation;
        int x = spreadType.evaluate(random, range);
        return new ChunkPos(cellX * spacing + x, cellZ * spacing + spreadType.evaluate(random, range));
    }

    @Override
    protected boolean isPlacementChunk(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
        ChunkPos offered = getPotentialStructureChunk(state.getLevelSeed(), chunkX, chunkZ);
        return offered.x == chunkX && offered.z == chunkZ;
    }

    @Override
    public StructurePlacementType<?> type() {
        return StructurePlacementType.RANDOM_SPREAD;
    }
}
