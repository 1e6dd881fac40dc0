// Stand-in for Minecraft's Sensor (the game is not available here): fills brain memories from what an entity senses, once every scan period.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public abstract class Sensor<E extends LivingEntity> {
    private static final int SCAN_RATE = 20;
    private long timeToTick;

    public final void tick(ServerLevel level, E entity) {
        if (--timeToTick <= 0L) {
            timeToTick = SCAN_RATE;
            doTick(level, entity);
        }
    }

    protected abstract void doTick(ServerLevel level, E entity);
}
