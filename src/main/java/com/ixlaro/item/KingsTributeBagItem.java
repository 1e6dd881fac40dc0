package com.ixlaro.item;

import com.ixlaro.ModItems;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

/**
 * A sealed bundle of tribute coins. Unopened, it is offered to the king whole (KingDialogueScreen
 * counts it with the coins); opened, it pays out its coins and stays behind as an empty bundle.
 */
public class KingsTributeBagItem extends Item {
    /** Gold coins sealed in one bundle. */
    public static final int COINS = 10;

    /** Key of the opened flag in the stack's custom data. */
    private static final String OPENED_TAG = "Opened";

    public KingsTributeBagItem(Properties properties) {
        super(properties);
    }

    public static boolean isOpened(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // No custom data, or no key, reads as still sealed.
        return data != null && data.getUnsafe().getBoolean(OPENED_TAG);
    }

    /** Opens a sealed bundle: the coins go to the inventory (or the ground when it is full). */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isOpened(stack)) {
            return InteractionResultHolder.pass(stack);
        }
        // Only the server changes the stack and hands out coins; the client copy follows.
        if (!level.isClientSide) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(OPENED_TAG, true));
            ItemStack coins = new ItemStack(ModItems.GOLD_COIN.get(), COINS);
            if (!player.getInventory().add(coins)) {
                player.drop(coins, false);
            }
            player.displayClientMessage(Component.translatable("message.ixlaro.tribute_bundle.opened", COINS), true);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
