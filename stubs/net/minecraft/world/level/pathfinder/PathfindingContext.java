// Stand-in for Minecraft's PathfindingContext (the game is not available here): the level a path search reads.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class PathfindingContext {
    private final Level level;

    public PathfindingContext(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public BlockState getBlockState(BlockPos pos) {
        return level.getBlockState(pos);
    }
}
