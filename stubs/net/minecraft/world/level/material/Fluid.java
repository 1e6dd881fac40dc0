// Stand-in for Minecraft's Fluid (the game is not available here): a kind of fluid, with its one state.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this);

    public final FluidState defaultFluidState() {
        return defaultState;
    }
}
