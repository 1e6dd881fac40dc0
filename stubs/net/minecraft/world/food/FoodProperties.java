// Stand-in for Minecraft's FoodProperties (the game is not available here): what eating an item gives.
package net.minecraft.world.food;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             Optional<ItemStack> usingConvertsTo, List<PossibleEffect> effects) {
    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    /** An effect eating gives, with the chance that it does. */
    public record PossibleEffect(MobEffectInstance effect, float probability) {
        /** A fresh copy each time, so one meal's effect is not shared with the next. */
        @Override
        public MobEffectInstance effect() {
            return new MobEffectInstance(effect);
        }
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** Saturation is nutrition times the modifier times two, as in the game; a meal takes 1.6 seconds. */
        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, false, 1.6F, Optional.empty(), List.of());
        }
    }
}
