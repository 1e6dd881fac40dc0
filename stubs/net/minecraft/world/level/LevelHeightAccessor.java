// Stand-in for Minecraft's LevelHeightAccessor (the game is not available here): the level's build height range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    int getMaxBuildHeight();
}
