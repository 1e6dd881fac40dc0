// Stand-in for Minecraft's ChunkGeneratorStructureState (the game is not available here): what structure placements
// read while choosing chunks: the world seed, the biomes, and the structure sets of the world.
package net.minecraft.world.level.chunk;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public class ChunkGeneratorStructureState {
    public final BiomeSource biomeSource;
    private final RandomState randomState;
    private final long levelSeed;
    private final List<Holder<StructureSet>> possibleStructureSets;

    public ChunkGeneratorStructureState(RandomState randomState, BiomeSource biomeSource, long levelSeed,
            List<Holder<StructureSet>> possibleStructureSets) {
        this.randomState = randomState;
        this.biomeSource = biomeSource;
        this.levelSeed = levelSeed;
        this.possibleStructureSets = possibleStructureSets;
    }

    public RandomState randomState() {
        return randomState;
    }

    public long getLevelSeed() {
        return levelSeed;
    }

    public List<Holder<StructureSet>> possibleStructureSets() {
        return possibleStructureSets;
    }

    /** Whether the set's placement picks any chunk in the square of the given radius around the chunk. */
    public boolean hasStructureChunkInRange(Holder<StructureSet> set, int chunkX, int chunkZ, int range) {
        StructurePlacement placement = set.value().placement();
        for (int x = chunkX - range; x <= chunkX + range; x++) {
            for (int z = chunkZ - range; z <= chunkZ + range; z++) {
                if (placement.isStructureChunk(this, x, z)) {
                    return true;
                }
            }
        }
        return false;
    }
}
