// Stand-in for Mojang's Window (rendering is not available here): the window's size in GUI pixels.
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiScaledWidth;

    public Window(int guiScaledWidth) {
        this.guiScaledWidth = guiScaledWidth;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }
}
