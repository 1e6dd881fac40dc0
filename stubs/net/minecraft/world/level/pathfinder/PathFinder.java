// Stand-in for Minecraft's PathFinder (the game is not available here): a plain best-first (A*) search over the cells the node evaluator allows, bounded by a number of visited nodes and a range.
package net.minecraft.world.level.pathfinder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathFinder {
    private final NodeEvaluator nodeEvaluator;
    private final int maxVisitedNodes;

    public PathFinder(NodeEvaluator nodeEvaluator, int maxVisitedNodes) {
        this.nodeEvaluator = nodeEvaluator;
        this.maxVisitedNodes = maxVisitedNodes;
    }

    // A path to within `accuracy` blocks (Manhattan) of the target, or, failing that, to the nearest cell found
    // (canReach false); null when the mob cannot move towards it at all.
    @Nullable
    public Path findPath(Level level, Mob mob, BlockPos target, float maxRange, int accuracy) {
        nodeEvaluator.prepare(new PathfindingContext(level), mob);
        Node start = nodeEvaluator.getStart();
        BlockPos origin = start.asBlockPos();
        Map<BlockPos, Node> seen = new HashMap<>();
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(node -> node.f));
        start.f = start.distanceTo(target);
        seen.put(origin, start);
        open.add(start);
        Node best = start;
        boolean reached = false;
        for (int visited = 0; !open.isEmpty() && visited < maxVisitedNodes; visited++) {
            Node node = open.poll();
            if (Math.abs(node.x - target.getX()) + Math.abs(node.y - target.getY()) + Math.abs(node.z - target.getZ()) <= accuracy) {
                best = node;
                reached = true;
                break;
            }
            if (node.distanceTo(target) < best.distanceTo(target)) best = node;
            if (node.distanceTo(origin) >= maxRange) continue;
            for (Node next : nodeEvaluator.getNeighbors(node)) {
                float g = node.g + next.distanceTo(node.asBlockPos()) + next.costMalus;
                BlockPos key = next.asBlockPos();
                Node old = seen.get(key);
                if (old != null && old.g <= g) continue;
                if (old != null) open.remove(old);
                next.g = g;
                next.f = g + next.distanceTo(target);
                next.cameFrom = node;
                seen.put(key, next);
                open.add(next);
            }
        }
        if (!reached && best == start) return null;
        List<Node> nodes = new ArrayList<>();
        for (Node node = best; node != null; node = node.cameFrom) nodes.add(0, node);
        return new Path(nodes, reached);
    }
}
