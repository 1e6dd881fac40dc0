// Stand-in for Minecraft's Pose (the game is not available here): the stand-in's entities only stand.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
