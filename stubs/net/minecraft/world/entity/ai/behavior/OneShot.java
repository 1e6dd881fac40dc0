// Stand-in for Minecraft's OneShot (the game is not available here): a behaviour that does its work when it starts and is never left running.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.declarative.Trigger;

public final class OneShot<E extends LivingEntity> implements BehaviorControl<E> {
    private final Trigger<E> trigger;

    public OneShot(Trigger<E> trigger) {
        this.trigger = trigger;
    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    public boolean tryStart(ServerLevel level, E entity, long gameTime) {
        return trigger.trigger(level, entity, gameTime);
    }

    @Override
    public void tickOrStop(ServerLevel level, E entity, long gameTime) {
    }

    @Override
    public void doStop(ServerLevel level, E entity, long gameTime) {
    }
}
