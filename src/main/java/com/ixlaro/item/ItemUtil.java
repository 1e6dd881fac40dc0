/*
 * Stateless helpers for item stacks that items share: an infinite-materials check that gates
 * consumption, damage with a slot callback, lore writing, and mapping a hand to a slot.
 */
package com.ixlaro.item;

import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Small shared helpers used across item behaviors. */
public final class ItemUtil {

    private ItemUtil() {}

    public static boolean hasInfiniteMaterials(LivingEntity user) {
        // Only a Player can pass; any other LivingEntity, or null, gives false.
        return user instanceof Player player && player.m_150110_().f_35937_;
    }

    public static void consume(ItemStack stack, int amount, LivingEntity user) {
        if (!hasInfiniteMaterials(user)) {
            stack.m_41774_(amount);
        }
    }

    public static void hurt(ItemStack stack, int amount, LivingEntity user, EquipmentSlot slot) {
        // The callback gets the entity and calls m_21166_ with the slot passed in.
        stack.m_41622_(amount, user, broken -> broken.m_21166_(slot));
    }

    /** Stores the lines as serialized Component JSON in display.Lore. */
    public static void setLore(ItemStack stack, List<Component> lines) {
        ListTag lore = new ListTag();
        for (Component line : lines) {
            // Each line is stored as its serialized JSON text, so lore lines keep their order; an
            // empty list gives an empty Lore list.
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
        }
        stack.m_41698_("display").m_128365_("Lore", lore);
    }

    public static EquipmentSlot slotForHand(InteractionHand hand) {
        // Any value other than MAIN_HAND, including null, maps to OFFHAND.
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }
}
