// Stand-in for Minecraft's NeutralMob (the game is not available here): a mob that is only angered by
// attacks; the mod only tests for the kind.
package net.minecraft.world.entity;

public interface NeutralMob {
}
