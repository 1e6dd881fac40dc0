// Stand-in for Minecraft's MemoryStatus (the game is not available here): whether a memory must hold a value or not.
package net.minecraft.world.entity.ai.memory;

public enum MemoryStatus {
    VALUE_PRESENT,
    VALUE_ABSENT
}
