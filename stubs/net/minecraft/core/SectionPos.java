// Stand-in for Minecraft's SectionPos (the game is not available here): block to 16-block section coordinates.
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
