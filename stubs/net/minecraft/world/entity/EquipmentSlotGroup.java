// Stand-in for Minecraft's EquipmentSlotGroup (the game is not available here): the slots an item's attribute
// modifier counts in.
package net.minecraft.world.entity;

public enum EquipmentSlotGroup {
    ANY(null),
    MAINHAND(EquipmentSlot.MAINHAND),
    OFFHAND(EquipmentSlot.OFFHAND),
    FEET(EquipmentSlot.FEET),
    LEGS(EquipmentSlot.LEGS),
    CHEST(EquipmentSlot.CHEST),
    HEAD(EquipmentSlot.HEAD);

    /** The one slot of the group; null for ANY. */
    private final EquipmentSlot slot;

    EquipmentSlotGroup(EquipmentSlot slot) {
        this.slot = slot;
    }

    public boolean test(EquipmentSlot slot) {
        return this.slot == null || this.slot == slot;
    }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        for (EquipmentSlotGroup group : values()) {
            if (group.slot == slot) {
                return group;
            }
        }
        throw new IllegalArgumentException(String.valueOf(slot));
    }
}
