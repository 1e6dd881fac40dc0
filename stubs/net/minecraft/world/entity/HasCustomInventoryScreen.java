// Stand-in for Minecraft's HasCustomInventoryScreen (the game is not available here): a mount whose rider's
// inventory key opens its own menu.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public interface HasCustomInventoryScreen {
    void openCustomInventoryScreen(Player player);
}
