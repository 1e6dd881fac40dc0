// Stand-in for Minecraft's StructurePlacementType (the game is not available here): a registered kind of placement,
// named by the "type" of a structure set's placement data.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface StructurePlacementType<SP extends StructurePlacement> {
    StructurePlacementType<RandomSpreadStructurePlacement> RANDOM_SPREAD = register("random_spread", RandomSpreadStructurePlacement.CODEC);

    MapCodec<SP> codec();

    private static <SP extends StructurePlacement> StructurePlacementType<SP> register(String name, MapCodec<SP> codec) {
        StructurePlacementType<SP> type = () -> codec;
        Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT, ResourceLocation.withDefaultNamespace(name), type);
        return type;
    }
}
