// Stand-in for Minecraft's BaseEntityBlock (the game is not available here): a block whose places keep a block
// entity; the stand-in's chests, barrels and spawners are made with the block entity they keep.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BaseEntityBlock extends Block implements EntityBlock {
    private final BlockEntityType.BlockEntitySupplier<?> blockEntity;

    BaseEntityBlock(Properties properties, BlockEntityType.BlockEntitySupplier<?> blockEntity) {
        super(properties);
        this.blockEntity = blockEntity;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return blockEntity.create(pos, state);
    }
}
