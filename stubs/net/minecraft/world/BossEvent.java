// Stand-in for Minecraft's BossEvent (the game is not available here): a boss bar's id, name, colour and progress.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    private final Component name;
    private final BossBarColor color;
    private float progress = 1.0F;

    protected BossEvent(UUID id, Component name, BossBarColor color) {
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public UUID getId() {
        return id;
    }

    public Component getName() {
        return name;
    }

    public BossBarColor getColor() {
        return color;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public enum BossBarColor {
        RED
    }

    /** The bar's notches; the stand-in draws none. */
    public enum BossBarOverlay {
        PROGRESS
    }
}
