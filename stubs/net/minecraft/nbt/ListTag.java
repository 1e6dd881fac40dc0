// Stand-in for Minecraft's ListTag (the game is not available here): values of one kind in order; a missing or
// other-typed element reads as 0 or an empty compound, as in the game.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    final List<Object> values = new ArrayList<>();

    public boolean add(Tag tag) {
        return values.add(tag);
    }

    public int size() {
        return values.size();
    }

    public CompoundTag getCompound(int index) {
        return index < values.size() && values.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int getInt(int index) {
        return index < values.size() && values.get(index) instanceof Integer value ? value : 0;
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        values.forEach(value -> copy.values.add(CompoundTag.copyOf(value)));
        return copy;
    }

    @Override
    public String toString() {
        return values.stream().map(CompoundTag::snbt).collect(java.util.stream.Collectors.joining(",", "[", "]"));
    }

    /** The tag id of the elements' kind (that of the first one; any kind fits an empty list). */
    boolean holds(int type) {
        return values.isEmpty() || NbtIo.idOf(values.get(0)) == type;
    }

}
