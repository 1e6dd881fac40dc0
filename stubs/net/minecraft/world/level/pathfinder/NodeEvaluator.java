// Stand-in for Minecraft's NodeEvaluator (the game is not available here): tells a path search what each cell is and where a mob may step next.
package net.minecraft.world.level.pathfinder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;

public abstract class NodeEvaluator {
    protected PathfindingContext currentContext;
    protected Mob mob;
    // Each cell's type, worked out once per search.
    private final Map<BlockPos, PathType> types = new HashMap<>();
    protected boolean canFloat;

    public void prepare(PathfindingContext context, Mob mob) {
        this.currentContext = context;
        this.mob = mob;
        types.clear();
    }

    public abstract Node getStart();

    public abstract PathType getPathType(PathfindingContext context, int x, int y, int z);

    // The cells a mob standing on this node can move to next.
    public abstract List<Node> getNeighbors(Node node);

    protected Node getStartNode(BlockPos pos) {
        return getNode(pos.getX(), pos.getY(), pos.getZ());
    }

    // A node for the mob standing with the low corner of its footprint (as many cells across as its width needs) in
    // this cell: BLOCKED when its body does not fit, else the feet cells' type that costs the mob most, where ground
    // under any foot beats open air.
    protected Node getNode(int x, int y, int z) {
        Node node = new Node(x, y, z);
        int width = (int) (mob.getBbWidth() + 1.0F);
        int height = (int) Math.ceil(mob.getBbHeight());
        PathType type = null;
        for (int dx = 0; dx < width; dx++) {
            for (int dz = 0; dz < width; dz++) {
                for (int h = height - 1; h >= 0; h--) {
                    PathType cell = cachedType(x + dx, y + h, z + dz);
                    if (cell == PathType.BLOCKED) {
                        node.type = PathType.BLOCKED;
                        node.costMalus = mob.getPathfindingMalus(PathType.BLOCKED);
                        return node;
                    }
                    if (h == 0 && (type == null || type == PathType.OPEN
                            || cell != PathType.OPEN && mob.getPathfindingMalus(cell) > mob.getPathfindingMalus(type))) {
                        type = cell;
                    }
                }
            }
        }
        node.type = type;
        node.costMalus = mob.getPathfindingMalus(type);
        return node;
    }

    protected PathType cachedType(int x, int y, int z) {
        return types.computeIfAbsent(new BlockPos(x, y, z), pos -> getPathType(currentContext, x, y, z));
    }

    // The cell under the low corner of the mob's bounding box.
    protected BlockPos startPos() {
        return BlockPos.containing(mob.getBoundingBox().minX, mob.getY(), mob.getBoundingBox().minZ);
    }

    protected static boolean passable(Node node) {
        return node.type != PathType.BLOCKED && node.costMalus >= 0.0F;
    }

    // The stand-in's blocks have no doors, so there is nothing for this to change.
    public void setCanPassDoors(boolean canPassDoors) {
    }

    public void setCanFloat(boolean canFloat) {
        this.canFloat = canFloat;
    }
}
