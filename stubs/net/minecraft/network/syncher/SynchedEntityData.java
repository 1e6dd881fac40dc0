// Stand-in for Minecraft's SynchedEntityData (the game is not available here): the values an entity keeps
// in step with its client copies, stored per accessor id; a changed value is reported to the entity and marked
// to be sent.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    /** Ids are numbered per class, after the ids of its superclasses, as the game does. */
    private static final Map<Class<?>, Integer> NEXT_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Item<?>> items;

    private SynchedEntityData(Entity entity, Map<Integer, Item<?>> items) {
        this.entity = entity;
        this.items = items;
    }

    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = nextId(owner);
        NEXT_ID.put(owner, id + 1);
        return new EntityDataAccessor<>(id, serializer);
    }

    private static int nextId(Class<?> type) {
        Integer next = NEXT_ID.get(type);
        if (next != null) {
            return next;
        }
        return type == Entity.class || type.getSuperclass() == null ? 0 : nextId(type.getSuperclass());
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> accessor) {
        Item<?> item = items.get(accessor.id());
        if (item == null) {
            throw new IllegalArgumentException("Unknown synched data id " + accessor.id() + " for " + entity.getClass().getSimpleName());
        }
        return (Item<T>) item;
    }

    public <T> T get(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        Item<T> item = item(accessor);
        if (!Objects.equals(item.value, value)) {
            item.value = value;
            item.dirty = true;
            entity.onSyncedDataUpdated(item.accessor);
        }
    }

    /** The values that differ from their defaults (null when none), as the game sends them to a new client copy. */
    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> values = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (!Objects.equals(item.value, item.initial)) {
                values.add(item.dataValue());
            }
        }
        return values.isEmpty() ? null : values;
    }

    /** The values set since the last call (null when none), as the game sends them to the client copies. */
    public List<DataValue<?>> packDirty() {
        List<DataValue<?>> values = new ArrayList<>();
        for (Item<?> item : items.values()) {
            if (item.dirty) {
                item.dirty = false;
                values.add(item.dataValue());
            }
        }
        return values.isEmpty() ? null : values;
    }

    /** Takes over values sent by the server; each one that changes is reported to the entity. */
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            assign(value);
        }
    }

    private <T> void assign(DataValue<T> value) {
        set(new EntityDataAccessor<>(value.id(), value.serializer()), value.value());
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    private static final class Item<T> {
        private final EntityDataAccessor<T> accessor;
        private final T initial;
        private T value;
        private boolean dirty;

        private Item(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initial = value;
            this.value = value;
        }

        private DataValue<T> dataValue() {
            return new DataValue<>(accessor.id(), accessor.serializer(), value);
        }
    }

    public static class Builder {
        private final Entity entity;
        private final Map<Integer, Item<?>> items = new LinkedHashMap<>();

        public Builder(Entity entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (items.putIfAbsent(accessor.id(), new Item<>(accessor, value)) != null) {
                throw new IllegalArgumentException("Duplicate synched data id " + accessor.id());
            }
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(entity, items);
        }
    }
}
