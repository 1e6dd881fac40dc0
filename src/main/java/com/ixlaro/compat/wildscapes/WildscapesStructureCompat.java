/*
 * Checks whether a chunk lies far enough from the wildscapes swamp_village and witch_camp
 * structure sets known to the chunk generator state. The default distances are 10 chunks for
 * villages and 8 for witch camps.
 */
package com.ixlaro.compat.wildscapes;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.structure.StructureSet;

public final class WildscapesStructureCompat {
	private static final ResourceLocation SWAMP_VILLAGE =
		ResourceLocation.fromNamespaceAndPath("wildscapes", "swamp_village");
	private static final ResourceLocation WITCH_CAMP =
		ResourceLocation.fromNamespaceAndPath("wildscapes", "witch_camp");

	private WildscapesStructureCompat() {}

	public static boolean isClear(
		ChunkGeneratorStructureState state,
		int chunkX, int chunkZ,
		int villageDistance, int witchCampDistance
	) {
		for (Holder<StructureSet> set : state.possibleStructureSets()) {
			// Each set is matched by its id, and every other set gets distance 0 and is never
			// range-checked. As a result, a caller passing 0 for either distance turns off that
			// structure's check.
			int distance = set.is(SWAMP_VILLAGE)
				? villageDistance
				: set.is(WITCH_CAMP) ? witchCampDistance : 0;
			if (distance > 0 && state.hasStructureChunkInRange(set, chunkX, chunkZ, distance)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isClear(ChunkGeneratorStructureState state, int chunkX, int chunkZ) {
		return isClear(state, chunkX, chunkZ, 10, 8);
	}
}
