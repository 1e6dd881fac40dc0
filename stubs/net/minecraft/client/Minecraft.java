// Stand-in for Minecraft's client (the game is not available here): one in-process client, which the host
// connects as a player of the in-process server; it has its own level, local player, open screen and
// options. Its tick posts ClientTickEvent.Pre and Post.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Options options = new Options();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** (host) Joins the server as the given player: a fresh level and local player, no screen, no keys held. */
    public void connect(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        options = new Options();
        screen = null;
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer.getName().getString());
        player.setId(serverPlayer.getId());
        level.addEntity(player);
    }

    /** (host) The player this client plays as, on the server's side; null before it connects. */
    public ServerPlayer serverPlayer() {
        return serverPlayer;
    }

    /** Opens the screen (sized as a 320 by 240 window) or, with null, closes the open one. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, 320, 240);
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

    /** Takes in what the server changed, sends the held input, then runs the tick between ClientTickEvent.Pre and Post. */
    public void tick() {
        if (level != null) {
            level.sync();
        }
        sendInput();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
