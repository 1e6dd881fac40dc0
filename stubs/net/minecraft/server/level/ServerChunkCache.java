// Stand-in for Minecraft's ServerChunkCache (the game is not available here): the chunk tickets of a level; a
// ticket keeps the chunks within its radius loaded until it is removed or expires.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    private final ServerLevel level;
    private final List<Ticket> tickets = new ArrayList<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        long lifespan = type.lifespan();
        tickets.add(new Ticket(type, pos.x, pos.z, radius, value, lifespan > 0 ? level.getGameTime() + lifespan : Long.MAX_VALUE));
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int radius, T value) {
        tickets.removeIf(t -> t.type == type && t.x == pos.x && t.z == pos.z && t.radius == radius && Objects.equals(t.value, value));
    }

    boolean hasTicket(int chunkX, int chunkZ) {
        return tickets.stream().anyMatch(t -> Math.abs(t.x - chunkX) <= t.radius && Math.abs(t.z - chunkZ) <= t.radius);
    }

    void dropExpired() {
        tickets.removeIf(t -> level.getGameTime() >= t.expiresAt);
    }

    private record Ticket(TicketType<?> type, int x, int z, int radius, Object value, long expiresAt) {
    }
}
