/*
 * Keeps clients up to date on each living entity's bog rot amplifier and remaining duration using
 * BogrotSyncPayload. When the effect is added, the server marks the entity dirty, and its
 * post-tick handler sends the state on the next tick or whenever its age is a multiple of 20.
 * Removal and expiry both send amplifier 0 and duration 0. A player who starts tracking an
 * afflicted entity is sent the current state directly. The dirty set is static and holds only
 * entity ids.
 */
package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;
import com.ixlaro.network.BogrotSyncPayload;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Syncs bog rot state to every client tracking an afflicted entity. */
public final class BogrotSyncEvents {
	/// Periodic resend interval for afflicted entities.
	private static final int RESYNC_INTERVAL_TICKS = 20;

	/// Entity ids whose bog-rot state changed and must be pushed on their
	/// next tick.
	private static final IntOpenHashSet DIRTY = new IntOpenHashSet();

	private BogrotSyncEvents() {
	}

	public static void onEffectAdded(MobEffectEvent.Added event) {
		/// Mark the entity so its next tick sends the state without waiting
		/// for the periodic resync.
		if (!event.getEntity().level().isClientSide() && event.getEffectInstance().is(ModMobEffects.BOGROT))
			DIRTY.add(event.getEntity().getId());
	}

	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		// Removal and expiry both send 0, 0 as the cleared state. send ignores calls made on the
		// client side.
		if (event.getEffectInstance() != null && event.getEffectInstance().is(ModMobEffects.BOGROT))
			send(event.getEntity(), 0, 0);
	}

	public static void onEffectExpired(MobEffectEvent.Expired event) {
		if (event.getEffectInstance() != null && event.getEffectInstance().is(ModMobEffects.BOGROT))
			send(event.getEntity(), 0, 0);
	}

	public static void onEntityTick(EntityTickEvent.Post event) {
		// Returns early on the client and for entities without the effect, so a dirty id is only
		// cleared when its entity ticks while it has the effect.
		if (!(event.getEntity() instanceof LivingEntity entity) || entity.level().isClientSide())
			return;
		MobEffectInstance current = entity.getEffect(ModMobEffects.BOGROT);
		if (current == null)
			return;

		// The isEmpty check avoids a hash lookup on most ticks when nothing is pending. remove
		// both tests for the id and clears the mark.
		boolean dirty = !DIRTY.isEmpty() && DIRTY.remove(entity.getId());

		// tickCount is each entity's own age, so resyncs are staggered. For example, an entity
		// aged 40 sends now, while one aged 41 waits until it reaches 60.
		if (dirty || entity.tickCount % RESYNC_INTERVAL_TICKS == 0)
			send(entity, current.getAmplifier(), current.getDuration());
	}

	/**
	 * Sends only to the new tracker, so that player sees existing rot immediately instead of
	 * waiting up to 20 ticks.
	 */
	public static void onStartTracking(PlayerEvent.StartTracking event) {
		if (!(event.getTarget() instanceof LivingEntity entity)
			|| !(event.getEntity() instanceof ServerPlayer player))
			return;
		MobEffectInstance current = entity.getEffect(ModMobEffects.BOGROT);
		if (current != null)
			PacketDistributor.sendToPlayer(player,
				new BogrotSyncPayload(entity.getId(), current.getAmplifier(),
					current.getDuration()));
	}

	private static void send(LivingEntity entity, int amplifier, int duration) {
		if (!entity.level().isClientSide())
			PacketDistributor.sendToPlayersTrackingEntity(entity,
				new BogrotSyncPayload(entity.getId(), amplifier, duration));
	}
}
