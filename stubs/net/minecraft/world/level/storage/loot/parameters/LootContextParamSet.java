// Stand-in for Minecraft's LootContextParamSet (the game is not available here): a kind of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParamSet {
}
