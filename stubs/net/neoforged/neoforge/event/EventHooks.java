// Stand-in for NeoForge's EventHooks (NeoForge is not available here): the hooks that post an event and turn its
// outcome into the game's decision.
package net.neoforged.neoforge.event;

import java.util.function.Consumer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;
import net.neoforged.neoforge.event.entity.living.LivingConversionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class EventHooks {
    private EventHooks() {
    }

    /** False when a listener stops the conversion. */
    public static boolean canLivingConvert(LivingEntity entity, EntityType<? extends LivingEntity> outcome, Consumer<Integer> timer) {
        return !NeoForge.EVENT_BUS.post(new LivingConversionEvent.Pre(entity)).isCanceled();
    }

    public static void onLivingConvert(LivingEntity entity, LivingEntity outcome) {
        NeoForge.EVENT_BUS.post(new LivingConversionEvent.Post(entity));
    }

    /** The mobGriefing game rule, unless a listener decides otherwise. */
    public static boolean canEntityGrief(Level level, Entity entity) {
        EntityMobGriefingEvent event = NeoForge.EVENT_BUS.post(new EntityMobGriefingEvent(entity));
        return event.getResult() == EntityMobGriefingEvent.Result.DEFAULT
                ? level.getGameRules().getBoolean(GameRules.RULE_MOBGRIEFING)
                : event.getResult() == EntityMobGriefingEvent.Result.ALLOW;
    }

    /** Posts EntityTickEvent.Pre; false when a listener cancelled the tick. */
    public static boolean fireEntityTickPre(Entity entity) {
        return !NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled();
    }

    public static void fireEntityTickPost(Entity entity) {
        NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
    }
}
