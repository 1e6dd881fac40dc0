// Stand-in for Minecraft's PotionBrewing (the game is not available here): the potion mixes registered
// through its builder, and what an ingredient brews a potion into.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class PotionBrewing {
    private final List<Mix> mixes;

    private PotionBrewing(List<Mix> mixes) {
        this.mixes = List.copyOf(mixes);
    }

    public boolean hasMix(ItemStack input, ItemStack ingredient) {
        return find(input, ingredient).isPresent();
    }

    /** The brewed potion, or the potion unchanged when no mix takes this ingredient. */
    public ItemStack mix(ItemStack ingredient, ItemStack potion) {
        return find(potion, ingredient).map(mix -> PotionContents.createItemStack(potion.getItem(), mix.to())).orElse(potion);
    }

    private Optional<Mix> find(ItemStack potion, ItemStack ingredient) {
        PotionContents contents = potion.get(DataComponents.POTION_CONTENTS);
        if (contents == null || contents.potion().isEmpty()) {
            return Optional.empty();
        }
        return mixes.stream().filter(mix -> ingredient.is(mix.ingredient()) && mix.from().is(contents.potion().get())).findFirst();
    }

    private record Mix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
    }

    public static class Builder {
        private final List<Mix> mixes = new ArrayList<>();

        public void addMix(Holder<Potion> from, Item ingredient, Holder<Potion> to) {
            mixes.add(new Mix(from, ingredient, to));
        }

        public PotionBrewing build() {
            return new PotionBrewing(mixes);
        }
    }
}
