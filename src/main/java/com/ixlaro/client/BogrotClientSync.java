package com.ixlaro.client;

import com.ixlaro.ModMobEffects;
import com.ixlaro.effect.BogrotMechanics;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Applies Bog Rot effect state sent by the server to the matching client-side entity.
 */
public final class BogrotClientSync {

	private BogrotClientSync() {
	}

	/**
	 * Removes the effect when {@code duration <= 0}, otherwise (re)applies it unless the local instance
	 * already has the same amplifier and a duration within a few ticks.
	 */
	public static void apply(int entityId, int amplifier, int duration) {
		ClientLevel level = Minecraft.getInstance().level;
		if (level == null || !(level.getEntity(entityId) instanceof LivingEntity target)) {
			return;
		}
		if (duration <= 0) {
			target.removeEffect(ModMobEffects.BOGROT);
			return;
		}
		MobEffectInstance current = target.getEffect(ModMobEffects.BOGROT);
		// A 3-tick tolerance keeps small drift between the local countdown and the server value
		// from re-adding the effect on every sync.
		if (current != null && current.getAmplifier() == amplifier
				&& Math.abs(current.getDuration() - duration) <= 3) {
			return;
		}
		// Forced so the server's amplifier and duration replace the local instance.
		target.forceAddEffect(BogrotMechanics.instance(duration, amplifier), null);
	}
}
