// Stand-in for Minecraft's InteractionResult (the game is not available here): how an interaction ended.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    CONSUME,
    PASS,
    FAIL;

    /** Whether the interaction took place, so nothing else should run for this click. */
    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }

    /** The client shows the swing (SUCCESS); the server only takes the action (CONSUME). */
    public static InteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
