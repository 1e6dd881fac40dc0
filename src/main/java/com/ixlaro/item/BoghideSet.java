/*
 * Holds the Boghide set's tuning values and the equipment and location checks that the event
 * handlers read. All durations are in game ticks.
 */
package com.ixlaro.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

public final class BoghideSet {
    public static final int LEAP_COOLDOWN_TICKS = 200;
    /**
     * Wearing all four pieces cuts the boots' leap cooldown from 200 to 160 ticks.
     */
    public static final int FULL_SET_LEAP_COOLDOWN_TICKS = 160;
    public static final int AMBUSH_EFFECT_TICKS = 60;
    /**
     * For example, 10 incoming damage becomes 9.
     */
    public static final float MARSH_DAMAGE_MULTIPLIER = 0.90F;
    public static final int AMBUSH_MARK_TICKS = 80;
    /**
     * This multiplier applies only to hits from the player who placed the mark.
     */
    public static final float AMBUSH_DAMAGE_MULTIPLIER = 1.25F;
    private static final TagKey<Item> BOGHIDE_ARMOR = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "boghide_armor")
    );

    private BoghideSet() {
    }

    /**
     * Every armor slot must hold an item tagged ixlaro:boghide_armor. Any tagged item
     * counts for any slot.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(BOGHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.CHEST).is(BOGHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.LEGS).is(BOGHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.FEET).is(BOGHIDE_ARMOR);
    }

    public static boolean inMarsh(LivingEntity entity) {
        // Being in water or standing on mud counts as marsh anywhere, before the biome is checked.
        if (entity.isInWater() || entity.getBlockStateOn().is(Blocks.MUD)) {
            return true;
        }
        // The biome is sampled at the entity's block position. Only Swamp and Mangrove Swamp
        // qualify.
        var biome = entity.level().getBiome(entity.blockPosition());
        return biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP);
    }

    public static int leapCooldownTicks(LivingEntity entity) {
        return hasFullSet(entity) ? FULL_SET_LEAP_COOLDOWN_TICKS : LEAP_COOLDOWN_TICKS;
    }
}
