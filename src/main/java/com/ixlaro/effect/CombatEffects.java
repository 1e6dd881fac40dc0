package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Applies the mod's combat effects (bleeding tiers, Dazed, Crippled) and answers the rules that
 * depend on them.
 */
public final class CombatEffects {
	/** Entity types that never bleed, e.g. skeletons and golems. */
	public static final TagKey<EntityType<?>> BLEED_IMMUNE =
		TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ixlaro", "bleed_immune"));

	/** Read by BleedingEffect to credit the bleed damage to whoever inflicted it. */
	private static final String BLEED_SOURCE_TAG = "IxlaRoBleedSource";

	private CombatEffects() {
	}

	public static boolean isBleedImmune(LivingEntity entity) {
		return entity.getType().is(BLEED_IMMUNE);
	}

	/**
	 * The strongest bleeding tier on the entity sets the reduction: NORMAL gives 0.75, GREATER 0.5,
	 * LESSER or no bleeding 1.
	 */
	public static float healingMultiplier(LivingEntity entity) {
		float reduction = 0.0f;
		for (BleedingEffect.Severity severity : BleedingEffect.Severity.values()) {
			if (entity.hasEffect(bleeding(severity)))
				reduction = Math.max(reduction, severity.healingReduction);
		}
		return 1.0f - reduction;
	}

	public static void applyDazed(LivingEntity target, int ticks, LivingEntity source) {
		target.addEffect(new MobEffectInstance(ModMobEffects.DAZED, ticks, 0), source);
	}

	public static void applyCrippled(LivingEntity target, int ticks, LivingEntity source) {
		target.addEffect(new MobEffectInstance(ModMobEffects.CRIPPLED, ticks, 0), source);
	}

	/**
	 * Bleeding of the tier for its full duration, with Hunger at the tier's amplifier. Nothing
	 * happens when the bleed is refused (a bleed-immune target, or a longer bleed of that tier
	 * already running).
	 */
	public static void applyBleeding(LivingEntity target, BleedingEffect.Severity severity, LivingEntity source) {
		if (!target.addEffect(new MobEffectInstance(bleeding(severity), severity.durationTicks, 0), source))
			return;
		target.addEffect(new MobEffectInstance(MobEffects.HUNGER, severity.durationTicks, severity.hungerAmplifier), source);
		if (source != null)
			target.getPersistentData().putUUID(BLEED_SOURCE_TAG, source.getUUID());
	}

	private static Holder<MobEffect> bleeding(BleedingEffect.Severity severity) {
		return switch (severity) {
			case LESSER -> ModMobEffects.LESSER_BLEEDING;
			case NORMAL -> ModMobEffects.BLEEDING;
			case GREATER -> ModMobEffects.GREATER_BLEEDING;
		};
	}
}
