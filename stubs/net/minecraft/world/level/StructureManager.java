// Stand-in for Minecraft's StructureManager (the game is not available here): the structures placed in a level.
// The flat world generates none and the stand-in places none, so every lookup finds nothing.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    public StructureStart getStructureAt(BlockPos pos, Structure structure) {
        return StructureStart.INVALID_START;
    }

    public boolean hasAnyStructureAt(BlockPos pos) {
        return false;
    }
}
