/*
 * Decides whether a mob could walk in a straight line to a target over flat, dry, solid ground.
 * Targets are rejected if they are under 1 block or over 28 blocks away horizontally, more than
 * 1.5 blocks higher or lower, out of sight, or outside the mob's home restriction. The straight
 * line is then checked about once per block.
 */
package com.ixlaro.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

final class OpenGroundChase {
    private static final double MAX_DISTANCE = 28.0;
    private static final double MAX_HEIGHT_DIFFERENCE = 1.5;

    private OpenGroundChase() {
    }

    static boolean isClear(Mob mob, LivingEntity target) {
        double deltaX = target.getX() - mob.getX();
        double deltaZ = target.getZ() - mob.getZ();
        double distance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);
        if (distance < 1.0
                || distance > MAX_DISTANCE
                || Math.abs(target.getY() - mob.getY()) > MAX_HEIGHT_DIFFERENCE
                || !mob.getSensing().hasLineOfSight(target)
                || !mob.isWithinRestriction(target.blockPosition())) {
            return false;
        }

        // The sample count is the distance rounded up. For example, 5.3 blocks gives 6 samples at
        // progress 1/6 through 6/6, and the last sample lands on the target's column.
        int samples = (int) Math.ceil(distance);
        for (int sample = 1; sample <= samples; sample++) {
            double progress = sample / (double) samples;
            double x = mob.getX() + deltaX * progress;
            double z = mob.getZ() + deltaZ * progress;
            // The mob's own box is shifted only horizontally, so any block in the way at its
            // current height fails the path.
            if (!mob.level().noCollision(mob, mob.getBoundingBox().move(x - mob.getX(), 0.0, z - mob.getZ()))) {
                return false;
            }
            // The ground block is taken half a block below the mob's feet and its top face must be
            // sturdy. Any fluid at foot height also fails the path.
            BlockPos ground = BlockPos.containing(x, mob.getY() - 0.5, z);
            if (!mob.level().getBlockState(ground).isFaceSturdy(mob.level(), ground, Direction.UP)
                    || !mob.level().getFluidState(BlockPos.containing(x, mob.getY(), z)).isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
