// Stand-in for Minecraft's LootContextParam (the game is not available here): a value a loot roll can be given.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
