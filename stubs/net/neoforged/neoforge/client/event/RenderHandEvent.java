// Stand-in for NeoForge's RenderHandEvent (NeoForge is not available here): cancelled, the hand is not drawn; the
// stand-in draws no hand, so the host never posts it.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RenderHandEvent extends Event implements ICancellableEvent {
}
