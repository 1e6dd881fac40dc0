// Stand-in for Minecraft's ContainerListener (the game is not available here): told when a container changes.
package net.minecraft.world;

public interface ContainerListener {
    void containerChanged(Container container);
}
