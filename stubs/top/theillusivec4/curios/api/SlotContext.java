// Stand-in for Curios' SlotContext (Curios is not available here): which slot of whose curios inventory.
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
