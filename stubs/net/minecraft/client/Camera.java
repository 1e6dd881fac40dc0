// Stand-in for Minecraft's Camera (the game is not available here): where the view is taken from and which way it
// faces, set up each frame.
package net.minecraft.client;

import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private float roll;

    /**
     * (host) Puts the view at the entity's eyes, facing its way, then lets the mod turn it
     * (ViewportEvent.ComputeCameraAngles), as the game does each frame. A view turned off the entity's own facing
     * is shown, since that is the shake the player sees.
     */
    public void setup(Entity entity, float partialTick) {
        position = entity.getEyePosition();
        ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                new ViewportEvent.ComputeCameraAngles(partialTick, entity.getYRot(), entity.getXRot(), 0.0F));
        yRot = angles.getYaw();
        xRot = angles.getPitch();
        roll = angles.getRoll();
        if (yRot != entity.getYRot() || xRot != entity.getXRot() || roll != 0.0F) {
            entity.level().show(String.format(Locale.ROOT, "The view shakes: yaw %+.2f, pitch %+.2f, roll %+.2f degrees",
                    yRot - entity.getYRot(), xRot - entity.getXRot(), roll));
        }
    }

    public Vec3 getPosition() {
        return position;
    }

    public Vector3f getLookVector() {
        Vec3 look = Vec3.directionFromRotation(xRot, yRot);
        return new Vector3f((float) look.x, (float) look.y, (float) look.z);
    }

    /** Level and square to the look, then tilted about the look by the roll. */
    public Vector3f getLeftVector() {
        return tilted(left(), up(), 1.0F);
    }

    /** Square to the look and the level left, then tilted about the look by the roll. */
    public Vector3f getUpVector() {
        return tilted(up(), left(), -1.0F);
    }

    private Vector3f left() {
        double yaw = Math.toRadians(yRot);
        return new Vector3f((float) Math.cos(yaw), 0.0F, (float) Math.sin(yaw));
    }

    private Vector3f up() {
        return getLookVector().cross(left());
    }

    private Vector3f tilted(Vector3f axis, Vector3f toward, float sign) {
        double tilt = Math.toRadians(roll);
        return axis.mul((float) Math.cos(tilt)).add(toward.mul(sign * (float) Math.sin(tilt)));
    }
}
