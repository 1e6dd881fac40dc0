/*
 * Defines a food item that leaves a mudsnout bone behind after each haunch is eaten, except by
 * consumers with infinite materials.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RoastedMudsnoutHaunchItem extends Item {
    public RoastedMudsnoutHaunchItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity consumer) {
        // The superclass call does the eating and shrinks the stack, so result is what remains.
        ItemStack result = super.finishUsingItem(stack, level, consumer);
        if (consumer.hasInfiniteMaterials()) {
            return result;
        }

        ItemStack bone = new ItemStack(ModItems.MUDSNOUT_BONE.get());
        // An empty result means the last haunch was eaten, and the bone returned here becomes the
        // item left in that hand.
        if (result.isEmpty()) {
            return bone;
        }

        // The stack still has haunches left, so hand the bone out separately.
        if (!level.isClientSide()) {
            if (consumer instanceof Player player) {
                if (!player.getInventory().add(bone)) {
                    player.drop(bone, false);
                }
            } else {
                consumer.spawnAtLocation(bone);
            }
        }
        return result;
    }
}
