// Stand-in for Minecraft's MemoryModuleType (the game is not available here): the kinds of memory a brain holds, each with its value type.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public final class MemoryModuleType<U> {
    public static final MemoryModuleType<Vec3> LOOK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<WalkTarget> WALK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Long> CANT_REACH_WALK_TARGET_SINCE = new MemoryModuleType<>();
    public static final MemoryModuleType<Path> PATH = new MemoryModuleType<>();
    public static final MemoryModuleType<LivingEntity> ATTACK_TARGET = new MemoryModuleType<>();
    public static final MemoryModuleType<Boolean> IS_IN_WATER = new MemoryModuleType<>();

    private MemoryModuleType() {
    }
}
