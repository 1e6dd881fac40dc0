/*
 * Forge tick and damage events are reposted on the Forge bus as this package's own event types.
 * Server and player ticks are forwarded only at their END phase, client ticks at both phases, and
 * living ticks on every call. The two damage handlers post a mirror event first and then write the
 * mirror's amount back into the Forge event, so listeners of the mirrors can change or stop the
 * damage.
 */
package com.ixlaro.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Translates Forge events into the mirrors in {@link com.ixlaro.event} and posts them
 * on the Forge event bus.
 */
public final class EventBridge {

    private EventBridge() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is forwarded.
        if (event.phase == TickEvent.Phase.END) {
            // ServerTickEvent here is the package's own class, not the Forge TickEvent inner class
            // named in the parameter.
            MinecraftForge.EVENT_BUS.post(new ServerTickEvent.Post(event.getServer()));
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is forwarded.
        if (event.phase == TickEvent.Phase.END) {
            MinecraftForge.EVENT_BUS.post(new PlayerTickEvent.Post(event.player));
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Any phase other than START, which in practice is END, posts Post.
        if (event.phase == TickEvent.Phase.START) {
            MinecraftForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        } else {
            MinecraftForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        MinecraftForge.EVENT_BUS.post(new EntityTickEvent.Post(event.getEntity()));
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntity();
        LivingIncomingDamageEvent incoming =
                new LivingIncomingDamageEvent(entity, event.getSource(), event.getAmount());
        // post returns true when a listener cancelled the mirror; returning early leaves the Forge
        // amount unchanged.
        if (MinecraftForge.EVENT_BUS.post(incoming)) {
            event.setCanceled(true);
            return;
        }
        // Apply any amount changed by listeners of the mirrored event.
        event.setAmount(incoming.getAmount());
    }

    @SubscribeEvent
    public static void onLivingDamage(net.minecraftforge.event.entity.living.LivingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        LivingDamageEvent.Pre pre =
                new LivingDamageEvent.Pre(entity, event.getSource(), event.getAmount());
        MinecraftForge.EVENT_BUS.post(pre);
        // The amount is set before Post is posted, so Post always reports the damage that was
        // actually applied; cancellation of Pre is not checked.
        event.setAmount(pre.getNewDamage());
        MinecraftForge.EVENT_BUS.post(
                new LivingDamageEvent.Post(entity, event.getSource(), pre.getNewDamage()));
    }

}
