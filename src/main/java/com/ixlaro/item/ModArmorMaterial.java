package com.ixlaro.item;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * {@link ArmorMaterial} whose repair Ingredient is supplied as a lambda and resolved at {@code .get()}.
 */
public record ModArmorMaterial(
        String name,
        int helmet,
        int chestplate,
        int leggings,
        int boots,
        int enchantmentValue,
        SoundEvent sound,
        Supplier<Ingredient> repair,
        float toughness,
        float knockbackResistance) implements ArmorMaterial {

    /** Per-slot base durability, indexed by {@link ArmorItem.Type} ordinal. */
    private static final int[] BASE_DURABILITY = {11, 16, 15, 13};

    /**
     * All four slots get the same defense value.
     */
    public static ModArmorMaterial uniform(
            String name, int defense, int enchantmentValue, SoundEvent sound,
            Supplier<Ingredient> repair, float toughness, float knockbackResistance) {
        return new ModArmorMaterial(name, defense, defense, defense, defense,
                enchantmentValue, sound, repair, toughness, knockbackResistance);
    }

    @Override
    public int m_266425_(ArmorItem.Type slot) {
        // The multiplier is fixed at 15 whatever the record holds. For example, ordinal 0 gives 11
        // * 15 = 165 and ordinal 1 gives 16 * 15 = 240. The array order must follow the
        // ArmorItem.Type order.
        return BASE_DURABILITY[slot.ordinal()] * 15;
    }

    @Override
    public int m_7366_(ArmorItem.Type slot) {
        // This has no default branch, so adding a constant to ArmorItem.Type breaks the switch.
        return switch (slot) {
            case HELMET -> helmet;
            case CHESTPLATE -> chestplate;
            case LEGGINGS -> leggings;
            case BOOTS -> boots;
        };
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return sound;
    }

    @Override
    public Ingredient m_6230_() {
        // The supplier is invoked on every call; its result is not stored.
        return repair.get();
    }

    @Override
    public String m_6082_() {
        // The name always gets the "ixlaro:" prefix.
        return "ixlaro:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }

    /** Base durability of a slot scaled by the given multiplier. */
    public static int durability(ArmorItem.Type slot, int multiplier) {
        // For example, a multiplier of 33 for ordinal 0 gives 11 * 33 = 363.
        return BASE_DURABILITY[slot.ordinal()] * multiplier;
    }
}
