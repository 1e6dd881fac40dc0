// Stand-in for Minecraft's QuartPos (the game is not available here): biome cells are 4 blocks on a side.
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    public static int fromBlock(int block) {
        return block >> 2;
    }

    public static int toBlock(int quart) {
        return quart << 2;
    }
}
