// Stand-in for Minecraft's BushBlock (the game is not available here): the kind of plants that world generation clears.
package net.minecraft.world.level.block;

public abstract class BushBlock extends Block {
    protected BushBlock(Properties properties) {
        super(properties);
    }
}
