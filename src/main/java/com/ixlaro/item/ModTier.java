package com.ixlaro.item;

import java.util.function.Supplier;

import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * {@link Tier} whose repair Ingredient is supplied as a lambda and resolved at {@code .get()}.
 */
public record ModTier(
        int level,
        int uses,
        float speed,
        float attackDamageBonus,
        int enchantmentValue,
        Supplier<Ingredient> repair) implements Tier {

    /**
     * Each accessor simply returns one record component unchanged.
     */
    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return attackDamageBonus;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        // The supplier runs on every call, so the Ingredient is built when it is asked for rather
        // than when the record is constructed.
        return repair.get();
    }
}
