// Stand-in for Minecraft's MinecraftServer (the game is not available here): one overworld, the players,
// the command dispatcher, and the output where the host prints what the player sees.
package net.minecraft.server;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Consumer<String> output;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final PlayerList players = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final ReloadableServerRegistries.Holder lootTables = new ReloadableServerRegistries.Holder();
    private int tickCount;
    private boolean ticking;

    public MinecraftServer(Consumer<String> output) {
        this.output = output;
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return dimension.equals(overworld.dimension()) ? overworld : null;
    }

    public Iterable<ServerLevel> getAllLevels() {
        return List.of(overworld);
    }

    public RegistryAccess registryAccess() {
        return overworld.registryAccess();
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return players;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return lootTables;
    }

    public ServerAdvancementManager getAdvancements() {
        return advancements;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void show(String line) {
        output.accept(line);
    }

    /** (host) True while the world ticks, as opposed to while a command or the player acts. */
    public boolean isTicking() {
        return ticking;
    }

    public void tickServer() {
        tickCount++;
        ticking = true;
        PayloadRegistrar.receive(true);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        overworld.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        ticking = false;
        // The in-process client then takes in this tick's changes, as the game's client does each tick.
        Minecraft.getInstance().tick();
        overworld.updateTracking();
    }
}
