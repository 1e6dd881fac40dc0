// Stand-in for Minecraft's EquipmentSlot (the game is not available here): the hands and the armor slots.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND,
    OFFHAND,
    FEET,
    LEGS,
    CHEST,
    HEAD
}
