/*
 * Wraps a registered mob effect holder as a JEI ingredient type, with a codec that reads and
 * writes the ingredient by its registry id.
 */
package com.ixlaro.compat.jei;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import mezz.jei.api.ingredients.IIngredientType;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;

record EffectIngredient(Holder<MobEffect> effect) {
    static final IIngredientType<EffectIngredient> TYPE = () -> EffectIngredient.class;
    /**
     * Decoding looks the id up in the mob effect registry and yields an error result naming the id
     * when it is unknown; encoding goes back through id().
     */
    static final Codec<EffectIngredient> CODEC = ResourceLocation.CODEC.comapFlatMap(id -> BuiltInRegistries.MOB_EFFECT
            .getHolder(id)
            .map(holder -> DataResult.<EffectIngredient>success(new EffectIngredient(holder)))
            .orElseGet(() -> DataResult.error(() -> "Unknown mob effect " + id)), EffectIngredient::id);

    ResourceLocation id() {
        // Throws when the holder carries no registry key, so ingredients must be built from
        // registry holders.
        return this.effect.unwrapKey().map(ResourceKey::location).orElseThrow();
    }
}
