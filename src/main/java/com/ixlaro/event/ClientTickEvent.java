/*
 * Client tick events that carry no data; listeners tell Pre from Post only by subtype.
 */
package com.ixlaro.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class ClientTickEvent extends Event {
    public static class Pre extends ClientTickEvent {}
    public static class Post extends ClientTickEvent {}
}
