// Stand-in for Minecraft's Tier (the game is not available here): a tool material.
package net.minecraft.world.item;

public interface Tier {
}
