// Stand-in for Minecraft's player Abilities (the game is not available here): what the game mode lets the player do.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Takes no damage. */
    public boolean invulnerable;
    public boolean flying;
    /** Breaks blocks at once and never runs out of items. */
    public boolean instabuild;
    /** May place and use items on blocks (not so in adventure mode). */
    public boolean mayBuild = true;
}
