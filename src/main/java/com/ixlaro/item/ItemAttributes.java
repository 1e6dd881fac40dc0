package com.ixlaro.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

/** Item-keyed attribute modifiers. Item suppliers are resolved via {@code .get()} once, on the first lookup. */
public final class ItemAttributes {

    /** Ids of the main-hand weapon damage and speed modifiers. */
    public static final UUID BASE_ATTACK_DAMAGE = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    public static final UUID BASE_ATTACK_SPEED = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /**
     * The attribute is kept as a supplier and only resolved when a lookup happens.
     */
    private record Entry(Supplier<Attribute> attribute, AttributeModifier modifier) {}

    /** Registration order preserved; items are keyed to entries at resolve time. */
    private static final List<Map.Entry<Supplier<? extends Item>, List<Entry>>> PENDING = new ArrayList<>();
    /**
     * Null until the first table() call. Builders created after that are never picked up. Later
     * add() calls on an earlier builder still show, because the table holds the same list.
     */
    private static Map<Item, List<Entry>> resolved;

    private ItemAttributes() {}

    /** Main-hand weapon attack damage and attack speed modifiers. */
    public static Builder mainHand(RegistryObject<? extends Item> item, double damage, double speed) {
        Builder builder = new Builder(item);
        // Both modifiers use ADDITION with the fixed ids above, so every item shares those two
        // ids.
        builder.add(() -> Attributes.f_22281_,
                new AttributeModifier(BASE_ATTACK_DAMAGE, "Weapon modifier", damage,
                        AttributeModifier.Operation.ADDITION));
        builder.add(() -> Attributes.f_22283_,
                new AttributeModifier(BASE_ATTACK_SPEED, "Weapon modifier", speed,
                        AttributeModifier.Operation.ADDITION));
        return builder;
    }

    /** Removes any modifier with the same id before adding the new one. */
    public static void addOrUpdate(AttributeInstance instance, AttributeModifier modifier) {
        // Removing first lets the same id be reapplied with a new amount.
        instance.m_22120_(modifier.m_22209_());
        instance.m_22118_(modifier);
    }

    /** Deterministic id from a role name. */
    public static UUID uuid(String role) {
        // The same role always yields the same id. For example, "sword" hashes the UTF-8 bytes of
        // "ixlaro:sword" into a name-based (version 3) UUID.
        return UUID.nameUUIDFromBytes(("ixlaro:" + role).getBytes(StandardCharsets.UTF_8));
    }

    public static AttributeModifier modifier(String role, double amount, AttributeModifier.Operation op) {
        // The role string also serves as the modifier's name.
        return new AttributeModifier(uuid(role), role, amount, op);
    }

    /** Fluent builder collecting an item's attribute modifiers. */
    public static final class Builder {
        private final List<Entry> entries = new ArrayList<>();

        private Builder(RegistryObject<? extends Item> item) {
            PENDING.add(Map.entry(item, entries));
        }

        public Builder add(Supplier<Attribute> attribute, AttributeModifier modifier) {
            entries.add(new Entry(attribute, modifier));
            return this;
        }
    }

    public static Multimap<Attribute, AttributeModifier> asMultimap(Item item) {
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // An item with no registration yields an empty multimap.
        List<Entry> entries = table().get(item);
        if (entries != null) {
            entries.forEach(entry -> builder.put(entry.attribute().get(), entry.modifier()));
        }
        return builder.build();
    }

    /**
     * Synchronized so that concurrent first calls build the table only once. IdentityHashMap
     * matches items by reference.
     */
    private static synchronized Map<Item, List<Entry>> table() {
        if (resolved == null) {
            Map<Item, List<Entry>> table = new IdentityHashMap<>();
            for (var pending : PENDING) {
                // If two builders name the same item, the later one in PENDING replaces the
                // earlier one.
                table.put(pending.getKey().get(), pending.getValue());
            }
            resolved = table;
        }
        return resolved;
    }

    @SubscribeEvent
    public static void onItemAttributes(ItemAttributeModifierEvent event) {
        // Other slots keep their default modifiers untouched.
        if (event.getSlotType() != EquipmentSlot.MAINHAND) {
            return;
        }
        List<Entry> entries = table().get(event.getItemStack().m_41720_());
        // Items that were never registered keep their own modifiers.
        if (entries == null) {
            return;
        }
        // Clearing first replaces the stack's modifiers entirely instead of merging with them.
        event.clearModifiers();
        for (Entry entry : entries) {
            event.addModifier(entry.attribute().get(), entry.modifier());
        }
    }
}
