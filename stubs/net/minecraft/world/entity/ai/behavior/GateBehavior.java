// Stand-in for Minecraft's GateBehavior (the game is not available here): while its memory conditions hold it tries every behaviour it holds, in the listed order, and runs until none of them is still running.
package net.minecraft.world.entity.ai.behavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.datafixers.util.Pair;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class GateBehavior<E extends LivingEntity> implements BehaviorControl<E> {
    private final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    private final Set<MemoryModuleType<?>> exitErasedMemories;
    private final List<BehaviorControl<? super E>> behaviors = new ArrayList<>();
    private boolean running;

    // The stand-in has only the ORDERED and TRY_ALL policies, so the weights paired with the behaviours play no part.
    public GateBehavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, Set<MemoryModuleType<?>> exitErasedMemories,
            OrderPolicy orderPolicy, RunningPolicy runningPolicy, List<Pair<? extends BehaviorControl<? super E>, Integer>> durations) {
        // The order and running policies passed in are dropped, so every gate here runs as ORDERED
        // with TRY_ALL; Minecraft's GateBehavior stores both and applies them when it starts.
        this.entryCondition = entryCondition;
        this.exitErasedMemories = exitErasedMemories;
        durations.forEach(pair -> behaviors.add(pair.getFirst()));
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean tryStart(ServerLevel level, E entity, long gameTime) {
        if (!entryCondition.entrySet().stream().allMatch(c -> entity.getBrain().checkMemory(c.getKey(), c.getValue()))) {
            return false;
        }
        running = true;
        for (BehaviorControl<? super E> behavior : behaviors) {
            if (!behavior.isRunning()) {
                behavior.tryStart(level, entity, gameTime);
            }
        }
        return true;
    }

    @Override
    public void tickOrStop(ServerLevel level, E entity, long gameTime) {
        boolean any = false;
        for (BehaviorControl<? super E> behavior : behaviors) {
            if (behavior.isRunning()) {
                behavior.tickOrStop(level, entity, gameTime);
                any |= behavior.isRunning();
            }
        }
        if (!any) {
            doStop(level, entity, gameTime);
        }
    }

    @Override
    public void doStop(ServerLevel level, E entity, long gameTime) {
        running = false;
        for (BehaviorControl<? super E> behavior : behaviors) {
            if (behavior.isRunning()) {
                behavior.doStop(level, entity, gameTime);
            }
        }
        exitErasedMemories.forEach(entity.getBrain()::eraseMemory);
    }

    public enum OrderPolicy {
        ORDERED
    }

    public enum RunningPolicy {
        TRY_ALL
    }
}
