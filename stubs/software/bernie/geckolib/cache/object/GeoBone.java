// Stand-in for GeckoLib's GeoBone (GeckoLib is not available here): one named bone of a model, keeping the
// rotation (radians), position (model pixels) and visibility set on it; a renderer draws only the bones not hidden.
package software.bernie.geckolib.cache.object;

import java.util.Locale;

public class GeoBone {
    private final String name;
    private float rotX;
    private float rotY;
    private float rotZ;
    private float posX;
    private float posY;
    private float posZ;
    private boolean hidden;

    GeoBone(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public float getRotX() {
        return rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public float getRotZ() {
        return rotZ;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }

    public float getPosX() {
        return posX;
    }

    public float getPosY() {
        return posY;
    }

    public float getPosZ() {
        return posZ;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public void setPosZ(float posZ) {
        this.posZ = posZ;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }

    public void updatePosition(float x, float y, float z) {
        posX = x;
        posY = y;
        posZ = z;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The stand-in keeps no marks of what changed: every bone starts each frame at rest (resetPose). */
    public void resetStateChanges() {
    }

    /** (host) Back to the rest pose, as no animation clip moves it here; visibility stays. */
    public void resetPose() {
        updateRotation(0.0F, 0.0F, 0.0F);
        updatePosition(0.0F, 0.0F, 0.0F);
    }

    /** (host) Empty for a shown bone at rest; else its name, "hidden", and the rotation (radians) and position it has. */
    @Override
    public String toString() {
        String text = (hidden ? " hidden" : "")
                + (rotX != 0.0F || rotY != 0.0F || rotZ != 0.0F ? String.format(Locale.ROOT, " rot(%.2f, %.2f, %.2f)", rotX, rotY, rotZ) : "")
                + (posX != 0.0F || posY != 0.0F || posZ != 0.0F ? String.format(Locale.ROOT, " pos(%.2f, %.2f, %.2f)", posX, posY, posZ) : "");
        return text.isEmpty() ? "" : name + text;
    }
}
