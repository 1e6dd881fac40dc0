package com.ixlaro.block;

import com.ixlaro.ModBlocks;
import com.ixlaro.block.entity.CandleHelmetBlockEntity;
import com.ixlaro.item.CandleHelmetItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A Candle Helmet set down on top of a block. Its block entity keeps the very helmet that was
 * placed (lit state, enchantments, damage) and gives it back when the block is broken. Flint and
 * steel lights the candle; an empty hand snuffs it, as with a candle.
 */
public final class CandleHelmetBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CandleHelmetBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    /**
     * Places the helmet in hand on the clicked block's top face, facing the player. Any other face,
     * or a spot that cannot take it, passes, so the helmet is worn instead.
     */
    public static InteractionResult tryPlace(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        if (context.getClickedFace() != Direction.UP || !place.canPlace()) {
            return InteractionResult.PASS;
        }
        Level level = context.getLevel();
        if (!level.isClientSide) {
            BlockPos pos = place.getClickedPos();
            ItemStack helmet = context.getItemInHand();
            level.setBlock(pos, ModBlocks.CANDLE_HELMET.get().defaultBlockState()
                .setValue(FACING, place.getHorizontalDirection().getOpposite()), Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof CandleHelmetBlockEntity placed) {
                placed.setStack(helmet);
            }
            helmet.consume(1, context.getPlayer());
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(Items.FLINT_AND_STEEL) || !(level.getBlockEntity(pos) instanceof CandleHelmetBlockEntity placed)
            || CandleHelmetItem.isLit(placed.getStack())) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            setLit(placed, true);
            level.playSound(null, pos, SoundEvents.FLINTANDSTEEL_USE, SoundSource.BLOCKS, 1.0F, 1.0F);
            stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The game also comes here with an item in hand that the block passed on; only an empty hand snuffs.
        if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof CandleHelmetBlockEntity placed)
            || !CandleHelmetItem.isLit(placed.getStack())) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            setLit(placed, false);
            level.playSound(null, pos, SoundEvents.CANDLE_EXTINGUISH, SoundSource.BLOCKS, 1.0F, 1.0F);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    private static void setLit(CandleHelmetBlockEntity placed, boolean lit) {
        // getStack hands out a copy, so the changed helmet is stored back.
        ItemStack helmet = placed.getStack();
        CandleHelmetItem.setLit(helmet, lit);
        placed.setStack(helmet);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The helmet drops whenever the block goes, however it was broken.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof CandleHelmetBlockEntity placed) {
            Block.popResource(level, pos, placed.getStack());
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CandleHelmetBlockEntity(pos, state);
    }
}
