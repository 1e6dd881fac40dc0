// Stand-in for Minecraft's SwimNodeEvaluator (the game is not available here): water cells only, in all six directions.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;

public class SwimNodeEvaluator extends NodeEvaluator {
    private static final int[][] STEPS = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};

    @Override
    public Node getStart() {
        return getStartNode(startPos());
    }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        // Only the fluid is read, so a waterlogged solid block counts as water; Minecraft also
        // checks the block.
        return context.level().getFluidState(new BlockPos(x, y, z)).is(FluidTags.WATER) ? PathType.WATER : PathType.BLOCKED;
    }

    @Override
    public List<Node> getNeighbors(Node node) {
        List<Node> result = new ArrayList<>();
        for (int[] step : STEPS) {
            Node next = getNode(node.x + step[0], node.y + step[1], node.z + step[2]);
            if (passable(next)) result.add(next);
        }
        return result;
    }
}
