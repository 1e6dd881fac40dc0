// Stand-in for Minecraft's LootContextParamSets (the game is not available here): the kinds of loot roll the mod uses.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    public static final LootContextParamSet ADVANCEMENT_REWARD = new LootContextParamSet();

    private LootContextParamSets() {
    }
}
