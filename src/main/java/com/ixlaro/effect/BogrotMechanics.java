/*
 * Central numbers and helpers for bog rot: which entities count as affected or show its visuals,
 * how instances are built, and how often and how hard it hits. BogrotEffect calls
 * damageIntervalTicks and tickDamage each time it schedules or lands a hit.
 * remainingScheduledDamage combines the same two to estimate what an instance can still deal.
 */
package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;
import com.ixlaro.entity.OgreLord;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Shared rules for bog rot damage and visuals. */
public final class BogrotMechanics {
	public static final float DAMAGE_PER_TICK = 2.0f;
	public static final float OGRE_DAMAGE_MULTIPLIER = 1.15f;
	public static final float PLAYER_DAMAGE_MULTIPLIER = 0.5f;
	public static final float OGRE_KING_DAMAGE_MULTIPLIER = 1.5f;
	/**
	 * Entity types in the ixlaro:ogres tag receive the ogre multiplier in tickDamage.
	 */
	private static final TagKey<EntityType<?>> OGRES = TagKey.create(Registries.ENTITY_TYPE,
		ResourceLocation.fromNamespaceAndPath("ixlaro", "ogres"));

	private BogrotMechanics() {}

	/**
	 * Entity types in this tag report visuals from showsVisuals even when they do not have the
	 * effect.
	 */
	private static final TagKey<EntityType<?>> AMBIENT = TagKey.create(
		Registries.ENTITY_TYPE,
		ResourceLocation.fromNamespaceAndPath("ixlaro", "bogrot_ambient"));

	public static boolean isAffected(LivingEntity entity) {
		return entity.hasEffect(ModMobEffects.BOGROT);
	}

	public static boolean showsVisuals(LivingEntity entity) {
		MobEffectInstance effect = entity.getEffect(ModMobEffects.BOGROT);
		// A zero duration does not count here. An infinite instance reports -1, which also fails
		// this test, so it relies on the tag instead.
		return (effect != null && effect.getDuration() > 0)
			|| entity.getType().is(AMBIENT);
	}

	public static MobEffectInstance standard(int durationTicks) {
		return instance(durationTicks, 0);
	}

	public static MobEffectInstance naturalBite() {
		// 45 seconds at 20 ticks per second gives 900 ticks. Amplifier 1 makes it hit every 80
		// ticks.
		return instance(45 * 20, 1);
	}

	public static MobEffectInstance instance(int durationTicks, int amplifier) {
		// The flags are: ambient false, particles visible, icon shown.
		return new MobEffectInstance(ModMobEffects.BOGROT, durationTicks, amplifier, false, true, true);
	}

	/** Ticks between rot hits; stronger rot hits more often. */
	public static int damageIntervalTicks(int amplifier) {
		// Any amplifier of 1 or more gives 80 ticks; 0 and negative values give 100.
		return amplifier >= 1 ? 80 : 100;
	}

	public static float tickDamage(LivingEntity entity) {
		// Checked in order: an OgreLord gets 3.0, a player gets 1.0, a type in the ogres tag gets
		// 2.3, and anything else gets 2.0. An OgreLord that is also in the ogres tag still gets
		// 3.0.
		if (entity instanceof OgreLord) {
			return DAMAGE_PER_TICK * OGRE_KING_DAMAGE_MULTIPLIER;
		}
		if (entity instanceof Player) {
			return DAMAGE_PER_TICK * PLAYER_DAMAGE_MULTIPLIER;
		}
		return DAMAGE_PER_TICK * (entity.getType().is(OGRES) ? OGRE_DAMAGE_MULTIPLIER : 1.0f);
	}

	/**
	 * Rot damage that can still occur for an effect instance. Partial intervals
	 * are dropped, so negative (infinite) durations report zero.
	 */
	public static float remainingScheduledDamage(MobEffectInstance effect, LivingEntity entity) {
		// Integer division drops partial intervals. For example, 900 ticks at amplifier 1 gives
		// 900 / 80 = 11 hits, or 22.0 damage on a plain mob.
		return (effect.getDuration() / damageIntervalTicks(effect.getAmplifier()))
			* tickDamage(entity);
	}
}
