// Stand-in for Minecraft's LerpingBossEvent (the game is not available here): the client's copy of a boss bar.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class LerpingBossEvent {
    private final Component name;
    private final float progress;

    public LerpingBossEvent(Component name, float progress) {
        this.name = name;
        this.progress = progress;
    }

    public Component getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }
}
