package com.ixlaro.menu;

import com.ixlaro.ModMenuTypes;
import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

/**
 * The saddle menu of a tamed Mudsnout Boar: one slot per slot of the boar's container, which only
 * takes a saddle (the container itself refuses anything else).
 */
public class MudsnoutBoarMenu extends AbstractContainerMenu {
    private final MudsnoutBoar boar;

    public MudsnoutBoarMenu(int containerId, Inventory playerInventory, MudsnoutBoar boar) {
        super(ModMenuTypes.MUDSNOUT_BOAR.get(), containerId);
        this.boar = boar;
        Container saddle = boar.getSaddleSlot();
        // Top left of the panel, one row per slot, as horse menus place their saddle.
        for (int slot = 0; slot < saddle.getContainerSize(); slot++) {
            this.addSlot(new Slot(saddle, slot, 8, 18 + slot * 18));
        }
    }

    public MudsnoutBoar getBoar() {
        return this.boar;
    }
}
