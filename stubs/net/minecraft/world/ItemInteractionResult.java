// Stand-in for Minecraft's ItemInteractionResult (the game is not available here): how using an item on a
// block ended, or that the block's own use should run instead.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    CONSUME,
    PASS_TO_DEFAULT_BLOCK_INTERACTION;

    public boolean consumesAction() {
        return this != PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** The same outcome as a plain InteractionResult. */
    public InteractionResult result() {
        return switch (this) {
            case SUCCESS -> InteractionResult.SUCCESS;
            case CONSUME -> InteractionResult.CONSUME;
            case PASS_TO_DEFAULT_BLOCK_INTERACTION -> InteractionResult.PASS;
        };
    }

    /** The client shows the swing (SUCCESS); the server only takes the action (CONSUME). */
    public static ItemInteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
