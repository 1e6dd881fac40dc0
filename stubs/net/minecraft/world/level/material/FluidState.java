// Stand-in for Minecraft's FluidState (the game is not available here): the fluid in a block space.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return tag.contains(BuiltInRegistries.FLUID.getKey(fluid));
    }

    /** The block made of this fluid alone: the first registered that holds it (air for none, water for water). */
    public BlockState createLegacyBlock() {
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet()) {
            if (BuiltInRegistries.BLOCK.get(id).getFluid() == fluid) {
                return BuiltInRegistries.BLOCK.get(id).defaultBlockState();
            }
        }
        return Blocks.AIR.defaultBlockState();
    }
}
