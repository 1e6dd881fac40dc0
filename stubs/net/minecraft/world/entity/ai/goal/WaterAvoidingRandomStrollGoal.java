// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal (the game is not available here): strolls to dry land, heading out of water when in it.
package net.minecraft.world.entity.ai.goal;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier) {
        super(mob, speedModifier);
    }

    @Override
    @Nullable
    protected Vec3 getPosition() {
        return mob.isInWaterOrBubble() ? LandRandomPos.getPos(mob, 15, 7) : LandRandomPos.getPos(mob, 10, 7);
    }
}
