// Stand-in for Minecraft's Brain (the game is not available here): an entity's memories, sensors and behaviours grouped in activities. Each tick it runs the sensors, starts the behaviours of the core and active activities in priority order, and ticks those that are running.
package net.minecraft.world.entity.ai;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.google.common.collect.ImmutableList;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Dynamic;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.sensing.Sensor;
import net.minecraft.world.entity.ai.sensing.SensorType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain<E extends LivingEntity> {
    private final Set<MemoryModuleType<?>> registered;
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private final List<Sensor<? super E>> sensors = new ArrayList<>();
    private final List<Task<E>> tasks = new ArrayList<>();
    private final Map<Activity, Set<Pair<MemoryModuleType<?>, MemoryStatus>>> requirements = new HashMap<>();
    private final Set<Activity> activeActivities = new HashSet<>();
    private Set<Activity> coreActivities = Set.of();
    private Activity defaultActivity = Activity.IDLE;

    private record Task<E extends LivingEntity>(int priority, Activity activity, BehaviorControl<? super E> behavior) {
    }

    private Brain(Collection<? extends MemoryModuleType<?>> memoryTypes, Collection<? extends SensorType<? extends Sensor<? super E>>> sensorTypes) {
        this.registered = new HashSet<>(memoryTypes);
        sensorTypes.forEach(type -> sensors.add(type.create()));
    }

    public static <E extends LivingEntity> Provider<E> provider(Collection<? extends MemoryModuleType<?>> memoryTypes,
            Collection<? extends SensorType<? extends Sensor<? super E>>> sensorTypes) {
        return new Provider<>(memoryTypes, sensorTypes);
    }

    // Only memories the brain was made with are kept.
    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        // A null value is stored here and then counts as present, unlike the game, where setting
        // null leaves the memory without a value.
        if (registered.contains(type)) {
            memories.put(type, value);
        }
    }

    public void eraseMemory(MemoryModuleType<?> type) {
        memories.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) {
        return memories.containsKey(type);
    }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        // Any status but VALUE_PRESENT only checks that no value is held, so REGISTERED fails
        // while a value is set and an unregistered memory passes VALUE_ABSENT; in the game an
        // unregistered memory fails every status, and a registered one always passes REGISTERED.
        return hasMemoryValue(type) == (status == MemoryStatus.VALUE_PRESENT);
    }

    // The behaviours get priorities priorityStart, priorityStart + 1, ... in list order.
    public void addActivity(Activity activity, int priorityStart, ImmutableList<? extends BehaviorControl<? super E>> behaviors) {
        requirements.put(activity, Set.of());
        for (int i = 0; i < behaviors.size(); i++) {
            tasks.add(new Task<>(priorityStart + i, activity, behaviors.get(i)));
        }
        tasks.sort(Comparator.comparingInt(Task::priority));
    }

    // The activity can only become active while each listed memory has the given status.
    public void addActivityWithConditions(Activity activity, ImmutableList<? extends Pair<Integer, ? extends BehaviorControl<? super E>>> behaviors,
            Set<Pair<MemoryModuleType<?>, MemoryStatus>> conditions) {
        requirements.put(activity, conditions);
        for (Pair<Integer, ? extends BehaviorControl<? super E>> pair : behaviors) {
            tasks.add(new Task<>(pair.getFirst(), activity, pair.getSecond()));
        }
        tasks.sort(Comparator.comparingInt(Task::priority));
    }

    public void setCoreActivities(Set<Activity> activities) {
        this.coreActivities = activities;
    }

    public void setDefaultActivity(Activity activity) {
        this.defaultActivity = activity;
    }

    public void useDefaultActivity() {
        setActiveActivity(defaultActivity);
    }

    public void setActiveActivityToFirstValid(List<Activity> activities) {
        for (Activity activity : activities) {
            if (requirements.getOrDefault(activity, Set.of()).stream().allMatch(c -> checkMemory(c.getFirst(), c.getSecond()))) {
                setActiveActivity(activity);
                return;
            }
        }
    }

    private void setActiveActivity(Activity activity) {
        activeActivities.clear();
        activeActivities.addAll(coreActivities);
        activeActivities.add(activity);
    }

    public void tick(ServerLevel level, E entity) {
        sensors.forEach(sensor -> sensor.tick(level, entity));
        long time = level.getGameTime();
        for (Task<E> task : tasks) {
            if (!task.behavior().isRunning() && activeActivities.contains(task.activity())) {
                task.behavior().tryStart(level, entity, time);
            }
        }
        for (Task<E> task : tasks) {
            if (task.behavior().isRunning()) {
                task.behavior().tickOrStop(level, entity, time);
            }
        }
    }

    public static final class Provider<E extends LivingEntity> {
        private final Collection<? extends MemoryModuleType<?>> memoryTypes;
        private final Collection<? extends SensorType<? extends Sensor<? super E>>> sensorTypes;

        private Provider(Collection<? extends MemoryModuleType<?>> memoryTypes, Collection<? extends SensorType<? extends Sensor<? super E>>> sensorTypes) {
            this.memoryTypes = memoryTypes;
            this.sensorTypes = sensorTypes;
        }

        // A fresh brain; the stand-in keeps no saved memories, so the saved data is not read.
        public Brain<E> makeBrain(Dynamic<?> data) {
            return new Brain<>(memoryTypes, sensorTypes);
        }
    }
}
