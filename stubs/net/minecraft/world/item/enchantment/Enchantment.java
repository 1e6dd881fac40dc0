// Stand-in for Minecraft's Enchantment (the game is not available here): an entry of the data-driven
// enchantment registry, with its name and highest level.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
}
