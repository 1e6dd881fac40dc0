// Stand-in for Minecraft's TridentItem (the game is not available here): held back while used, thrown on release.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.Tool;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TridentItem extends Item {
    /** Ticks it must be held back before letting go throws it. */
    private static final int THROW_THRESHOLD_TIME = 10;

    public TridentItem(Properties properties) {
        super(properties);
    }

    /** Its main-hand attack damage (8) and speed (-2.9). */
    public static ItemAttributeModifiers createAttributes() {
        return SwordItem.weaponAttributes(8.0F, -2.9F);
    }

    /** Each block broken wears it by two. */
    public static Tool createToolProperties() {
        return new Tool(2);
    }

    /** Each hit wears it by one. */
    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    /** Held back until let go. */
    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        return 72000;
    }

    /** Thrown along the player's look from its eyes, worn by one; it leaves the hand unless the player is creative. */
    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!(entity instanceof Player player) || getUseDuration(stack, entity) - timeLeft < THROW_THRESHOLD_TIME
                || level.isClientSide()) {
            return;
        }
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        if (stack.isEmpty()) {
            return;
        }
        ThrownTrident trident = new ThrownTrident(level, player, stack);
        Vec3 look = player.getLookAngle();
        trident.shoot(look.x, look.y, look.z, 2.5F, 1.0F);
        level.addFreshEntity(trident);
        stack.consume(1, player);
    }
}
