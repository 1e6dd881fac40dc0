package com.ixlaro.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * The mod's enchantments. They are data (data/ixlaro/enchantment/*.json); these keys find them in
 * the level's registries, and the item handlers give each its effect.
 */
public final class ModEnchantments {
    private ModEnchantments() {
    }

    /** Bogfang blade: Bogrot spreads from the struck mob to those around it. */
    public static final ResourceKey<Enchantment> BOGBURST = key("bogburst");
    /** Axes: the whole connected trunk falls with one log. */
    public static final ResourceKey<Enchantment> TIMBER = key("timber");
    /** Hunter's spear: a slower, harder throw that knocks the target back. */
    public static final ResourceKey<Enchantment> HEAVY_THROW = key("heavy_throw");
    /** Hunter's spear: worse bleeding with each level. */
    public static final ResourceKey<Enchantment> BARBED = key("barbed");
    /** Candle helmet: a brighter flame. */
    public static final ResourceKey<Enchantment> BRIGHTWICK = key("brightwick");
    /** Ogre hookblade only. */
    public static final ResourceKey<Enchantment> TYRANT = key("tyrant");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.fromNamespaceAndPath("ixlaro", name));
    }
}
