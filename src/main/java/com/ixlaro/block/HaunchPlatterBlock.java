package com.ixlaro.block;

import com.ixlaro.ModItems;
import com.ixlaro.block.entity.HaunchPlatterBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A roasted haunch on a platter. It is placed full, with five servings; each use hands the player
 * one serving and takes it off the platter, until only the empty platter is left.
 */
public final class HaunchPlatterBlock extends Block implements EntityBlock {
    public static final IntegerProperty SERVINGS = IntegerProperty.create("servings", 0, 5);

    public HaunchPlatterBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(SERVINGS, 5));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SERVINGS);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        int servings = state.getValue(SERVINGS);
        // An empty platter has nothing left to hand out.
        if (servings == 0) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            ItemStack serving = new ItemStack(ModItems.HAUNCH_PLATTER_SERVING.get());
            if (!player.getInventory().add(serving)) {
                player.drop(serving, false);
            }
            level.setBlock(pos, state.setValue(SERVINGS, servings - 1), Block.UPDATE_ALL);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HaunchPlatterBlockEntity(pos, state);
    }
}
