// Stand-in for Minecraft's LandRandomPos (the game is not available here): a random dry spot on solid ground near the mob.
package net.minecraft.world.entity.ai.util;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {
    }

    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.pick(mob, horizontal, vertical, null, pos -> onDryGround(mob, pos));
    }

    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        return RandomPos.pick(mob, horizontal, vertical, awayFrom, pos -> onDryGround(mob, pos));
    }

    private static boolean onDryGround(PathfinderMob mob, BlockPos pos) {
        return mob.level().getFluidState(pos).isEmpty() && RandomPos.isSolid(mob.level(), pos.below());
    }
}
