// Stand-in for Minecraft's Options (the game is not available here): the key mappings, the camera view,
// whether the HUD is hidden and how many particles are shown (all, as the game's default).
package net.minecraft.client;

public class Options {
    public final KeyMapping keyJump = new KeyMapping("key.jump");
    public final KeyMapping keyAttack = new KeyMapping("key.attack");
    public final KeyMapping keySprint = new KeyMapping("key.sprint");
    public final KeyMapping keyUse = new KeyMapping("key.use");
    /** (host) Every key, so the user's input can name one. */
    public final KeyMapping[] keyMappings = {keyAttack, keyUse, keyJump, keySprint};
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);
    public boolean hideGui;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public OptionInstance<ParticleStatus> particles() {
        return particles;
    }

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
