// Stand-in for Minecraft's SensorType (the game is not available here): makes a fresh sensor of one kind for each brain.
package net.minecraft.world.entity.ai.sensing;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class SensorType<U extends Sensor<?>> {
    // IS_IN_WATER is present while the entity is in water.
    public static final SensorType<Sensor<LivingEntity>> IS_IN_WATER = new SensorType<>(() -> new Sensor<>() {
        @Override
        protected void doTick(ServerLevel level, LivingEntity entity) {
            if (entity.isInWater()) {
                entity.getBrain().setMemory(MemoryModuleType.IS_IN_WATER, Boolean.TRUE);
            } else {
                entity.getBrain().eraseMemory(MemoryModuleType.IS_IN_WATER);
            }
        }
    });

    private final Supplier<U> factory;

    private SensorType(Supplier<U> factory) {
        this.factory = factory;
    }

    public U create() {
        return factory.get();
    }
}
