package com.ixlaro.client;

import com.ixlaro.menu.MudsnoutBoarMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The boar's saddle menu: each of the boar's slots labelled beside it, and marked when it is empty;
 * the player's slots framed.
 */
public class MudsnoutBoarScreen extends AbstractContainerScreen<MudsnoutBoarMenu> {
    private static final Component SADDLE = Component.translatable("container.ixlaro.mudsnout_boar.saddle");
    private static final Component EMPTY = Component.translatable("container.ixlaro.mudsnout_boar.empty");

    public MudsnoutBoarScreen(MudsnoutBoarMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        for (Slot slot : this.menu.slots) {
            // The grey square the game's panels put behind each slot; there is no panel texture here.
            if (slot.container instanceof Inventory) {
                graphics.fill(this.leftPos + slot.x - 1, this.topPos + slot.y - 1,
                        this.leftPos + slot.x + 17, this.topPos + slot.y + 17, 0xFF8B8B8B);
                continue;
            }
            int x = this.leftPos + slot.x + 20;
            int y = this.topPos + slot.y + 4;
            int end = graphics.drawString(this.font, SADDLE, x, y, 0x404040);
            if (slot.getItem().isEmpty()) {
                graphics.drawString(this.font, EMPTY, end + 4, y, 0x808080);
            }
        }
    }
}
