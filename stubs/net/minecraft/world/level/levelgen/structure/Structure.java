// Stand-in for Minecraft's Structure (the game is not available here): a kind of structure, a data registry entry.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
