package com.ixlaro.client;

import com.ixlaro.effect.CombatEffectSyncEvents;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Applies one synced combat effect (an index into {@link CombatEffectSyncEvents#SYNCED}) sent by the
 * server to the matching client-side entity, so its particles and visuals follow the server state.
 */
public final class CombatEffectClientSync {

	private CombatEffectClientSync() {
	}

	/**
	 * Removes the effect when {@code duration <= 0}, otherwise (re)applies it unless the local instance
	 * already has a duration within a few ticks. An index the client does not know is ignored.
	 */
	public static void apply(int entityId, int effectIndex, int duration) {
		ClientLevel level = Minecraft.getInstance().level;
		if (effectIndex < 0 || effectIndex >= CombatEffectSyncEvents.SYNCED.size()
				|| level == null || !(level.getEntity(entityId) instanceof LivingEntity target)) {
			return;
		}
		Holder<MobEffect> effect = CombatEffectSyncEvents.SYNCED.get(effectIndex);
		if (duration <= 0) {
			target.removeEffect(effect);
			return;
		}
		MobEffectInstance current = target.getEffect(effect);
		// Same 3-tick tolerance as BogrotClientSync: local countdown drift must not re-add it.
		if (current != null && Math.abs(current.getDuration() - duration) <= 3) {
			return;
		}
		// Every synced combat effect is applied at amplifier 0 on the server (CombatEffects).
		target.forceAddEffect(new MobEffectInstance(effect, duration, 0), null);
	}
}
