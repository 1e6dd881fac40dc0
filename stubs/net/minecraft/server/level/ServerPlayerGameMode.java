// Stand-in for Minecraft's ServerPlayerGameMode (the game is not available here): what a player's clicks do on
// the server: breaking a block, using the held item, using it on a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    /** Breaks the block as the player: a cancelled BreakEvent keeps it; otherwise it breaks and, out of creative, the
     *  held tool wears and the block drops its own item (the stand-in has no block loot tables), if it needs no
     *  special tool or the held one is right for it. */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.serverLevel();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player)).isCanceled()) {
            return false;
        }
        ItemStack tool = player.getMainHandItem();
        level.destroyBlock(pos, false, player);
        level.show(state.getBlock().getName().getString() + " broken at " + pos);
        if (!player.isCreative()) {
            // Whether it drops is settled before the tool wears, so a tool that breaks on this block still gets it.
            boolean drops = !state.requiresCorrectToolForDrops() || tool.isCorrectToolForDrops(state);
            tool.mineBlock(level, state, pos, player);
            if (drops) {
                Block.popResource(level, pos, new ItemStack(state.getBlock()));
            }
        }
        return true;
    }

    /** A right click in the air: nothing with an empty hand, while the item cools down or a listener cancels; the item's use may swap the held stack. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> used = stack.use(level, player, hand);
        if (used.getObject() != stack) {
            player.setItemInHand(hand, used.getObject());
        }
        return used.getResult();
    }

    /** A right click on a block: a listener may cancel it; unless the player sneaks with something in hand, the block
     *  answers the item, then (main hand) the bare click; then the item is used on it. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        if (event.isCanceled()) {
            return event.getCancellationResult();
        }
        boolean bypassBlock = player.isSecondaryUseActive() && (!player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty());
        if (!bypassBlock) {
            BlockState state = level.getBlockState(hit.getBlockPos());
            ItemInteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction()) {
                return withItem.result();
            }
            if (hand == InteractionHand.MAIN_HAND) {
                InteractionResult result = state.useWithoutItem(level, player, hit);
                if (result.consumesAction()) {
                    return result;
                }
            }
        }
        if (stack.isEmpty() || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return InteractionResult.PASS;
        }
        return stack.useOn(new UseOnContext(player, hand, hit));
    }
}
