// Stand-in for Minecraft's player Abilities (the game is not available here): creative players build instantly.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild;
}
