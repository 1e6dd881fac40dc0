// Stand-in for Minecraft's BlockPlaceContext (the game is not available here): where a use on a block face would
// put a block: in the clicked block when it is air, else in front of the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos pos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.hitResult());
        BlockPos clicked = context.getClickedPos();
        pos = getLevel().getBlockState(clicked).isAir() ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return pos;
    }

    /** The stand-in's only replaceable block is air. */
    public boolean canPlace() {
        return getLevel().getBlockState(pos).isAir();
    }
}
