/*
 * Event handlers for the mod's combat effects. They stop bleeding from applying to bleed-immune
 * entities and poison from applying to entities with poison resistance. They also scale healing
 * down by CombatEffects.healingMultiplier and force crippled players out of sprinting.
 */
package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class CombatEffectEvents {
	private CombatEffectEvents() {
	}

	public static void onEffectApplicable(MobEffectEvent.Applicable event) {
		/// Bleed-immune entities can't receive any tier of bleeding.
		Holder<MobEffect> effect = event.getEffectInstance().getEffect();
		// Covers all three bleeding tiers. Both checks in this handler only ever set DO_NOT_APPLY,
		// so neither one can undo the other.
		if ((effect.is(ModMobEffects.LESSER_BLEEDING) || effect.is(ModMobEffects.BLEEDING) || effect.is(ModMobEffects.GREATER_BLEEDING))
			&& CombatEffects.isBleedImmune(event.getEntity()))
			event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);

		/// Poison resistance blocks poison from being applied.
		if (effect.is(MobEffects.POISON) && event.getEntity().hasEffect(ModMobEffects.POISON_RESISTANCE))
			event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
	}

	public static void onLivingHeal(LivingHealEvent event) {
		float multiplier = CombatEffects.healingMultiplier(event.getEntity());
		// Multipliers of 1 or more leave healing unchanged, so this can only reduce it. For
		// example, a multiplier of 0.75 turns 4.0 healing into 3.0.
		if (multiplier < 1.0f)
			event.setAmount(event.getAmount() * multiplier);
	}

	/**
	 * Runs after every player tick, so sprinting is cleared again each tick while the player is
	 * crippled, even if they start sprinting again.
	 */
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		/// Crippled players can't keep sprinting.
		if (player.hasEffect(ModMobEffects.CRIPPLED) && player.isSprinting())
			player.setSprinting(false);
	}
}
