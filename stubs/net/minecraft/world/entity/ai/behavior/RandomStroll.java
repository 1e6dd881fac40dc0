// Stand-in for Minecraft's RandomStroll (the game is not available here): one-shot behaviours that pick a random spot to walk or swim to and set it as the WALK_TARGET memory.
package net.minecraft.world.entity.ai.behavior;

import java.util.function.Function;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public final class RandomStroll {
    private RandomStroll() {
    }

    public static OneShot<PathfinderMob> swim(float speedModifier) {
        return strollTo(speedModifier, mob -> mob.isInWaterOrBubble() ? BehaviorUtils.getRandomSwimmablePos(mob, 10, 7) : null);
    }

    public static OneShot<PathfinderMob> stroll(float speedModifier, boolean mayStrollFromWater) {
        return strollTo(speedModifier, mob -> mayStrollFromWater || !mob.isInWaterOrBubble() ? LandRandomPos.getPos(mob, 10, 7) : null);
    }

    private static OneShot<PathfinderMob> strollTo(float speedModifier, Function<PathfinderMob, Vec3> pick) {
        return new OneShot<>((level, mob, time) -> {
            if (mob.getBrain().hasMemoryValue(MemoryModuleType.WALK_TARGET)) {
                return false;
            }
            Vec3 pos = pick.apply(mob);
            if (pos == null) {
                return false;
            }
            mob.getBrain().setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(pos, speedModifier, 0));
            return true;
        });
    }
}
