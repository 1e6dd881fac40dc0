// Stand-in for Minecraft's AbstractContainerMenu (the game is not available here): an open menu's id, type and
// slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    /** What each slot holds, in slot order: what the server sends the client when the menu opens. */
    public List<ItemStack> getItems() {
        return slots.stream().map(Slot::getItem).toList();
    }

    /** (host) The client side fills its slots from the server's items. */
    public void initializeContents(List<ItemStack> items) {
        for (int i = 0; i < items.size(); i++) {
            slots.get(i).set(items.get(i).copy());
        }
    }
}
