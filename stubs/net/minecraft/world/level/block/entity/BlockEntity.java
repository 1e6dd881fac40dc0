// Stand-in for Minecraft's BlockEntity (the game is not available here): the extra state some blocks keep.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
