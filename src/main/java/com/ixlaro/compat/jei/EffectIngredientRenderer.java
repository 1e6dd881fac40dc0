/*
 * Draws effect ingredients in JEI as the effect's icon sprite from the client's mob effect texture
 * atlas, and builds a two-line tooltip of coloured name and gray description.
 */
package com.ixlaro.compat.jei;

import java.util.List;

import mezz.jei.api.ingredients.IIngredientRenderer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.TooltipFlag;

final class EffectIngredientRenderer implements IIngredientRenderer<EffectIngredient> {
    @Override
    public void render(GuiGraphics guiGraphics, EffectIngredient ingredient) {
        TextureAtlasSprite icon = Minecraft.getInstance().getMobEffectTextures().get(ingredient.effect());
        // Draws the sprite at the slot origin with blit offset 0, scaled to fill the 16 by 16
        // ingredient area.
        guiGraphics.blit(0, 0, 0, 16, 16, icon);
    }

    @Override
    public List<Component> getTooltip(EffectIngredient ingredient, TooltipFlag tooltipFlag) {
        MobEffect effect = ingredient.effect().value();
        // Colours the name by the effect category's tooltip formatting, copying first so the
        // component returned by getDisplayName is left unstyled.
        Component name = effect.getDisplayName().copy().withStyle(effect.getCategory().getTooltipFormatting());
        // Description text comes from the plugin and is copied before being greyed.
        Component description = IxlaRoJeiPlugin.effectDescription(ingredient).copy()
                .withStyle(ChatFormatting.GRAY);
        return List.of(name, description);
    }
}
