// Stand-in for NeoForge's FluidType (NeoForge is not available here): the kind of fluid an entity is in.
package net.neoforged.neoforge.fluids;

public class FluidType {
}
