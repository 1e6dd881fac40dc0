// Stand-in for NeoForge's CustomizeGuiOverlayEvent (NeoForge is not available here): the boss bar about to be drawn,
// which a listener may draw itself; the client's boss overlay posts it for each bar.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class CustomizeGuiOverlayEvent extends Event {
    private final Window window;
    private final GuiGraphics guiGraphics;

    protected CustomizeGuiOverlayEvent(Window window, GuiGraphics guiGraphics) {
        this.window = window;
        this.guiGraphics = guiGraphics;
    }

    public Window getWindow() {
        return window;
    }

    public GuiGraphics getGuiGraphics() {
        return guiGraphics;
    }

    /** Cancelled, the game's bar is not drawn; the increment is how far down the next bar goes. */
    public static class BossEventProgress extends CustomizeGuiOverlayEvent implements ICancellableEvent {
        private final LerpingBossEvent bossEvent;
        private final int y;
        private int increment;

        public BossEventProgress(Window window, GuiGraphics guiGraphics, LerpingBossEvent bossEvent, int y, int increment) {
            super(window, guiGraphics);
            this.bossEvent = bossEvent;
            this.y = y;
            this.increment = increment;
        }

        public LerpingBossEvent getBossEvent() {
            return bossEvent;
        }

        public int getY() {
            return y;
        }

        public int getIncrement() {
            return increment;
        }

        public void setIncrement(int increment) {
            this.increment = increment;
        }
    }
}
