// Stand-in for Minecraft's DataComponentType (the game is not available here): the key an item stack keeps a component under.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
