// Stand-in for Minecraft's CompoundTag (the game is not available here): named values in a map.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    /** A missing or other-typed value reads as the nil UUID, as the game's int-array form does. */
    public UUID getUUID(String key) {
        return values.get(key) instanceof UUID uuid ? uuid : new UUID(0L, 0L);
    }
}
