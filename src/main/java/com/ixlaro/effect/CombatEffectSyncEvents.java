package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;
import com.ixlaro.network.CombatEffectSyncPayload;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Syncs the combat effects in {@link #SYNCED} (dazed, lesser_bleeding,
 * bleeding, greater_bleeding) to every client tracking an affected entity.
 */
public final class CombatEffectSyncEvents {
	/**
	 * The position in this list is the effect's index on the wire.
	 */
	public static final List<Holder<MobEffect>> SYNCED = List.of(
		ModMobEffects.DAZED,
		ModMobEffects.LESSER_BLEEDING,
		ModMobEffects.BLEEDING,
		ModMobEffects.GREATER_BLEEDING);

	/// Periodic resend interval for affected entities.
	private static final int RESYNC_INTERVAL_TICKS = 20;

	/// Entity ids whose effect state changed and must be pushed on their
	/// next tick.
	private static final IntOpenHashSet DIRTY = new IntOpenHashSet();

	private CombatEffectSyncEvents() {
	}

	/**
	 * Returns -1 for effects not in SYNCED, which callers use to ignore unrelated effects. The
	 * loop order fixes the wire index.
	 */
	private static int indexOf(MobEffectInstance instance) {
		for (int i = 0; i < SYNCED.size(); i++)
			if (instance.is(SYNCED.get(i)))
				return i;
		return -1;
	}

	public static void onEffectAdded(MobEffectEvent.Added event) {
		/// Mark the entity so its next tick sends the state without waiting
		/// for the periodic resync.
		if (!event.getEntity().level().isClientSide() && indexOf(event.getEffectInstance()) >= 0)
			DIRTY.add(event.getEntity().getId());
	}

	public static void onEffectRemoved(MobEffectEvent.Remove event) {
		if (event.getEffectInstance() != null)
			end(event.getEntity(), event.getEffectInstance());
	}

	public static void onEffectExpired(MobEffectEvent.Expired event) {
		if (event.getEffectInstance() != null)
			end(event.getEntity(), event.getEffectInstance());
	}

	private static void end(LivingEntity entity, MobEffectInstance instance) {
		int slot = indexOf(instance);
		// A duration of 0 on a slot tells clients that this one effect ended.
		if (slot >= 0 && !entity.level().isClientSide())
			send(entity, slot, 0);
	}

	public static void onEntityTick(EntityTickEvent.Post event) {
		if (!(event.getEntity() instanceof LivingEntity entity) || entity.level().isClientSide())
			return;

		// The isEmpty check keeps the common case to a size test. Removing the id means a forced
		// send happens only once.
		boolean dirty = !DIRTY.isEmpty() && DIRTY.remove(entity.getId());
		// Unlike bog rot, this handler runs for every living entity, so the cheap checks come
		// before any effect lookups.
		if (!dirty && entity.tickCount % RESYNC_INTERVAL_TICKS != 0)
			return;

		// Sends one packet per active synced effect. Absent effects send nothing here, since end()
		// already reported them at zero.
		for (int slot = 0; slot < SYNCED.size(); slot++) {
			MobEffectInstance instance = entity.getEffect(SYNCED.get(slot));
			if (instance != null)
				send(entity, slot, instance.getDuration());
		}
	}

	/**
	 * A player who starts tracking gets each active slot directly, because earlier tracking sends
	 * did not reach them.
	 */
	public static void onStartTracking(PlayerEvent.StartTracking event) {
		if (!(event.getTarget() instanceof LivingEntity entity)
			|| !(event.getEntity() instanceof ServerPlayer player))
			return;
		for (int slot = 0; slot < SYNCED.size(); slot++) {
			MobEffectInstance instance = entity.getEffect(SYNCED.get(slot));
			if (instance != null)
				PacketDistributor.sendToPlayer(player,
					new CombatEffectSyncPayload(entity.getId(), slot, instance.getDuration()));
		}
	}

	/**
	 * This does no client-side check of its own. Both callers, end and onEntityTick, have already
	 * confirmed the server side.
	 */
	private static void send(LivingEntity entity, int slot, int duration) {
		PacketDistributor.sendToPlayersTrackingEntity(entity,
			new CombatEffectSyncPayload(entity.getId(), slot, duration));
	}
}
