// Stand-in for Minecraft's FluidTags (the game is not available here): the game's fluid tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    public static final TagKey<Fluid> WATER = TagKey.game(Registries.FLUID, "water", "water", "flowing_water");

    private FluidTags() {
    }
}
