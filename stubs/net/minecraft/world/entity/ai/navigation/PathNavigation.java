// Stand-in for Minecraft's PathNavigation (the game is not available here): builds a path of nodes with its PathFinder and walks the mob along it by handing each next node to the move control.
package net.minecraft.world.entity.ai.navigation;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    // Ticks between checks that the mob is still getting somewhere along its path.
    private static final int STUCK_CHECK_TICKS = 60;

    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected NodeEvaluator nodeEvaluator;
    private final PathFinder pathFinder;
    private int tick;
    @Nullable
    private Vec3 lastStuckCheckPos;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
        this.pathFinder = createPathFinder(Mth.floor(mob.getAttributeValue(Attributes.FOLLOW_RANGE) * 16.0D));
    }

    protected abstract PathFinder createPathFinder(int maxVisitedNodes);

    @Nullable
    public Path createPath(BlockPos pos, int accuracy) {
        return pathFinder.findPath(level, mob, pos, (float) mob.getAttributeValue(Attributes.FOLLOW_RANGE) + 8.0F, accuracy);
    }

    @Nullable
    public Path createPath(double x, double y, double z, int accuracy) {
        return createPath(BlockPos.containing(x, y, z), accuracy);
    }

    @Nullable
    public Path createPath(Entity entity, int accuracy) {
        return createPath(entity.blockPosition(), accuracy);
    }

    public boolean moveTo(double x, double y, double z, double speedModifier) {
        return moveTo(createPath(x, y, z, 1), speedModifier);
    }

    public boolean moveTo(Entity entity, double speedModifier) {
        return moveTo(createPath(entity, 1), speedModifier);
    }

    public boolean moveTo(@Nullable Path path, double speedModifier) {
        this.path = path;
        if (path == null || path.isDone()) {
            return false;
        }
        this.speedModifier = speedModifier;
        return true;
    }

    public void setCanFloat(boolean canFloat) {
        nodeEvaluator.setCanFloat(canFloat);
    }

    public void setSpeedModifier(double speedModifier) {
        this.speedModifier = speedModifier;
    }

    public boolean isDone() {
        return path == null || path.isDone();
    }

    public void stop() {
        path = null;
    }

    public void tick() {
        tick++;
        if (isDone()) {
            return;
        }
        followThePath();
        if (!isDone()) {
            Vec3 next = path.getNextEntityPos(mob);
            mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, speedModifier);
        }
    }

    // Advances past the next node once the mob stands on it (or, where corners may be cut, is within two blocks of
    // it, as the game's does on open ground), and gives up a path the mob has made no headway on for a while.
    protected void followThePath() {
        Vec3 next = path.getNextEntityPos(mob);
        double dx = Math.abs(mob.getX() - next.x), dz = Math.abs(mob.getZ() - next.z), dy = Math.abs(mob.getY() - next.y);
        double reach = Math.max(0.5D, mob.getBbWidth() / 2.0D);
        boolean cut = canCutCorner(path.getNode(path.getNextNodeIndex()).type)
                && path.getNextNodeIndex() + 1 < path.getNodeCount() && dx * dx + dz * dz < 4.0D;
        if (dy < 1.0D && (dx < reach && dz < reach || cut)) {
            path.advance();
        }
        if (tick % STUCK_CHECK_TICKS == 0) {
            if (lastStuckCheckPos != null && mob.position().distanceToSqr(lastStuckCheckPos) < 0.25D) {
                stop();
            }
            lastStuckCheckPos = mob.position();
        }
    }

    public boolean canCutCorner(PathType pathType) {
        return pathType == PathType.WALKABLE || pathType == PathType.WATER_BORDER || pathType == PathType.WATER;
    }
}
