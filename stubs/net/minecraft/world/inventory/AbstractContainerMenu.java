// Stand-in for Minecraft's AbstractContainerMenu (the game is not available here): an open menu's id, type,
// slots and the stack the mouse carries, with the player's clicks on its slots.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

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

    public ItemStack getCarried() {
        return carried;
    }

    /** A shift-click on the slot: moves its stack elsewhere in the menu; returns what moved, or empty. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /**
     * A left click on the slot (the button is 0), or a shift-click. A left click puts the carried stack into the slot
     * when the slot takes it (mayPlace): onto the same item as far as it stacks, else swapped with what the slot
     * holds; with nothing carried it picks the slot's stack up.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        Slot slot = slots.get(slotId);
        ItemStack held = slot.getItem();
        if (!carried.isEmpty() && !slot.mayPlace(carried)) {
            return;
        }
        if (!held.isEmpty() && !carried.isEmpty() && ItemStack.isSameItemSameComponents(held, carried)) {
            int moved = Math.min(carried.getCount(), held.getItem().getMaxStackSize() - held.getCount());
            carried.shrink(moved);
            slot.set(held.copyWithCount(held.getCount() + moved));
        } else {
            slot.set(carried);
            carried = held;
        }
    }

    /**
     * Moves the stack into the slots from start to end (backwards when reverse): onto the same items first, then into
     * empty slots that take it. True when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < end - start && !stack.isEmpty(); i++) {
                Slot slot = slots.get(reverse ? end - 1 - i : start + i);
                ItemStack held = slot.getItem();
                int room = held.isEmpty() ? 0 : held.getItem().getMaxStackSize() - held.getCount();
                if (pass == 0 && room > 0 && ItemStack.isSameItemSameComponents(held, stack)) {
                    slot.set(held.copyWithCount(held.getCount() + stack.split(room).getCount()));
                    moved = true;
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(stack.getItem().getMaxStackSize()));
                    moved = true;
                }
            }
        }
        return moved;
    }

    /** The menu closes: the carried stack goes back into the player's inventory, or drops where it does not fit. */
    public void removed(Player player) {
        if (!player.getInventory().add(carried)) {
            player.drop(carried, false);
        }
        carried = ItemStack.EMPTY;
    }
}
