/*
 * Stores the packed block position and light level of every placed helmet light per level in that
 * level's saved-data storage, writing them as two parallel arrays and reading them back pair by
 * pair. record and forget mark the data dirty only when the map really changes, and snapshot hands
 * out a copy that callers can iterate while forgetting entries.
 */
package com.ixlaro.light;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists invisible helmet-light placements per level, so lights left in the
 * world can be found and removed when the server starts again.
 */
public final class CandleLightSavedData extends SavedData {

    private static final String NAME = "ixlaro_candle_lights";
    /**
     * Creates an empty instance when nothing is stored for the name, and uses load otherwise.
     */
    private static final Factory<CandleLightSavedData> FACTORY =
            new Factory<>(CandleLightSavedData::new, CandleLightSavedData::load, null);

    /**
     * Maps a packed BlockPos.asLong key to the light level placed there.
     */
    private final Long2IntOpenHashMap lights = new Long2IntOpenHashMap();

    /**
     * Returns the instance held by this level's data storage, loading or creating it on first use,
     * so each level keeps its own records.
     */
    public static CandleLightSavedData get(final ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }

    private static CandleLightSavedData load(final CompoundTag tag, final HolderLookup.Provider registries) {
        final CandleLightSavedData data = new CandleLightSavedData();
        final long[] positions = tag.getLongArray("positions");
        final int[] levels = tag.getIntArray("levels");
        // The arrays are paired by index; if their lengths differ, entries beyond the shorter one
        // are ignored.
        for (int i = 0; i < positions.length && i < levels.length; i++) {
            data.lights.put(positions[i], levels[i]);
        }
        return data;
    }

    @Override
    public CompoundTag save(final CompoundTag tag, final HolderLookup.Provider registries) {
        final long[] positions = new long[lights.size()];
        final int[] levels = new int[lights.size()];
        int i = 0;
        // One pass fills both arrays at the same index, keeping each position next to its level.
        for (final Long2IntMap.Entry entry : lights.long2IntEntrySet()) {
            positions[i] = entry.getLongKey();
            levels[i] = entry.getIntValue();
            i++;
        }
        tag.putLongArray("positions", positions);
        tag.putIntArray("levels", levels);
        return tag;
    }

    public void record(final BlockPos pos, final int level) {
        final long key = pos.asLong();
        // Marks dirty only for a new position or a changed level, so recording the same value
        // again triggers no save.
        if (!lights.containsKey(key) || lights.get(key) != level) {
            lights.put(key, level);
            setDirty();
        }
    }

    public void forget(final BlockPos pos) {
        final long key = pos.asLong();
        if (lights.containsKey(key)) {
            lights.remove(key);
            setDirty();
        }
    }

    public boolean isEmpty() {
        return lights.isEmpty();
    }

    /**
     * Returns a copy of the recorded lights, safe to iterate while records
     * are being forgotten.
     */
    public Long2IntOpenHashMap snapshot() {
        return new Long2IntOpenHashMap(lights);
    }
}
