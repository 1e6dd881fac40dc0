// Stand-in for Minecraft's AbstractContainerScreen (the game is not available here): the screen of an open
// menu: its background, its title, the player inventory's title and what each of the menu's slots holds, drawn as
// text; Escape closes the menu.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    /** Centres the panel on the screen. */
    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBg(graphics, partialTick, mouseX, mouseY);
        graphics.drawString(font, title, leftPos + 8, topPos + 6, 0x404040);
        graphics.drawString(font, Component.translatable("container.inventory"), leftPos + 8, topPos + imageHeight - 94, 0x404040);
        for (Slot slot : menu.slots) {
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                graphics.drawString(font, stack.getHoverName().getString() + " x" + stack.getCount(),
                        leftPos + slot.x, topPos + slot.y, 0xFFFFFF);
            }
        }
    }

    /** What Escape does: the menu closes on the server (the close packet), which closes this screen. */
    @Override
    public void onClose() {
        Minecraft.getInstance().serverPlayer().closeContainer();
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);
}
