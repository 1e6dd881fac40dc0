// Stand-in for NeoForge's ClientPlayerNetworkEvent (NeoForge is not available here): the client's connection to
// a server; LoggingOut is posted when the client leaves the world it was playing in.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientPlayerNetworkEvent extends Event {
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
