// Stand-in for Minecraft's Potions (the game is not available here): the vanilla potions that brewing starts from.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Potions {
    public static final Holder<Potion> AWKWARD = register("awkward");

    private Potions() {
    }

    private static Holder<Potion> register(String name) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, ResourceLocation.withDefaultNamespace(name), new Potion(name));
    }
}
