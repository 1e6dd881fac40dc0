package com.ixlaro.menu;

import com.ixlaro.ModMenuTypes;
import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The saddle menu of a tamed Mudsnout Boar: one slot per slot of the boar's container, which only
 * takes a saddle (the slot refuses anything else, as the container does), then the player's
 * inventory and hotbar.
 */
public class MudsnoutBoarMenu extends AbstractContainerMenu {
    private final MudsnoutBoar boar;

    public MudsnoutBoarMenu(int containerId, Inventory playerInventory, MudsnoutBoar boar) {
        super(ModMenuTypes.MUDSNOUT_BOAR.get(), containerId);
        this.boar = boar;
        Container saddle = boar.getSaddleSlot();
        // Top left of the panel, one row per slot, as horse menus place their saddle.
        for (int slot = 0; slot < saddle.getContainerSize(); slot++) {
            this.addSlot(new Slot(saddle, slot, 8, 18 + slot * 18) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return stack.is(Items.SADDLE);
                }
            });
        }
        // The player's three inventory rows, then the hotbar, where horse menus put them.
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.addSlot(new Slot(playerInventory, 9 + row * 9 + column, 8 + column * 18, 84 + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            this.addSlot(new Slot(playerInventory, column, 8 + column * 18, 142));
        }
    }

    public MudsnoutBoar getBoar() {
        return this.boar;
    }

    /** A shift-click: the saddle goes out to the player's slots (hotbar first), a saddle from them goes in. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        int saddleSlots = this.boar.getSaddleSlot().getContainerSize();
        if (!(index < saddleSlots ? this.moveItemStackTo(stack, saddleSlots, this.slots.size(), true)
                : this.moveItemStackTo(stack, 0, saddleSlots, false))) {
            return ItemStack.EMPTY;
        }
        // Set again, so the boar's container hears that the saddle left.
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        return moved;
    }

    /** Open while the boar lives and the player stays within 8 blocks of it. */
    @Override
    public boolean stillValid(Player player) {
        return this.boar.isAlive() && player.distanceToSqr(this.boar) <= 64.0;
    }
}
