// Stand-in for Minecraft's CameraType (the game is not available here): the view the camera takes.
package net.minecraft.client;

public enum CameraType {
    FIRST_PERSON;

    public boolean isFirstPerson() {
        return this == FIRST_PERSON;
    }
}
