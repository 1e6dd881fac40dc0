// Stand-in for Minecraft's PathComputationType (the game is not available here): the kind of mover asking whether a block lets it through.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND
}
