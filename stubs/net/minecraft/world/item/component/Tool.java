// Stand-in for Minecraft's Tool (the game is not available here): an item's tool component; the stand-in has no dig
// speeds or tool rules, so it keeps how much each block broken wears the item.
package net.minecraft.world.item.component;

public record Tool(int damagePerBlock) {
}
