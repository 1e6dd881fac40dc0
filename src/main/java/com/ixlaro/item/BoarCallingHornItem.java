/*
 * A horn item that, when blown on the server, brings the player's tamed Mudsnout boar to a spot
 * beside them. It looks for the nearest living tamed boar the player owns in the player's level,
 * or else the one MudsnoutRecallTracker remembers. With neither, it asks the tracker to queue a
 * recall to the chosen destination instead. A successful call puts the horn on cooldown and costs
 * one durability; a ridden boar, or a recall the tracker refuses, fails without either.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;
import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

public final class BoarCallingHornItem extends Item {
    /**
     * 400 ticks is twenty seconds at the usual 20 ticks per second. It is applied only through
     * consumeUse, so only on a successful call.
     */
    private static final int COOLDOWN_TICKS = 400;

    public BoarCallingHornItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Use starts on both sides so the horn animation runs. The client returns right away, and
        // everything below runs on the server only.
        player.startUsingItem(hand);

        if (level.isClientSide()) {
            return InteractionResultHolder.sidedSuccess(stack, true);
        }

        // Picks one of the first two goat horn sound variants at random; a pitch of 0.82 plays it
        // a little lower.
        int hornVariant = level.getRandom().nextBoolean() ? 0 : 1;
        level.playSound(null, player.blockPosition(), SoundEvents.GOAT_HORN_SOUND_VARIANTS.get(hornVariant).value(),
                SoundSource.PLAYERS, 1.0f, 0.82f);

        ServerPlayer serverPlayer = (ServerPlayer) player;
        MudsnoutBoar boar = findOwnedBoar(serverPlayer);
        if (boar == null) {
            BlockPos destination = findDestination(serverPlayer.serverLevel(), player.blockPosition());
            // If the tracker cannot queue a recall either, the call fails with no cooldown and no
            // durability loss.
            if (!MudsnoutRecallTracker.queueRememberedRecall(serverPlayer, destination)) {
                player.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.none"), true);
                return InteractionResultHolder.fail(stack);
            }
            consumeUse(player, hand, stack);
            return InteractionResultHolder.success(stack);
        }
        // A boar with a rider is left where it is.
        if (boar.isVehicle()) {
            player.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.ridden"), true);
            return InteractionResultHolder.fail(stack);
        }

        BlockPos destination = findDestination(serverPlayer.serverLevel(), player.blockPosition());
        // Dismounts the boar first, then stops its path and clears its target, so it arrives idle
        // at the new spot.
        boar.stopRiding();
        // Adding 0.5 centres the boar on the destination block.
        boar.teleportTo(destination.getX() + 0.5, destination.getY(), destination.getZ() + 0.5);
        boar.getNavigation().stop();
        boar.setTarget(null);

        consumeUse(player, hand, stack);
        player.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.recalled"), true);
        return InteractionResultHolder.success(stack);
    }

    private void consumeUse(Player player, InteractionHand hand, ItemStack stack) {
        player.getCooldowns().addCooldown(this, COOLDOWN_TICKS);
        stack.hurtAndBreak(1, player, LivingEntity.getSlotForHand(hand));
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.TOOT_HORN;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 40;
    }

    /**
     * Scans every entity in the level, comparing squared distances. Because the test is strict, a
     * tie keeps the boar found first.
     */
    private static MudsnoutBoar findOwnedBoar(ServerPlayer player) {
        MudsnoutBoar nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (Entity entity : player.serverLevel().getAllEntities()) {
            if (entity instanceof MudsnoutBoar boar && boar.isAlive() && boar.isTamed() && boar.isOwner(player)) {
                double distance = boar.distanceToSqr(player);
                if (distance < nearestDistance) {
                    nearest = boar;
                    nearestDistance = distance;
                }
            }
        }
        // Fall back to the boar remembered for this player, if there is one.
        return nearest != null ? nearest : MudsnoutRecallTracker.loadRemembered(player);
    }

    private static BlockPos findDestination(ServerLevel level, BlockPos origin) {
        // Eight spots two blocks out, tried in order, the four straight sides before the four
        // diagonals.
        int[][] offsets = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}};
        for (int[] offset : offsets) {
            BlockPos surface = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    origin.offset(offset[0], 0, offset[1]));
            // The heightmap gives the spot above the highest motion-blocking block, leaves
            // ignored. That spot and the one above it must both be air, leaving room two blocks
            // high.
            if (level.getBlockState(surface).isAir() && level.getBlockState(surface.above()).isAir()) {
                return surface;
            }
        }
        // With no clear spot found, the boar lands one block above the player's own position.
        return origin.above();
    }

    @Override
    public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
        // Mudsnout tusks repair the horn, alongside whatever the base item accepts.
        return repairCandidate.is(ModItems.MUDSNOUT_TUSK.get()) || super.isValidRepairItem(stack, repairCandidate);
    }
}
