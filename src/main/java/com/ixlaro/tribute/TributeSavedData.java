package com.ixlaro.tribute;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The ogre tribe's memory of each player, kept in the overworld's data storage under
 * {@link #NAME}: the favor a player has earned with tribute.
 */
public final class TributeSavedData extends SavedData {
    static final String NAME = "ixlaro_tribute";
    static final Factory<TributeSavedData> FACTORY = new Factory<>(TributeSavedData::new, TributeSavedData::load, null);

    private final Map<UUID, Integer> favor = new HashMap<>();

    /** A player the tribe has never dealt with has no favor. */
    public int getFavor(UUID player) {
        return favor.getOrDefault(player, 0);
    }

    /** Favor stays within 0 to 100. */
    void setFavor(UUID player, int value) {
        favor.put(player, Math.max(0, Math.min(100, value)));
        setDirty();
    }

    private static TributeSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        TributeSavedData data = new TributeSavedData();
        CompoundTag favor = tag.getCompound("Favor");
        for (String player : favor.getAllKeys()) {
            data.favor.put(UUID.fromString(player), favor.getInt(player));
        }
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag favor = new CompoundTag();
        this.favor.forEach((player, value) -> favor.putInt(player.toString(), value));
        tag.put("Favor", favor);
        return tag;
    }
}
