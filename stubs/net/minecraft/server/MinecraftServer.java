// Stand-in for Minecraft's MinecraftServer (the game is not available here): one overworld, the players,
// the command dispatcher, and the output where the host prints what the player sees.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private final Consumer<String> output;
    private final ServerLevel overworld;
    private final Commands commands = new Commands();
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Consumer<String> output) {
        this.output = output;
        this.overworld = new ServerLevel(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        return commands;
    }

    public List<ServerPlayer> getPlayerList() {
        return players;
    }

    public void show(String line) {
        output.accept(line);
    }

    public void tickServer() {
        tickCount++;
        overworld.tick();
    }
}
