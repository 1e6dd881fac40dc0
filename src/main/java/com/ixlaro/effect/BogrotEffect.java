/*
 * Implements bog rot as a harmful effect that cuts movement and attack speed by 10 percent each
 * and uses the mod's own particle. onEffectStarted sets the first damage deadline. applyEffectTick
 * then runs every server tick, deals magic damage once the deadline passes and schedules the next
 * one. The interval and damage amounts come from BogrotMechanics. For example, amplifier 1 started
 * at game time 1000 hits at 1080, then 1160.
 */
package com.ixlaro.effect;

import com.ixlaro.ModParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Bog rot deals damage on its own schedule, kept as the next damage tick in
 * the entity's persistent data, instead of relying on the remaining duration.
 * Higher amplifiers shorten the interval between hits.
 */
public final class BogrotEffect extends MobEffect {
	/**
	 * The key holds an absolute game time. A value of 0, which getLong returns when the key is
	 * absent, means no deadline has been set yet.
	 */
	private static final String NEXT_DAMAGE_TICK = "ixlaro.bogrot_next_damage_tick";
	public BogrotEffect() {
		super(MobEffectCategory.HARMFUL, 0x536b2f);
		// ADD_MULTIPLIED_TOTAL scales the final value by 1 - 0.10, so a movement speed of 0.25
		// becomes 0.225.
		addAttributeModifier(Attributes.MOVEMENT_SPEED, id("bogrot_movement"), -0.10,
			AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
		addAttributeModifier(Attributes.ATTACK_SPEED, id("bogrot_attack"), -0.10,
			AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
	}
	@Override
	public ParticleOptions createParticleOptions(MobEffectInstance effect) {
		return ModParticles.BOGROT_MOTE.get();
	}
	@Override
	public boolean shouldApplyEffectTickThisTick(int remainingTicks, int amplifier) {
		// Runs every tick because the real timing check is made against the stored deadline inside
		// applyEffectTick.
		return true;
	}
	@Override
	public boolean applyEffectTick(LivingEntity target, int amplifier) {
		if (target.level().isClientSide()) {
			return true;
		}
		long now = target.level().getGameTime();
		long next = target.getPersistentData().getLong(NEXT_DAMAGE_TICK);
		// With no stored deadline, this only schedules the first hit, so damage waits a full
		// interval instead of landing at once.
		if (next == 0L) {
			target.getPersistentData().putLong(NEXT_DAMAGE_TICK,
				now + BogrotMechanics.damageIntervalTicks(amplifier));
		} else if (now >= next) {
			target.hurt(target.damageSources().magic(), BogrotMechanics.tickDamage(target));
			target.getPersistentData().putLong(NEXT_DAMAGE_TICK,
				now + BogrotMechanics.damageIntervalTicks(amplifier));
		}
		return true;
	}
	@Override
	public void onEffectStarted(LivingEntity target, int amplifier) {
		super.onEffectStarted(target, amplifier);
		// Overwrites any deadline left in persistent data by an earlier infliction, since the key
		// is never cleared; a stale past value would otherwise cause an immediate hit.
		target.getPersistentData().putLong(NEXT_DAMAGE_TICK,
			target.level().getGameTime() + BogrotMechanics.damageIntervalTicks(amplifier));
	}
	private static ResourceLocation id(String path) {
		return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
	}
}
