// Stand-in for Minecraft's ServerLevelAccessor (the game is not available here): a level a mob spawns into.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

public interface ServerLevelAccessor extends LevelAccessor {
    ServerLevel getLevel();
}
