// Stand-in for Minecraft's Animal (the game is not available here): an ageable mob fed with its food;
// a fed baby grows faster, a fed adult falls in love for a while.
package net.minecraft.world.entity.animal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    /** Ticks of love mode after a feeding (30 seconds). */
    private static final int LOVE_TICKS = 600;
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    /** Food in hand: a baby eats it and grows, an adult off its breeding cooldown and not yet in love falls in love. */
    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (isFood(stack) && (isBaby() || getAge() == 0 && inLove == 0)) {
            if (!level().isClientSide()) {
                stack.consume(1, player);
                if (isBaby()) {
                    ageUp(getSpeedUpSecondsWhenFeeding(-getAge()));
                } else {
                    inLove = LOVE_TICKS;
                    ((ServerLevel) level()).sendParticles(ParticleTypes.HEART, getX(), getY() + getBbHeight(), getZ(), 7, 0.3, 0.3, 0.3, 0.0);
                }
            }
            return InteractionResult.sidedSuccess(level().isClientSide());
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (inLove > 0) {
            inLove--;
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("InLove", inLove);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        inLove = tag.getInt("InLove");
    }
}
