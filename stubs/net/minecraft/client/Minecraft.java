// Stand-in for Minecraft's client (the game is not available here): one in-process client, which the host
// connects as a player of the in-process server; it has its own level, local player, open screen and
// options, camera and HUD layers. Its tick posts ClientTickEvent.Pre and Post, and ticks the open screen between.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Options options = new Options();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    /** (host) The HUD: the layers registered by RegisterGuiLayersEvent, drawn under the open screen. */
    public final LayeredDraw hud = new LayeredDraw();
    private ServerPlayer serverPlayer;
    private Entity cameraEntity;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * (host) Joins the server as the given player: a fresh level and local player, no screen, no keys held. The
     * world left before is left as the game leaves it: its screen is closed and the client ticks once with no world.
     */
    public void connect(ServerPlayer serverPlayer) {
        setScreen(null);
        level = null;
        player = null;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        this.serverPlayer = serverPlayer;
        options = new Options();
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer.getName().getString());
        player.setId(serverPlayer.getId());
        level.addEntity(player);
        cameraEntity = player;
    }

    /** (host) The player this client plays as, on the server's side; null before it connects. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** The entity the view is taken from: the local player unless something moved the camera. */
    public Entity getCameraEntity() {
        return cameraEntity;
    }

    public void setCameraEntity(Entity cameraEntity) {
        this.cameraEntity = cameraEntity;
    }

    /**
     * Tells the open screen it is removed, then opens the new one (sized as the default 854 by 480 window at GUI
     * scale 2) or, with null, leaves none open.
     */
    public void setScreen(Screen screen) {
        Screen old = this.screen;
        this.screen = screen;
        if (old != null) {
            old.removed();
        }
        if (screen != null) {
            screen.init(this, 427, 240);
        }
    }

    /** (host) One frame: the HUD, then the open screen with the mouse over none of it. */
    public void render(GuiGraphics graphics) {
        hud.render(graphics, DeltaTracker.ZERO);
        if (screen != null) {
            screen.render(graphics, -1, -1, 0.0F);
        }
    }

    /** (host) The movement keys held: the local player's input, sent to the server now and at each tick. */
    public void move(float forward, float strafe) {
        player.zza = forward;
        player.xxa = strafe;
        sendInput();
    }

    /** What the game's player input packet carries: the held movement input, which the server player takes on. */
    private void sendInput() {
        if (serverPlayer != null && player != null) {
            serverPlayer.setZza(player.zza);
            serverPlayer.setXxa(player.xxa);
        }
    }

    /**
     * Takes in what the server changed, sends the held input, then runs the tick between ClientTickEvent.Pre and
     * Post (the open screen ticks), then draws one frame.
     */
    public void tick() {
        if (level != null) {
            level.sync();
        }
        PayloadRegistrar.receive(false);
        sendInput();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) {
            screen.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The game draws frames between ticks, at least one a tick: the HUD's per-frame fades step on.
        render(new GuiGraphics());
    }
}
