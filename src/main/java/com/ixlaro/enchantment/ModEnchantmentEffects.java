package com.ixlaro.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

/**
 * What the mod's enchantment levels come to. The handlers read a level here and turn it into
 * numbers with the Heavy Throw formulas.
 */
public final class ModEnchantmentEffects {
    private ModEnchantmentEffects() {
    }

    /** The stack's level of the enchantment; 0 when the registries hold no such enchantment. */
    public static int level(Level level, ItemStack stack, ResourceKey<Enchantment> enchantment) {
        return level.registryAccess().lookup(Registries.ENCHANTMENT)
                .flatMap(lookup -> lookup.get(enchantment))
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
                .orElse(0);
    }

    /** Horizontal push given to the struck target: 0.5 blocks per tick for each level. */
    public static double heavyThrowKnockback(int level) {
        return 0.5D * level;
    }

    /** The thrown spear hits 25% harder for each level. */
    public static float heavyThrowDamage(float baseDamage, int level) {
        return baseDamage * (1.0F + 0.25F * level);
    }

    /** The heavier throw flies 10% slower for each level, never below half speed. */
    public static float heavyThrowSpeed(float baseSpeed, int level) {
        return baseSpeed * Math.max(0.5F, 1.0F - 0.1F * level);
    }
}
