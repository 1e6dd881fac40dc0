// Stand-in for Minecraft's ItemLore (the game is not available here): extra tooltip lines kept on a stack.
package net.minecraft.world.item.component;

import java.util.List;

import net.minecraft.network.chat.Component;

public record ItemLore(List<Component> lines) {
}
