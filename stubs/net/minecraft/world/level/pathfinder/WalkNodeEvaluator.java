// Stand-in for Minecraft's WalkNodeEvaluator (the game is not available here): a plain walk over the level's blocks, one block sideways at a time, stepping up one block or dropping up to three.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.Level;

public class WalkNodeEvaluator extends NodeEvaluator {
    static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};

    @Override
    public Node getStart() {
        // A mob in the air starts from the ground below it.
        BlockPos pos = startPos();
        for (int i = 0; i < 8 && getNode(pos.getX(), pos.getY(), pos.getZ()).type == PathType.OPEN
                && passable(getNode(pos.getX(), pos.getY() - 1, pos.getZ())); i++) {
            pos = pos.below();
        }
        return getStartNode(pos);
    }

    @Override
    public PathType getPathType(PathfindingContext context, int x, int y, int z) {
        Level level = context.level();
        BlockPos pos = new BlockPos(x, y, z);
        if (!context.getBlockState(pos).getCollisionShape(level, pos).isEmpty()) return PathType.BLOCKED;
        if (level.getFluidState(pos).is(FluidTags.WATER)) return PathType.WATER;
        BlockPos below = pos.below();
        if (context.getBlockState(below).getCollisionShape(level, below).isEmpty()) return PathType.OPEN;
        for (int[] side : SIDES) {
            if (level.getFluidState(pos.offset(side[0], 0, side[1])).is(FluidTags.WATER)) return PathType.WATER_BORDER;
        }
        return PathType.WALKABLE;
    }

    @Override
    public List<Node> getNeighbors(Node node) {
        List<Node> result = new ArrayList<>();
        for (int[] side : SIDES) {
            Node next = landOn(node, node.x + side[0], node.z + side[1]);
            if (next != null) result.add(next);
        }
        return result;
    }

    // Where a mob ends up moving sideways into column x,z: the same height, one up over a step, or down onto the
    // ground (at most three blocks of air); in water it floats at the top if it can float, else walks the bottom.
    private Node landOn(Node from, int x, int z) {
        Node node = getNode(x, from.y, z);
        if (!passable(node)) {
            Node up = getNode(x, from.y + 1, z);
            return passable(up) && up.type != PathType.OPEN && passable(getNode(from.x, from.y + 1, from.z)) ? up : null;
        }
        for (int drop = 0; node.type == PathType.OPEN || node.type == PathType.WATER && !canFloat; ) {
            Node below = getNode(x, node.y - 1, z);
            if (!passable(below)) return node.type == PathType.WATER ? node : null;
            if (node.type == PathType.OPEN && ++drop > 3) return null;
            node = below;
        }
        return node;
    }
}
