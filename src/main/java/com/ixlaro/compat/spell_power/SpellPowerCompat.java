/*
 * Gives selected mod entities a base value for the spell_power resistance.generic attribute, but
 * only when that mod is loaded. registerIfPresent adds onEntityJoinLevel to the NeoForge event
 * bus. Each time a living entity joins a server level, that handler looks up its type in a table
 * built on first use and resolves the attribute holder once. It then sets the entity's base value.
 * Both lookups are cached in static fields after the first join and are reused for every later
 * entity.
 */
package com.ixlaro.compat.spell_power;

import com.ixlaro.IxlaRo;
import com.ixlaro.ModEntities;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Optional compatibility with Spell Power's magic resistance. Values are
 * applied whenever an entity joins a level.
 */
public final class SpellPowerCompat {
	private static final String MOD_ID = "spell_power";
	private static final ResourceLocation RESISTANCE =
		ResourceLocation.fromNamespaceAndPath(MOD_ID, "resistance.generic");

	// Base magic resistance per entity type.
	private static Map<EntityType<? extends LivingEntity>, Double> resistances;
	private static Holder<Attribute> attribute;
	/**
	 * Set as soon as the lookup first runs, so a missing attribute is searched for and warned
	 * about once rather than on every join. In that case attribute stays null from then on.
	 */
	private static boolean attributeLookedUp;

	private SpellPowerCompat() {}

	/**
	 * When spell_power is absent, no listener is added and nothing else in this class ever runs.
	 */
	public static void registerIfPresent() {
		if (ModList.get().isLoaded(MOD_ID)) {
			NeoForge.EVENT_BUS.addListener(SpellPowerCompat::onEntityJoinLevel);
			IxlaRo.LOGGER.info(
				"Enabling optional Spell Power magic resistance compatibility");
		}
	}

	private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
		// Client copies of entities are skipped, so the base value is only set on the server.
		if (event.getLevel().isClientSide()) return;
		if (!(event.getEntity() instanceof LivingEntity living)) return;

		Double value = resistances().get(living.getType());
		Holder<Attribute> resistance = attribute();
		// Entity types missing from the table, or a failed attribute lookup, leave the entity
		// untouched. An entity that lacks this attribute instance is skipped just below.
		if (value == null || resistance == null) return;
		AttributeInstance instance = living.getAttribute(resistance);
		if (instance != null) {
			// This sets the base value, not a modifier, so a later join writes the same number
			// again instead of stacking. For example, an ogre mage ends at base 14.0 no matter how
			// often it is loaded.
			instance.setBaseValue(value);
		}
	}

	private static Map<EntityType<? extends LivingEntity>, Double> resistances() {
		// Built on first use, so the ModEntities get() calls run at the first join rather than
		// when this class loads. Map.of throws if two entries resolve to the same entity type.
		if (resistances == null) {
			resistances = Map.of(
				ModEntities.BOG_TOAD.get(), 3.0,
				ModEntities.OGRE_GRUNT.get(), 4.0,
				ModEntities.OGRE_ARCHER.get(), 3.0,
				ModEntities.OGRE_MERCHANT.get(), 3.0,
				ModEntities.OGRE_GUARD.get(), 6.0,
				ModEntities.OGRE_GRUNT_CAPTAIN.get(), 8.0,
				ModEntities.OGRE_BRUTE.get(), 8.0,
				ModEntities.OGRE_MAGE.get(), 14.0,
				ModEntities.OGRE_LORD.get(), 16.0
			);
		}
		return resistances;
	}

	private static Holder<Attribute> attribute() {
		if (!attributeLookedUp) {
			attributeLookedUp = true;
			Optional<Holder.Reference<Attribute>> found =
				BuiltInRegistries.ATTRIBUTE.getHolder(
					ResourceKey.create(Registries.ATTRIBUTE, RESISTANCE));
			if (found.isPresent()) {
				attribute = found.get();
			} else {
				IxlaRo.LOGGER.warn(
					"Spell Power attribute {} is unavailable; skipping it", RESISTANCE);
			}
		}
		return attribute;
	}
}
