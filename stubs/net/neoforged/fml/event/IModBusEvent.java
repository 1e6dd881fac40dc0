// Stand-in for FML's IModBusEvent (FML is not available here): marks the events posted on the mod bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
