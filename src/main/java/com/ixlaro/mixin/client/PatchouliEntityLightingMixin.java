/*
 * Wraps each call of the target class's static renderEntity in two lighting switches. One
 * injection runs on entry and the other before each return, so the entity is drawn under inventory
 * entity lighting and the GUI goes back to 3D item lighting afterwards. Both injections name the
 * target by string with remap = false, so they match its plain names.
 */
package com.ixlaro.mixin.client;

import com.mojang.blaze3d.platform.Lighting;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// While Patchouli's PageEntity renders a book entity, switch to vanilla's inventory entity lighting,
// then restore the 3D item lighting once renderEntity returns.
@Pseudo
@Mixin(targets = "vazkii.patchouli.client.book.page.PageEntity", remap = false)
public abstract class PatchouliEntityLightingMixin {

    /**
     * The handler's parameters must match renderEntity's parameter list exactly, followed by
     * CallbackInfo, or the injection cannot bind.
     */
    @Inject(method = "renderEntity", at = @At("HEAD"), remap = false)
    private static void ixlaro$useInventoryEntityLighting(GuiGraphics graphics, Entity entity, float x, float y, float rotation, float renderScale, float offset, CallbackInfo callbackInfo) {
        Lighting.setupForEntityInInventory();
    }

    @Inject(method = "renderEntity", at = @At("RETURN"), remap = false)
    private static void ixlaro$restoreItemLighting(GuiGraphics graphics, Entity entity, float x, float y, float rotation, float renderScale, float offset, CallbackInfo callbackInfo) {
        // RETURN fires before every return instruction, so an early return also restores lighting;
        // an exception thrown inside renderEntity skips this.
        Lighting.setupFor3DItems();
    }
}
