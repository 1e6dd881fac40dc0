// Stand-in for Minecraft's BossHealthOverlay (the game is not available here): the boss bars the server told the
// client of, drawn at the top of the HUD as the game draws them, each first offered to the mods
// (CustomizeGuiOverlayEvent.BossEventProgress); a bar a mod cancels is left to the mod's drawing.
package net.minecraft.client.gui.components;

import com.mojang.blaze3d.platform.Window;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.BossEvent;
import net.neoforged.neoforge.client.event.CustomizeGuiOverlayEvent;
import net.neoforged.neoforge.common.NeoForge;

public class BossHealthOverlay {
    /** The default 854 by 480 window at GUI scale 2. */
    private final Window window = new Window(427);
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    /** (host) What a boss event packet tells: the bar shown with its progress, or gone. */
    public void update(BossEvent event, boolean shown) {
        if (shown) {
            events.computeIfAbsent(event.getId(), id -> new LerpingBossEvent(id, event.getName(), event.getColor()))
                    .setProgress(event.getProgress());
        } else {
            events.remove(event.getId());
        }
    }

    /** From y=12 down: each bar 182 wide, filled to its progress, with its name centred above it. */
    public void render(GuiGraphics graphics) {
        Font font = Minecraft.getInstance().font;
        int x = window.getGuiScaledWidth() / 2 - 91;
        int y = 12;
        for (LerpingBossEvent event : events.values()) {
            CustomizeGuiOverlayEvent.BossEventProgress progress = NeoForge.EVENT_BUS.post(
                    new CustomizeGuiOverlayEvent.BossEventProgress(window, graphics, event, y, 19));
            if (!progress.isCanceled()) {
                String sprite = "textures/gui/sprites/boss_bar/" + event.getColor().name().toLowerCase(Locale.ROOT);
                graphics.blit(ResourceLocation.withDefaultNamespace(sprite + "_background.png"), x, y, 0.0F, 0.0F, 182, 5, 182, 5);
                graphics.blit(ResourceLocation.withDefaultNamespace(sprite + "_progress.png"), x, y, 0.0F, 0.0F,
                        (int) (event.getProgress() * 183.0F), 5, 182, 5);
                graphics.drawString(font, event.getName(), x + 91 - font.width(event.getName()) / 2, y - 9, 0xFFFFFF);
            }
            y += progress.getIncrement();
        }
    }
}
