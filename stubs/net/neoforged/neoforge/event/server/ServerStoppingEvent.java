// Stand-in for NeoForge's ServerStoppingEvent (NeoForge is not available here): posted when the server begins to shut down, while its levels still exist.
package net.neoforged.neoforge.event.server;

import net.minecraft.server.MinecraftServer;

public class ServerStoppingEvent extends ServerLifecycleEvent {
    public ServerStoppingEvent(MinecraftServer server) {
        super(server);
    }
}
