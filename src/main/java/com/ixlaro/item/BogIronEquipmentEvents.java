/*
 * Handles bog iron tool events. A server player's direct hit with the bog iron sword can poison
 * the target. Right-clicking the top face of a tillable block with the bog iron hoe also tills one
 * neighbouring block. Each feature keeps its cooldown as an absolute game-time tick under its own
 * key in the player's persistent data. A missing key reads as 0, so the first use is never
 * blocked.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class BogIronEquipmentEvents {
    /**
     * 80 ticks is 4 seconds at 20 ticks per second. The effect is applied at amplifier 0.
     */
    private static final int POISON_DURATION_TICKS = 80;
    /**
     * 120 ticks, counted from the tick the poison actually lands.
     */
    private static final int POISON_COOLDOWN_TICKS = 6 * 20;
    private static final int HEAVY_SWING_COOLDOWN_TICKS = 20;
    private static final String POISON_READY_AT = "ixlaro.bog_iron_poison_ready_at";
    private static final String HEAVY_SWING_READY_AT = "ixlaro.bog_iron_heavy_swing_ready_at";

    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        // Skips hits that deal no damage. It also skips hits whose direct source is not the
        // player, such as projectiles the player fired.
        if (event.getNewDamage() <= 0.0F
                || !(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getSource().getDirectEntity() != attacker
                || !attacker.getMainHandItem().is(ModItems.BOG_IRON_SWORD.get())) {
            return;
        }

        tryApplySwordPoison(attacker, event.getEntity());
    }

    public static void tryApplySwordPoison(LivingEntity attacker, LivingEntity target) {
        // Checks the side and the held sword again itself instead of relying on the caller.
        if (attacker.level().isClientSide()
                || !attacker.getMainHandItem().is(ModItems.BOG_IRON_SWORD.get())) {
            return;
        }

        long gameTime = attacker.level().getGameTime();
        // For example, poison landing at tick 1000 stores 1120. Hits at ticks 1000 to 1119 are
        // then ignored, and a hit at 1120 can poison again.
        if (attacker.getPersistentData().getLong(POISON_READY_AT) > gameTime) {
            return;
        }

        // The cooldown is only stored when addEffect returns true. A target that refuses the
        // effect does not use up the cooldown.
        if (target.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_DURATION_TICKS, 0), attacker)) {
            attacker.getPersistentData().putLong(POISON_READY_AT, gameTime + POISON_COOLDOWN_TICKS);
        }
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || event.getHand() != InteractionHand.MAIN_HAND
                || !player.getMainHandItem().is(ModItems.BOG_IRON_HOE.get())
                || event.getFace() != Direction.UP
                || !canTriggerHeavySwing(player)) {
            return;
        }

        BlockPos clickedPos = event.getPos();
        // The clicked block is not changed here. It only has to be tillable with air above it for
        // the extra till to happen.
        if (tilledState(player.serverLevel().getBlockState(clickedPos)) == null
                || !player.serverLevel().getBlockState(clickedPos.above()).isAir()) {
            return;
        }

        // Till one extra block beside the clicked one, preferring the clockwise side.
        BlockPos extraPos = clickedPos.relative(player.getDirection().getClockWise());
        BlockState tilledState = tilledState(player.serverLevel().getBlockState(extraPos));
        // Falls back to the counter-clockwise side only when the clockwise block is not tillable
        // or has something on top.
        if (tilledState == null || !player.serverLevel().getBlockState(extraPos.above()).isAir()) {
            extraPos = clickedPos.relative(player.getDirection().getCounterClockWise());
            tilledState = tilledState(player.serverLevel().getBlockState(extraPos));
        }

        // Re-checks whichever candidate was chosen. The build-permission check applies to the
        // extra block only.
        if (tilledState == null
                || !player.serverLevel().getBlockState(extraPos.above()).isAir()
                || !player.mayUseItemAt(extraPos, Direction.UP, player.getMainHandItem())) {
            return;
        }

        player.serverLevel().setBlock(extraPos, tilledState, Block.UPDATE_ALL_IMMEDIATE);
        player.serverLevel().playSound(null, extraPos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0F, 1.0F);
        // The extra block costs one durability point. The cooldown starts only after a successful
        // till, so rejected clicks leave it untouched.
        player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        startHeavySwingCooldown(player);
    }

    /**
     * Coarse dirt, rooted dirt and dirt paths become dirt. Grass and dirt become farmland. Null
     * means the block cannot be tilled.
     */
    private static BlockState tilledState(BlockState state) {
        if (state.is(Blocks.COARSE_DIRT) || state.is(Blocks.ROOTED_DIRT) || state.is(Blocks.DIRT_PATH)) {
            return Blocks.DIRT.defaultBlockState();
        }
        if (state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT)) {
            return Blocks.FARMLAND.defaultBlockState();
        }
        return null;
    }

    private static boolean canTriggerHeavySwing(ServerPlayer player) {
        // The comparison uses <=, so the swing is allowed on the exact ready tick, 20 ticks after
        // the last one.
        return player.getPersistentData().getLong(HEAVY_SWING_READY_AT) <= player.serverLevel().getGameTime();
    }

    private static void startHeavySwingCooldown(ServerPlayer player) {
        player.getPersistentData().putLong(HEAVY_SWING_READY_AT, player.serverLevel().getGameTime() + HEAVY_SWING_COOLDOWN_TICKS);
    }

    /**
     * Only static members exist, so no instance is needed.
     */
    private BogIronEquipmentEvents() {
    }
}
