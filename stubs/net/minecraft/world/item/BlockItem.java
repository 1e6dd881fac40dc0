// Stand-in for Minecraft's BlockItem (the game is not available here): the item of a block; used on a block face,
// it places its block where a block would go.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** The block's default state goes in the placing spot, if that is free; one item is used (not in creative). */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (!place.canPlace()) {
            return InteractionResult.FAIL;
        }
        if (!place.getLevel().isClientSide()) {
            place.getLevel().setBlock(place.getClickedPos(), block.defaultBlockState(), Block.UPDATE_ALL);
            place.getItemInHand().consume(1, place.getPlayer());
        }
        return InteractionResult.sidedSuccess(place.getLevel().isClientSide());
    }
}
