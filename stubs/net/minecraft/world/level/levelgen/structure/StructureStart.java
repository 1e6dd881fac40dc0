// Stand-in for Minecraft's StructureStart (the game is not available here): a placed structure, or none.
package net.minecraft.world.level.levelgen.structure;

public final class StructureStart {
    public static final StructureStart INVALID_START = new StructureStart();

    private StructureStart() {
    }

    public boolean isValid() {
        return this != INVALID_START;
    }
}
