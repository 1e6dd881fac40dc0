package com.ixlaro.item;

import com.ixlaro.entity.BogjawTrap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A Bogjaw Trap of the player's own: used on a block it is set on the face clicked, used in the air it is thrown.
 */
public class BogjawTrapItem extends Item {
    /** As fast as the Ogre Trapper throws its traps. */
    private static final double THROW_SPEED = 0.7D;

    public BogjawTrapItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if (!level.isClientSide) {
            Vec3 spot = Vec3.atBottomCenterOf(context.getClickedPos().relative(context.getClickedFace()));
            level.addFreshEntity(BogjawTrap.placed(level, context.getPlayer(), spot));
            context.getItemInHand().consume(1, context.getPlayer());
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    /** Thrown from the eyes along the player's look; it falls as it flies and arms where it lands. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide) {
            level.addFreshEntity(BogjawTrap.thrown(level, player, player.getEyePosition(), player.getLookAngle().scale(THROW_SPEED)));
            stack.consume(1, player);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
