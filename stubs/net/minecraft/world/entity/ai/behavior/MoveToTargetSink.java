// Stand-in for Minecraft's MoveToTargetSink (the game is not available here): walks the mob to its WALK_TARGET memory with its navigation, and forgets the target once the walk is over.
package net.minecraft.world.entity.ai.behavior;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.level.pathfinder.Path;

public class MoveToTargetSink implements BehaviorControl<Mob> {
    private boolean running;
    private WalkTarget walking;

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean tryStart(ServerLevel level, Mob mob, long gameTime) {
        Optional<WalkTarget> target = mob.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
        if (target.isEmpty()) {
            return false;
        }
        if (reached(mob, target.get())) {
            mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
            return false;
        }
        running = walkTo(mob, target.get(), gameTime);
        return running;
    }

    @Override
    public void tickOrStop(ServerLevel level, Mob mob, long gameTime) {
        Optional<WalkTarget> target = mob.getBrain().getMemory(MemoryModuleType.WALK_TARGET);
        // A new walk target gets a new path; an ended path or a reached or dropped target ends the walk.
        if (target.isEmpty() || mob.getNavigation().isDone() || reached(mob, target.get())
                || target.get() != walking && !walkTo(mob, target.get(), gameTime)) {
            doStop(level, mob, gameTime);
        }
    }

    @Override
    public void doStop(ServerLevel level, Mob mob, long gameTime) {
        running = false;
        walking = null;
        mob.getNavigation().stop();
        mob.getBrain().eraseMemory(MemoryModuleType.WALK_TARGET);
        mob.getBrain().eraseMemory(MemoryModuleType.PATH);
    }

    // With no path at all, the time is kept in CANT_REACH_WALK_TARGET_SINCE and the target is dropped.
    private boolean walkTo(Mob mob, WalkTarget target, long gameTime) {
        Brain<?> brain = mob.getBrain();
        walking = target;
        Path path = mob.getNavigation().createPath(BlockPos.containing(target.pos().x, target.pos().y, target.pos().z), target.closeEnoughDist());
        if (!mob.getNavigation().moveTo(path, target.speedModifier())) {
            brain.setMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE, gameTime);
            brain.eraseMemory(MemoryModuleType.WALK_TARGET);
            brain.eraseMemory(MemoryModuleType.PATH);
            return false;
        }
        brain.eraseMemory(MemoryModuleType.CANT_REACH_WALK_TARGET_SINCE);
        brain.setMemory(MemoryModuleType.PATH, path);
        return true;
    }

    private static boolean reached(Mob mob, WalkTarget target) {
        BlockPos pos = mob.blockPosition();
        return Math.abs(pos.getX() - Math.floor(target.pos().x)) + Math.abs(pos.getY() - Math.floor(target.pos().y))
                + Math.abs(pos.getZ() - Math.floor(target.pos().z)) <= target.closeEnoughDist();
    }
}
