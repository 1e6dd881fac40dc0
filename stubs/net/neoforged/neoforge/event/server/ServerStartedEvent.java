// Stand-in for NeoForge's ServerStartedEvent (NeoForge is not available here): posted once the server is ready for players.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStartedEvent extends ServerLifecycleEvent {
    public ServerStartedEvent(MinecraftServer server) {
        super(server);
    }
}
