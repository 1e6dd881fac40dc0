// Stand-in for Minecraft's StructureType (the game is not available here): a kind of structure, by the codec its
// data is read with.
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.MapCodec;

public interface StructureType<S extends Structure> {
    MapCodec<S> codec();
}
