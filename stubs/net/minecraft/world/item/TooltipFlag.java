// Stand-in for Minecraft's TooltipFlag (the game is not available here): which tooltip is shown; the stand-in
// shows only the normal one.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
