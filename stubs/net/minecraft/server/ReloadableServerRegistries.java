// Stand-in for Minecraft's ReloadableServerRegistries (the game is not available here): the data the server
// loads from data packs; here the loot tables, read from the classpath.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return LootTable.load(key.location());
        }
    }
}
