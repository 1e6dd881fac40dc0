// Stand-in for Curios' SlotResult (Curios is not available here): a stack found in a curios slot, and that slot.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
