// Stand-in for Minecraft's SmoothSwimmingMoveControl (the game is not available here): in water the mob turns by limited steps, pitches toward the wanted position and swims along its pitch; out of water it moves slowly.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SmoothSwimmingMoveControl extends MoveControl {
    private final int maxTurnX;
    private final int maxTurnY;
    private final float inWaterSpeedModifier;
    private final float outsideWaterSpeedModifier;
    private final boolean applyGravity;

    public SmoothSwimmingMoveControl(Mob mob, int maxTurnX, int maxTurnY, float inWaterSpeedModifier, float outsideWaterSpeedModifier, boolean applyGravity) {
        super(mob);
        this.maxTurnX = maxTurnX;
        this.maxTurnY = maxTurnY;
        this.inWaterSpeedModifier = inWaterSpeedModifier;
        this.outsideWaterSpeedModifier = outsideWaterSpeedModifier;
        this.applyGravity = applyGravity;
    }

    @Override
    public void tick() {
        if (applyGravity && mob.isInWater()) {
            // Sinks slowly unless swimming up.
            mob.setDeltaMovement(mob.getDeltaMovement().add(0.0D, -0.005D, 0.0D));
        }
        if (operation != Operation.MOVE_TO || mob.getNavigation().isDone()) {
            mob.setSpeed(0.0F);
            mob.setXxa(0.0F);
            mob.setYya(0.0F);
            mob.setZza(0.0F);
            return;
        }
        double dx = wantedX - mob.getX(), dy = wantedY - mob.getY(), dz = wantedZ - mob.getZ();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal * horizontal + dy * dy < 2.5E-7D) {
            mob.setZza(0.0F);
            return;
        }
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
        mob.setYRot(rotlerp(mob.getYRot(), yaw, maxTurnY));
        mob.yBodyRot = mob.getYRot();
        mob.yHeadRot = mob.getYRot();
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (!mob.isInWater()) {
            mob.setSpeed(speed * outsideWaterSpeedModifier);
            return;
        }
        mob.setSpeed(speed * inWaterSpeedModifier);
        // Pitch toward the target, then split the speed into forward and vertical parts along that pitch.
        float pitch = (float) (-(Mth.atan2(dy, horizontal) * Mth.RAD_TO_DEG));
        mob.setXRot(rotlerp(mob.getXRot(), (float) Mth.clamp(pitch, -maxTurnX, maxTurnX), 5.0F));
        float radians = mob.getXRot() * Mth.DEG_TO_RAD;
        mob.setZza(Mth.cos(radians) * speed * inWaterSpeedModifier);
        mob.setYya(-Mth.sin(radians) * speed * inWaterSpeedModifier);
    }
}
