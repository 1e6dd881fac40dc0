// Stand-in for Minecraft's ItemEntity (the game is not available here): a dropped stack that falls,
// lies on the ground, goes to a player who stands on it, and despawns after five minutes.
package net.minecraft.world.entity.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    /** Ticks before anyone can pick the stack up, so a thrower does not take it straight back. */
    private static final int PICKUP_DELAY = 40;
    private static final int LIFETIME = 6000;
    private ItemStack stack;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        this.stack = stack;
        setPos(x, y, z);
    }

    public ItemStack getItem() {
        return stack;
    }

    public void setItem(ItemStack stack) {
        this.stack = stack;
    }

    /** Named after what it holds, as the game does. */
    @Override
    public Component getName() {
        return stack.getHoverName();
    }

    @Override
    public void tick() {
        super.tick();
        setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        move(MoverType.SELF, getDeltaMovement());
        double friction = onGround() ? 0.6 : 0.98;
        setDeltaMovement(getDeltaMovement().multiply(friction, 0.98, friction));
        if (level().isClientSide()) {
            return;
        }
        if (tickCount >= LIFETIME) {
            discard();
            return;
        }
        if (tickCount < PICKUP_DELAY) {
            return;
        }
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), Player::isAlive)) {
            int before = stack.getCount();
            String name = getName().getString();
            boolean all = player.getInventory().add(stack);
            if (stack.getCount() < before) {
                level().show(player.getName().getString() + " picks up " + (before - stack.getCount()) + " " + name);
            }
            if (all) {
                discard();
                return;
            }
        }
    }
}
