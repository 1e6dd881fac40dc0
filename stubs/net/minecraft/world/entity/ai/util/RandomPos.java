// Stand-in for Minecraft's RandomPos (the game is not available here): the shared picking of random spots around a mob that DefaultRandomPos and LandRandomPos use.
package net.minecraft.world.entity.ai.util;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class RandomPos {
    private static final int ATTEMPTS = 10;

    private RandomPos() {
    }

    // Up to ten random cells within the ranges (turned away from `awayFrom` when given), each moved up out of
    // solid blocks and down onto the ground or into water below; the first inside the mob's restriction that
    // `accept` takes.
    @Nullable
    static Vec3 pick(PathfinderMob mob, int horizontal, int vertical, @Nullable Vec3 awayFrom, Predicate<BlockPos> accept) {
        RandomSource random = mob.getRandom();
        Level level = mob.level();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int dx = random.nextInt(2 * horizontal + 1) - horizontal;
            int dz = random.nextInt(2 * horizontal + 1) - horizontal;
            if (awayFrom != null && dx * (mob.getX() - awayFrom.x) + dz * (mob.getZ() - awayFrom.z) < 0.0D) {
                dx = -dx;
                dz = -dz;
            }
            BlockPos pos = mob.blockPosition().offset(dx, random.nextInt(2 * vertical + 1) - vertical, dz);
            for (int i = 0; i < vertical && isSolid(level, pos); i++) {
                pos = pos.above();
            }
            for (int i = 0; i < 2 * vertical && !isSolid(level, pos) && level.getFluidState(pos).isEmpty() && !isSolid(level, pos.below()); i++) {
                pos = pos.below();
            }
            if (!isSolid(level, pos) && mob.isWithinRestriction(pos) && accept.test(pos)) {
                return Vec3.atBottomCenterOf(pos);
            }
        }
        return null;
    }

    static boolean isSolid(Level level, BlockPos pos) {
        return !level.getBlockState(pos).getCollisionShape(level, pos).isEmpty();
    }
}
