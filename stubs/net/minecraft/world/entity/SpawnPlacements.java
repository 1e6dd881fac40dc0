// Stand-in for Minecraft's SpawnPlacements (the game is not available here): each type's placement and spawn
// rule, as RegisterSpawnPlacementsEvent set them; the host's natural spawns ask checkSpawnRules.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;

public final class SpawnPlacements {
    private static final Map<EntityType<?>, Entry<?>> DATA = new HashMap<>();

    private SpawnPlacements() {
    }

    public static <T extends Entity> void register(EntityType<T> type, SpawnPlacementType placement, SpawnPredicate<T> predicate) {
        DATA.put(type, new Entry<>(placement, predicate));
    }

    /** The placement and then the type's own rule; a type with no registration may spawn anywhere. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        Entry<T> entry = (Entry<T>) DATA.get(type);
        return entry == null || entry.placement.isSpawnPositionOk(level, pos, type)
                && entry.predicate.test(type, level, spawnType, pos, random);
    }

    @FunctionalInterface
    public interface SpawnPredicate<T extends Entity> {
        boolean test(EntityType<T> type, ServerLevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random);
    }

    private record Entry<T extends Entity>(SpawnPlacementType placement, SpawnPredicate<T> predicate) {
    }
}
