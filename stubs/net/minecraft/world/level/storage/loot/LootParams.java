// Stand-in for Minecraft's LootParams (the game is not available here): what a loot table is rolled in. The
// stand-in's tables read no conditions, so only the level (its random) is kept of what is given.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;

    private LootParams(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public static class Builder {
        private final ServerLevel level;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(LootContextParam<T> parameter, T value) {
            return this;
        }

        public LootParams create(LootContextParamSet paramSet) {
            return new LootParams(level);
        }
    }
}
