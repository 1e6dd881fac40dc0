// Stand-in for Minecraft's ItemEnchantments (the game is not available here): the enchantments on a stack
// and their levels.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public record ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    /** 0 when the enchantment is not on the stack; holders match by key. */
    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.entrySet().stream().filter(entry -> entry.getKey().is(enchantment))
                .mapToInt(Map.Entry::getValue).findFirst().orElse(0);
    }

    /** A copy with the enchantment at this level (a level of 0 or less removes it). */
    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        copy.keySet().removeIf(holder -> holder.is(enchantment));
        if (level > 0) {
            copy.put(enchantment, level);
        }
        return new ItemEnchantments(copy);
    }
}
