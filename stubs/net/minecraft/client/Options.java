// Stand-in for Minecraft's Options (the game is not available here): the key mappings, the camera view and
// whether the HUD is hidden.
package net.minecraft.client;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
    public final KeyMapping keySprint = new KeyMapping("key.sprint");
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
