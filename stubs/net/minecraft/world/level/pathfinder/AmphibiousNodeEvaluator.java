// Stand-in for Minecraft's AmphibiousNodeEvaluator (the game is not available here): walks on land and also swims up and down through water.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class AmphibiousNodeEvaluator extends WalkNodeEvaluator {
    private final boolean prefersShallowSwimming;

    public AmphibiousNodeEvaluator(boolean prefersShallowSwimming) {
        this.prefersShallowSwimming = prefersShallowSwimming;
    }

    @Override
    protected Node getNode(int x, int y, int z) {
        Node node = super.getNode(x, y, z);
        // A shallow swimmer pays one more for water that has more water above it.
        if (prefersShallowSwimming && node.type == PathType.WATER && node.costMalus >= 0.0F
                && cachedType(x, y + 1, z) == PathType.WATER) {
            node.costMalus += 1.0F;
        }
        return node;
    }

    @Override
    public List<Node> getNeighbors(Node node) {
        List<Node> result = super.getNeighbors(node);
        if (node.type == PathType.WATER) {
            for (int dy = -1; dy <= 1; dy += 2) {
                Node next = getNode(node.x, node.y + dy, node.z);
                if (next.type == PathType.WATER && passable(next)) result.add(next);
            }
        }
        return result;
    }
}
