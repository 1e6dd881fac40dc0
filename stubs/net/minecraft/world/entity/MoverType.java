// Stand-in for Minecraft's MoverType (the game is not available here): what makes an entity move.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
