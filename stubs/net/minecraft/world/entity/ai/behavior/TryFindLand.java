// Stand-in for Minecraft's TryFindLand (the game is not available here): a mob in water with nothing else to do looks, at most every three seconds, for the nearest dry standing spot and makes it its WALK_TARGET.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.phys.Vec3;

public final class TryFindLand {
    private static final int COOLDOWN_TICKS = 60;

    private TryFindLand() {
    }

    public static OneShot<PathfinderMob> create(int range, float speedModifier) {
        long[] nextTry = {0L};
        return new OneShot<>((level, mob, time) -> {
            var brain = mob.getBrain();
            if (time < nextTry[0] || brain.hasMemoryValue(MemoryModuleType.ATTACK_TARGET) || brain.hasMemoryValue(MemoryModuleType.WALK_TARGET)
                    || !level.getFluidState(mob.blockPosition()).is(FluidTags.WATER)) {
                return false;
            }
            nextTry[0] = time + COOLDOWN_TICKS;
            BlockPos origin = mob.blockPosition();
            BlockPos best = null;
            // The search spans only one block above and below the mob, while the game's search
            // also reaches the full range up and down.
            for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-range, -1, -range), origin.offset(range, 1, range))) {
                if (level.getFluidState(pos).isEmpty() && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                        && !level.getBlockState(pos.below()).getCollisionShape(level, pos.below()).isEmpty()
                        && (best == null || pos.distSqr(origin) < best.distSqr(origin))) {
                    best = pos.immutable();
                }
            }
            if (best == null) {
                return false;
            }
            // Only WALK_TARGET is set here; the game also points the mob's LOOK_TARGET at the spot
            // it found.
            brain.setMemory(MemoryModuleType.WALK_TARGET, new WalkTarget(Vec3.atBottomCenterOf(best), speedModifier, 0));
            return true;
        });
    }
}
