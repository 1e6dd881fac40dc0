// Stand-in for Minecraft's CompoundTag (the game is not available here): named values in a map; a missing
// or other-typed value reads as 0, false, "", an empty array or an empty compound, as in the game.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> getAllKeys() {
        return values.keySet();
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    /** A deep copy: compounds and arrays inside are copied too. */
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, copyOf(value)));
        return copy;
    }

    static Object copyOf(Object value) {
        return value instanceof CompoundTag tag ? tag.copy() : value instanceof ListTag list ? list.copy()
                : value instanceof int[] ints ? ints.clone() : value instanceof long[] longs ? longs.clone()
                : value instanceof byte[] bytes ? bytes.clone() : value;
    }

    /** Copies the other tag's values in, over any under the same keys; returns this tag. */
    public CompoundTag merge(CompoundTag other) {
        values.putAll(other.values);
        return this;
    }

    /** (host) Sets a value as NbtIo reads it: a boxed number, string, array, list or compound. */
    void set(String key, Object value) {
        values.put(key, value);
    }

    /** Equal when both hold the same keys with equal values (arrays by their contents). */
    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag other && values.keySet().equals(other.values.keySet())
                && values.keySet().stream().allMatch(key -> Objects.deepEquals(values.get(key), other.values.get(key)));
    }

    /** The tag as the game prints it (SNBT), e.g. {Delay:1200s,LootTable:"ixlaro:chests/x"}. */
    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        values.forEach((key, value) -> out.append(out.length() > 1 ? "," : "").append(key).append(':').append(snbt(value)));
        return out.append('}').toString();
    }

    static String snbt(Object value) {
        return value instanceof String text ? '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"'
                : value instanceof Byte || value instanceof Boolean ? (value.equals(true) ? "1" : value.equals(false) ? "0" : value) + "b"
                : value instanceof Short ? value + "s" : value instanceof Long ? value + "L"
                : value instanceof Float ? value + "f" : value instanceof Double ? value + "d"
                : value instanceof int[] ints ? Arrays.toString(ints).replace("[", "[I;").replace(" ", "")
                : value instanceof long[] longs ? Arrays.toString(longs).replace("[", "[L;").replace(" ", "")
                : String.valueOf(value);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            hash += entry.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {entry.getValue()});
        }
        return hash;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void put(String key, Tag value) {
        values.put(key, value);
    }

    public void putUUID(String key, UUID value) {
        values.put(key, value);
    }

    public void putShort(String key, short value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        values.put(key, value);
    }

    public void putLongArray(String key, long[] value) {
        values.put(key, value);
    }

    public boolean hasUUID(String key) {
        return values.get(key) instanceof UUID;
    }

    /** A missing or other-typed value reads as the nil UUID, as the game's int-array form does. */
    public UUID getUUID(String key) {
        return values.get(key) instanceof UUID uuid ? uuid : new UUID(0L, 0L);
    }

    public int getInt(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public float getFloat(String key) {
        return values.get(key) instanceof Float value ? value : 0.0F;
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Double value ? value : 0.0;
    }

    public boolean getBoolean(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    public long[] getLongArray(String key) {
        return values.get(key) instanceof long[] value ? value : new long[0];
    }

    /** The list under the key if its elements are of the given tag kind, else an empty list. */
    public ListTag getList(String key, int type) {
        return values.get(key) instanceof ListTag list && list.holds(type) ? list : new ListTag();
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag value ? value : new CompoundTag();
    }
}
