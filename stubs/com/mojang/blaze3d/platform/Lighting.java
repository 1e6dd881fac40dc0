// Stand-in for Mojang's Lighting (the game is not available here): the stand-in draws nothing, so the light
// directions a setup would give the shaders have nothing to light.
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {
    }

    public static void setupForEntityInInventory() {
    }

    public static void setupFor3DItems() {
    }
}
