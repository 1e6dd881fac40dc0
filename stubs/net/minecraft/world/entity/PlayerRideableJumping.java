// Stand-in for Minecraft's PlayerRideableJumping (the game is not available here): a mount whose rider's
// jump key charges a jump.
package net.minecraft.world.entity;

public interface PlayerRideableJumping {
    void onPlayerJump(int jumpPower);

    boolean canJump();

    void handleStartJump(int jumpPower);

    void handleStopJump();

    default int getJumpCooldown() {
        return 0;
    }
}
