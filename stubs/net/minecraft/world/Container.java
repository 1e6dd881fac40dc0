// Stand-in for Minecraft's Container (the game is not available here): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int getContainerSize();

    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default boolean canPlaceItem(int slot, ItemStack stack) {
        return true;
    }
}
