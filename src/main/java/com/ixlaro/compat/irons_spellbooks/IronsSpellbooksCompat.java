/*
 * When the other mod is loaded, sets base values of its magic-resistance attributes on chosen
 * entities as they join a server-side level. Two lazily built immutable maps back this:
 * per-entity-type profiles of attribute id to base value, and those ids resolved to attribute
 * registry holders by walking the profiles. Ids the registry lacks are logged and left out.
 * Entities whose type has no profile, or that lack a given attribute instance, are left unchanged.
 */
package com.ixlaro.compat.irons_spellbooks;

import com.ixlaro.IxlaRo;
import com.ixlaro.ModEntities;

import java.util.LinkedHashMap;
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
 * Optional bridge for Iron's Spells 'n Spellbooks' public magic-resistance
 * attributes. The attributes are looked up by id, so nothing is registered
 * unless ModList confirms that the mod is present.
 */
public final class IronsSpellbooksCompat {
    /**
     * Every attribute id below is built in this namespace by id().
     */
    private static final String MOD_ID = "irons_spellbooks";
    private static final ResourceLocation SPELL_RESIST = id("spell_resist");
    private static final ResourceLocation FIRE_RESIST = id("fire_magic_resist");
    private static final ResourceLocation ENDER_RESIST = id("ender_magic_resist");
    private static final ResourceLocation BLOOD_RESIST = id("blood_magic_resist");
    private static final ResourceLocation EVOCATION_RESIST = id("evocation_magic_resist");
    private static final ResourceLocation NATURE_RESIST = id("nature_magic_resist");
    private static final ResourceLocation ELDRITCH_RESIST = id("eldritch_magic_resist");

    /**
     * Both maps stay null until the first qualifying entity joins. ModEntities entries and the
     * attribute registry are therefore read only then, not when the class loads.
     */
    private static Map<EntityType<? extends LivingEntity>, Map<ResourceLocation, Double>> profiles;
    private static Map<ResourceLocation, Holder<Attribute>> attributes;

    private IronsSpellbooksCompat() {
    }

    /**
     * If the mod is absent, no listener is added, so neither map is ever built.
     */
    public static void registerIfPresent() {
        if (!ModList.get().isLoaded(MOD_ID)) return;
        NeoForge.EVENT_BUS.addListener(IronsSpellbooksCompat::onEntityJoinLevel);
        IxlaRo.LOGGER.info("Enabling optional Iron's Spells 'n Spellbooks resistance compatibility");
    }

    /**
     * Client-side joins and non-living entities are ignored. For profiled types, setBaseValue
     * overwrites the base value each time the event fires for that entity.
     */
    private static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide()
                || !(event.getEntity() instanceof LivingEntity livingEntity)) {
            return;
        }

        Map<ResourceLocation, Double> profile = profiles().get(livingEntity.getType());
        if (profile == null) return;

        Map<ResourceLocation, Holder<Attribute>> resolvedAttributes = attributes();
        profile.forEach((attributeId, value) -> {
            Holder<Attribute> attribute = resolvedAttributes.get(attributeId);
            // Ids that failed to resolve are absent from the resolved map and are skipped here.
            if (attribute == null) return;
            AttributeInstance instance = livingEntity.getAttribute(attribute);
            if (instance != null) instance.setBaseValue(value);
        });
    }

    /**
     * Values are absolute base values, not bonuses. OGRE_MAGE's fire entry is the only value below
     * 1.0.
     */
    private static Map<EntityType<? extends LivingEntity>, Map<ResourceLocation, Double>> profiles() {
        if (profiles == null) {
            Map<EntityType<? extends LivingEntity>, Map<ResourceLocation, Double>> values =
                    new LinkedHashMap<>();
            values.put(ModEntities.BOG_TOAD.get(), profile(SPELL_RESIST, 1.10D));
            values.put(ModEntities.OGRE_GRUNT.get(), profile(NATURE_RESIST, 1.15D));
            values.put(ModEntities.OGRE_ARCHER.get(), profile(NATURE_RESIST, 1.10D));
            values.put(ModEntities.OGRE_GUARD.get(), profile(NATURE_RESIST, 1.15D, EVOCATION_RESIST, 1.10D));
            values.put(ModEntities.OGRE_GRUNT_CAPTAIN.get(),
                    profile(NATURE_RESIST, 1.20D, EVOCATION_RESIST, 1.15D, BLOOD_RESIST, 1.10D));
            values.put(ModEntities.OGRE_BRUTE.get(),
                    profile(SPELL_RESIST, 1.10D, NATURE_RESIST, 1.15D, BLOOD_RESIST, 1.10D));
            values.put(ModEntities.OGRE_MAGE.get(), profile(
                    NATURE_RESIST, 1.40D,
                    ELDRITCH_RESIST, 1.25D,
                    EVOCATION_RESIST, 1.20D,
                    BLOOD_RESIST, 1.15D,
                    FIRE_RESIST, 0.90D));
            values.put(ModEntities.OGRE_MERCHANT.get(), profile(NATURE_RESIST, 1.10D));
            values.put(ModEntities.OGRE_LORD.get(), profile(
                    SPELL_RESIST, 1.15D,
                    NATURE_RESIST, 1.30D,
                    ELDRITCH_RESIST, 1.25D,
                    EVOCATION_RESIST, 1.20D,
                    BLOOD_RESIST, 1.15D,
                    ENDER_RESIST, 1.10D));
            // Map.copyOf drops the LinkedHashMap ordering. That is harmless because lookups go by
            // entity type.
            profiles = Map.copyOf(values);
        }
        return profiles;
    }

    /**
     * Builds the union of ids used across all profiles. containsKey skips ids already resolved, so
     * NATURE_RESIST, which appears in eight profiles, is resolved once.
     */
    private static Map<ResourceLocation, Holder<Attribute>> attributes() {
        if (attributes == null) {
            Map<ResourceLocation, Holder<Attribute>> resolved = new LinkedHashMap<>();
            for (Map<ResourceLocation, Double> profile : profiles().values()) {
                for (ResourceLocation attributeId : profile.keySet()) {
                    if (resolved.containsKey(attributeId)) continue;
                    Optional<Holder.Reference<Attribute>> attribute = BuiltInRegistries.ATTRIBUTE.getHolder(
                            ResourceKey.create(Registries.ATTRIBUTE, attributeId));
                    if (attribute.isPresent()) {
                        resolved.put(attributeId, attribute.get());
                    } else {
                        IxlaRo.LOGGER.warn(
                                "Iron's Spells attribute {} is unavailable; skipping it", attributeId);
                    }
                }
            }
            attributes = Map.copyOf(resolved);
        }
        return attributes;
    }

    /**
     * Takes alternating id and Double arguments. An odd count throws
     * ArrayIndexOutOfBoundsException, a wrong type throws ClassCastException, and a repeated id
     * keeps the later value. Literals such as 1.10D autobox to Double, which satisfies the cast.
     */
    private static Map<ResourceLocation, Double> profile(Object... entries) {
        Map<ResourceLocation, Double> profile = new LinkedHashMap<>();
        for (int index = 0; index < entries.length; index += 2) {
            profile.put((ResourceLocation) entries[index], (Double) entries[index + 1]);
        }
        return Map.copyOf(profile);
    }

    /**
     * For example, "spell_resist" becomes irons_spellbooks:spell_resist.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
