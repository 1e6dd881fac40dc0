// Stand-in for Minecraft's DefaultRandomPos (the game is not available here): a random open spot near the mob, on land or in water.
package net.minecraft.world.entity.ai.util;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.pick(mob, horizontal, vertical, null, pos -> true);
    }

    @Nullable
    public static Vec3 getPosAway(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        return RandomPos.pick(mob, horizontal, vertical, awayFrom, pos -> true);
    }
}
