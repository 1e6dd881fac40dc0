// Stand-in for Minecraft's WalkTarget (the game is not available here): where a brain wants to walk, how fast, and how close is close enough.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.world.phys.Vec3;

public record WalkTarget(Vec3 pos, float speedModifier, int closeEnoughDist) {
}
