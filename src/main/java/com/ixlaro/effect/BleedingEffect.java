/*
 * Defines a harmful mob effect that damages its bearer on a fixed 40-tick rhythm, with the amount
 * taken from the Severity tier given at construction. The damage uses the wither damage type. It
 * is credited to the entity whose UUID is stored under IxlaRoBleedSource in the bearer's
 * persistent data, provided that entity is living, still alive and not the bearer itself.
 */
package com.ixlaro.effect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public final class BleedingEffect extends MobEffect {
	public static final int DAMAGE_INTERVAL_TICKS = 40;

	private final Severity severity;

	public BleedingEffect(Severity severity) {
		super(MobEffectCategory.HARMFUL, 0xb31217);
		this.severity = severity;
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int remainingTicks, int amplifier) {
		// Keyed on the remaining duration, so timing depends on the starting duration: a 330-tick
		// bleed first hits at 320 remaining. A negative (infinite) duration never matches, so such
		// an instance deals no damage here.
		return remainingTicks % DAMAGE_INTERVAL_TICKS == 0;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		Level level = entity.level();
		if (level instanceof ServerLevel serverLevel) {
			DamageSource damageSource = entity.damageSources().wither();
			// Credit the damage to whoever inflicted the bleed, if still alive.
			if (entity.getPersistentData().hasUUID("IxlaRoBleedSource")) {
				Entity source =
					serverLevel.getEntity(entity.getPersistentData().getUUID("IxlaRoBleedSource"));
				if (source instanceof LivingEntity living && living.isAlive() && living != entity) {
					// Keeps the wither damage type but sets no direct entity and makes the living
					// source the causing entity, so the hit is attributed to it.
					damageSource = new DamageSource(damageSource.typeHolder(), null, living);
				}
			}
			entity.hurt(damageSource, severity.damagePerTick);
		}
		// Returns true so the effect stays active after this tick.
		return true;
	}

	/**
	 * Per-tier numbers for bleeding. Only damagePerTick is read in this class, while
	 * durationTicks, hungerAmplifier and healingReduction are exposed for other code.
	 */
	public enum Severity {
		LESSER(0.5f, 320, 0, 0.0f),
		NORMAL(1.0f, 320, 1, 0.25f),
		GREATER(1.2f, 400, 2, 0.5f);

		public final float damagePerTick;
		public final int durationTicks;
		public final int hungerAmplifier;
		public final float healingReduction;

		Severity(
			float damagePerTick,
			int durationTicks,
			int hungerAmplifier,
			float healingReduction
		) {
			this.damagePerTick = damagePerTick;
			this.durationTicks = durationTicks;
			this.hungerAmplifier = hungerAmplifier;
			this.healingReduction = healingReduction;
		}
	}
}
