// Stand-in for Minecraft's ServerBossEvent (the game is not available here): a boss bar shown to the players added to
// it; what the game's boss event packets tell (shown, new progress, gone) reaches the in-process client at once.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new HashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(UUID.randomUUID(), name, color);
    }

    @Override
    public void setProgress(float progress) {
        if (progress != getProgress()) {
            super.setProgress(progress);
            players.forEach(this::send);
        }
    }

    public void addPlayer(ServerPlayer player) {
        if (players.add(player)) {
            send(player);
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            send(player);
        }
    }

    /** Reaches the client when it is this player's (other players have no client here). */
    private void send(ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        if (player == client.serverPlayer()) {
            client.bossOverlay.update(this, players.contains(player));
        }
    }
}
