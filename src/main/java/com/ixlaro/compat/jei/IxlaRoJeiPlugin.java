package com.ixlaro.compat.jei;

import com.ixlaro.ContentDisplayOrder;
import com.ixlaro.ModMobEffects;

import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IModIngredientRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * JEI finds this class by its annotation and only when JEI is installed, so nothing else in the
 * mod refers to it and the JEI classes are never loaded without JEI.
 */
@JeiPlugin
public final class IxlaRoJeiPlugin implements IModPlugin {
    private static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("ixlaro", "jei_plugin");

    @Override
    public ResourceLocation getPluginUid() {
        return UID;
    }

    /**
     * Every effect the mod registers becomes one ingredient, in registration order, so the
     * effects can be looked up in JEI like items.
     */
    @Override
    public void registerIngredients(IModIngredientRegistration registration) {
        List<EffectIngredient> effects = ModMobEffects.MOB_EFFECTS.getEntries().stream()
                .map(EffectIngredient::new)
                .toList();
        registration.register(EffectIngredient.TYPE, effects, new EffectIngredientHelper(),
                new EffectIngredientRenderer(), EffectIngredient.CODEC);
    }

    /**
     * The mod's items in display order, artifacts included and the creative destroyer left out.
     */
    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        registration.addExtraItemStacks(ContentDisplayOrder.jeiItems());
    }

    /**
     * Each effect's description is a lang entry beside its name: effect.ixlaro.<id>.description.
     */
    static Component effectDescription(EffectIngredient ingredient) {
        return Component.translatable(ingredient.effect().value().getDescriptionId() + ".description");
    }
}
