// Stand-in for Minecraft's SetWalkTargetFromLookTarget (the game is not available here): walks toward what the brain is looking at when it has nowhere else to go.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

public final class SetWalkTargetFromLookTarget {
    private SetWalkTargetFromLookTarget() {
    }

    public static OneShot<LivingEntity> create(float speedModifier, int closeEnoughDist) {
        return new OneShot<>((level, entity, time) -> {
            var brain = entity.getBrain();
            if (brain.hasMemoryValue(MemoryModuleType.WALK_TARGET) || !brain.hasMemoryValue(MemoryModuleType.LOOK_TARGET)) {
                return false;
            }
            brain.setMemory(MemoryModuleType.WALK_TARGET,
                    new WalkTarget(brain.getMemory(MemoryModuleType.LOOK_TARGET).get(), speedModifier, closeEnoughDist));
            return true;
        });
    }
}
