// Stand-in for Minecraft's Screen (the game is not available here): a titled screen the client can open, sized
// and given the font when it is set, with the buttons it adds, drawn over it and clicked through it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Font font;
    public int width;
    public int height;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    /** Sizes the screen and builds its buttons afresh. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {
    }

    protected void rebuildWidgets() {
        buttons.clear();
        init();
    }

    protected <T extends Button> T addRenderableWidget(T widget) {
        buttons.add(widget);
        return widget;
    }

    /** (host) The buttons the screen has added, in order. */
    public List<Button> buttons() {
        return buttons;
    }

    /** Called once each client tick while the screen is open. */
    public void tick() {
    }

    /** What Escape does: closes the screen. */
    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }

    /** Called when the client replaces or closes the screen. */
    public void removed() {
    }

    public boolean isPauseScreen() {
        return true;
    }

    /** The world behind a screen is not drawn here, so there is nothing for the background to dim. */
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Draws the buttons. */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) {
            button.render(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** The click goes to the first button that takes it. */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button widget : buttons) {
            if (widget.mouseClicked(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }
}
