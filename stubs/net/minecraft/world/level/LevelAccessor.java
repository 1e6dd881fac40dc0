// Stand-in for Minecraft's LevelAccessor (the game is not available here): a level with its difficulty, random
// and entities.
package net.minecraft.world.level;

import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;

public interface LevelAccessor extends LevelReader {
    boolean isClientSide();

    Difficulty getDifficulty();

    RandomSource getRandom();

    boolean addFreshEntity(Entity entity);
}
