// Stand-in for Minecraft's ServerPlayer (the game is not available here): the player on the server, with a permission
// level, advancements and a game mode that breaks blocks and uses items; it opens and closes menus (and the client's
// screen for them), and respawns when it dies.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.OptionalInt;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final int permissionLevel;
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, int permissionLevel) {
        super(level, name);
        this.server = server;
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return server;
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, permissionLevel);
    }

    /**
     * Opens the provider's menu on the server, then, as the game's open-screen packet does, builds the client's
     * menu from the extra data, fills it with the server menu's items and opens its screen on the in-process client.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        containerMenu = menu;
        level().show(getName().getString() + " opens " + provider.getDisplayName().getString());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(buf);
        Minecraft client = Minecraft.getInstance();
        if (client.serverPlayer() == this && client.player != null) {
            openOnClient(client, menu.getType(), menu, buf, provider.getDisplayName());
        }
        return OptionalInt.of(containerCounter);
    }

    private static <T extends AbstractContainerMenu> void openOnClient(Minecraft client, MenuType<T> type, AbstractContainerMenu served,
                                                                       RegistryFriendlyByteBuf buf, Component title) {
        MenuScreens.getScreenFactory(type).ifPresent(factory -> {
            T menu = type.create(served.containerId, client.player.getInventory(), buf);
            menu.initializeContents(served.getItems());
            client.setScreen(factory.create(menu, client.player.getInventory(), title));
        });
    }

    /**
     * Closes the open menu (its carried stack goes back to the inventory) and, as the game's close packet does, the
     * client's screen.
     */
    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = null;
        level().show(getName().getString() + "'s menu closes");
        Minecraft client = Minecraft.getInstance();
        if (client.serverPlayer() == this) {
            client.setScreen(null);
        }
    }

    /** LivingDeathEvent may cancel the death; otherwise the player lies dead until its next tick. */
    @Override
    public void die(DamageSource source) {
        if (!NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            level().show(label() + " died");
        }
    }

    /**
     * A dead player respawns at once (the respawn button pressed), without its effects and at full health. An open
     * menu that is no longer valid for the player closes.
     */
    @Override
    public void tick() {
        if (isDeadOrDying()) {
            respawn();
        }
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) {
            closeContainer();
        }
    }

    private void respawn() {
        for (MobEffectInstance effect : new ArrayList<>(getActiveEffects())) {
            removeEffect(effect.getEffect());
        }
        setHealth(getMaxHealth());
        setPos(0.5, 65.0, 0.5);
        setDeltaMovement(0.0, 0.0, 0.0);
        fallDistance = 0.0F;
        level().show(getName().getString() + " respawned at the world spawn");
    }
}
