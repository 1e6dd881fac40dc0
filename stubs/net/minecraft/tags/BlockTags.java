// Stand-in for Minecraft's BlockTags (the game is not available here): the game's block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> ANIMALS_SPAWNABLE_ON = TagKey.game(Registries.BLOCK, "animals_spawnable_on", "grass_block");
    public static final TagKey<Block> FROG_PREFER_JUMP_TO = TagKey.game(Registries.BLOCK, "frog_prefer_jump_to", "lily_pad", "big_dripleaf");

    private BlockTags() {
    }
}
