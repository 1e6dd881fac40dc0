// Stand-in for NeoForge's IPayloadContext (NeoForge is not available here): who sent a payload, and the
// receiving side's main thread.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The sender on the server, the local player on the client. */
    Player player();

    /** Client and server share one thread here, so the work runs at once. */
    default void enqueueWork(Runnable task) {
        task.run();
    }
}
