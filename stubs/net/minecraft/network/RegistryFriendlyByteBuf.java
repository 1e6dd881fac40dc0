// Stand-in for Minecraft's RegistryFriendlyByteBuf (the game is not available here): the buffer a play
// payload travels in.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
