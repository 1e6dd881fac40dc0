// Stand-in for Minecraft's StructureProcessorList (the game is not available here): the processors a pool
// element runs, a data registry entry.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

public record StructureProcessorList(List<StructureProcessor> list) {
}
