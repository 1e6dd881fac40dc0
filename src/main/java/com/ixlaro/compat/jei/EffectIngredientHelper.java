/*
 * Tells JEI how to name, identify and copy effect ingredients; every identifier comes from the
 * effect's registry id, so two ingredients for the same effect count as the same entry.
 */
package com.ixlaro.compat.jei;

import mezz.jei.api.ingredients.IIngredientHelper;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.subtypes.UidContext;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

final class EffectIngredientHelper implements IIngredientHelper<EffectIngredient> {
    @Override
    public IIngredientType<EffectIngredient> getIngredientType() {
        return EffectIngredient.TYPE;
    }

    @Override
    public String getDisplayName(EffectIngredient ingredient) {
        // Resolves the translated name to a plain string, dropping any styling.
        return ingredient.effect().value().getDisplayName().getString();
    }

    @Override
    public String getUniqueId(EffectIngredient ingredient, UidContext context) {
        return ingredient.id().toString();
    }

    @Override
    public Object getUid(EffectIngredient ingredient, UidContext context) {
        // Same string as getUniqueId, and the context is ignored, so every UID context identifies
        // an effect alike.
        return ingredient.id().toString();
    }

    @Override
    public ResourceLocation getResourceLocation(EffectIngredient ingredient) {
        return ingredient.id();
    }

    @Override
    public EffectIngredient copyIngredient(EffectIngredient ingredient) {
        // Hands back the same instance instead of a copy; the record's only field is final.
        return ingredient;
    }

    @Override
    public String getErrorInfo(@Nullable EffectIngredient ingredient) {
        // Uses fixed text for null, since id() cannot be called on it.
        return ingredient == null ? "null effect" : ingredient.id().toString();
    }
}
