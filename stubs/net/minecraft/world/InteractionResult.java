// Stand-in for Minecraft's InteractionResult (the game is not available here): how an interaction ended.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS;

    /** The client shows the swing (SUCCESS); the server only takes the action (CONSUME). */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
