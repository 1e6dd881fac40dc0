// Stand-in for Minecraft's BlockState (the game is not available here): the block, with no properties yet.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Whether an entity stands on it: anything but air and water. */
    public boolean blocksMotion() {
        return !isAir() && block != Blocks.WATER;
    }
}
