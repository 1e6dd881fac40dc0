// Stand-in for Minecraft's BehaviorUtils (the game is not available here): only the swimmable-spot picker the mod calls.
package net.minecraft.world.entity.ai.behavior;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public final class BehaviorUtils {
    private BehaviorUtils() {
    }

    // Up to ten random spots around the mob; the first one in water.
    @Nullable
    public static Vec3 getRandomSwimmablePos(PathfinderMob mob, int horizontal, int vertical) {
        for (int attempt = 0; attempt < 10; attempt++) {
            Vec3 pos = DefaultRandomPos.getPos(mob, horizontal, vertical);
            if (pos != null && mob.level().getFluidState(BlockPos.containing(pos.x, pos.y, pos.z)).is(FluidTags.WATER)) {
                return pos;
            }
        }
        return null;
    }
}
