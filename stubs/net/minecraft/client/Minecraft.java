// Stand-in for Minecraft's client (the game is not available here): one in-process client, which the host
// connects as a player of the in-process server; it has its own level, local player, open screen and
// options, camera and HUD layers. Its tick posts ClientTickEvent.Pre and Post, and ticks the open screen between.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.MobEffectTextureManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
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
    /** (host) The boss bars the server told this client of. */
    public BossHealthOverlay bossOverlay = new BossHealthOverlay();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    /** (host) The entity under the crosshair, which an attack click hits; the host aims it. */
    public Entity crosshairPickEntity;
    private ServerPlayer serverPlayer;
    private Entity cameraEntity;
    private final MobEffectTextureManager mobEffectTextures = new MobEffectTextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public MobEffectTextureManager getMobEffectTextures() {
        return mobEffectTextures;
    }

    /**
     * (host) Joins the server as the given player: a fresh level and local player, no screen, no keys held. The
     * world left before is left as the game leaves it: the player logs out (ClientPlayerNetworkEvent.LoggingOut), its
     * screen is closed and the client ticks once with no world.
     */
    public void connect(ServerPlayer serverPlayer) {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        }
        setScreen(null);
        level = null;
        player = null;
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        this.serverPlayer = serverPlayer;
        options = new Options();
        bossOverlay = new BossHealthOverlay();
        level = new ClientLevel(serverPlayer.serverLevel());
        player = new LocalPlayer(level, serverPlayer.getName().getString());
        player.setId(serverPlayer.getId());
        level.addEntity(player);
        cameraEntity = player;
        // The game places the player and draws frames as soon as it has the world, before its first tick.
        player.setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        gameRenderer.getMainCamera().setup(player, 0.0F);
    }

    /** The game stops while a screen that pauses it is open. */
    public boolean isPaused() {
        return screen != null && screen.isPauseScreen();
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

    /**
     * (host) One frame: the camera is set up (the host draws frames right on a tick), then the HUD (the boss bars
     * unless the GUI is hidden, then the mods' layers), then the open screen with the mouse over none of it.
     */
    public void render(GuiGraphics graphics) {
        if (cameraEntity != null) {
            gameRenderer.getMainCamera().setup(cameraEntity, 0.0F);
        }
        if (!options.hideGui) {
            bossOverlay.render(graphics);
        }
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
     * Post (the open screen ticks, or with none open the clicks of the keys act), then draws one frame.
     */
    public void tick() {
        if (level != null) {
            level.sync();
            level.tickEntities();
        }
        PayloadRegistrar.receive(false);
        sendInput();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (screen != null) {
            screen.tick();
        } else if (player != null) {
            handleKeybinds();
        }
        if (!isPaused()) {
            particleEngine.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // The game draws frames between ticks, at least one a tick: the HUD's per-frame fades step on.
        render(new GuiGraphics());
    }

    /**
     * The clicks of the attack and use keys that no handler took: each asks the mod first
     * (InputEvent.InteractionKeyMappingTriggered), and one it cancels does nothing. An attack hits the entity under
     * the crosshair; a use uses the held item, the client's copy first, then the server's, as the game's packet does.
     */
    private void handleKeybinds() {
        String name = player.getName().getString();
        while (options.keyAttack.consumeClick()) {
            Entity target = crosshairPickEntity == null ? null : serverPlayer.level().getEntity(crosshairPickEntity.getId());
            if (!cancelled(false, name) && target != null) {
                level.show(name + " attacks " + target.label());
                serverPlayer.attack(target);
            }
        }
        while (options.keyUse.consumeClick()) {
            if (!cancelled(true, name)) {
                ItemStack stack = serverPlayer.getMainHandItem();
                if (!player.getMainHandItem().isEmpty()) {
                    player.getMainHandItem().use(level, player, InteractionHand.MAIN_HAND);
                }
                level.show(name + " uses " + (stack.isEmpty() ? "an empty hand" : stack.getCount() + " " + stack.getHoverName().getString()) + ": "
                        + serverPlayer.gameMode.useItem(serverPlayer, serverPlayer.level(), stack, InteractionHand.MAIN_HAND));
            }
        }
    }

    private boolean cancelled(boolean useItem, String name) {
        boolean cancelled = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(useItem, InteractionHand.MAIN_HAND)).isCanceled();
        if (cancelled) {
            level.show(name + "'s " + (useItem ? "use" : "attack") + " click does nothing");
        }
        return cancelled;
    }
}
