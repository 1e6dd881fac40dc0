// Stand-in for NeoForgeMod (NeoForge is not available here): the attributes NeoForge adds to every living
// entity, and the fluid type of water.
package net.neoforged.neoforge.common;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.fluids.FluidType;

public final class NeoForgeMod {
    public static final Holder<Attribute> SWIM_SPEED = Registry.registerForHolder(BuiltInRegistries.ATTRIBUTE,
            ResourceLocation.fromNamespaceAndPath("neoforge", "swim_speed"),
            new RangedAttribute("neoforge.swim_speed", 1.0, 0.0, 1024.0));
    /** The game registers it; the stand-in only hands it to canDrownInFluidType. */
    public static final FluidType WATER_TYPE = new FluidType();

    private NeoForgeMod() {
    }
}
