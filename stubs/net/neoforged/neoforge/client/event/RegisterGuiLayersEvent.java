// Stand-in for NeoForge's RegisterGuiLayersEvent (NeoForge is not available here): posted on the mod bus so mods
// add their HUD layers, each under its own id.
package net.neoforged.neoforge.client.event;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final LayeredDraw layers;
    private final Set<ResourceLocation> ids = new HashSet<>();

    public RegisterGuiLayersEvent(LayeredDraw layers) {
        this.layers = layers;
    }

    /** Draws the layer over every layer added before it; an id may be used once. */
    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (!ids.add(id)) {
            throw new IllegalArgumentException("Duplicate GUI layer " + id);
        }
        layers.add(layer);
    }
}
