// Stand-in for Minecraft's WorldBorder (the game is not available here): a square border around the origin; a block
// is inside when its centre is.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private final double radius;

    public WorldBorder(double radius) {
        this.radius = radius;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return Math.abs(pos.getX() + 0.5) < radius && Math.abs(pos.getZ() + 0.5) < radius;
    }
}
