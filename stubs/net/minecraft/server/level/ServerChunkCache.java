// Stand-in for Minecraft's ServerChunkCache (the game is not available here): the chunk tickets of a level; a
// ticket keeps the chunks within its radius loaded until it is removed or expires.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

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

    /** The chunk if it is loaded; this never loads it. */
    public LevelChunk getChunkNow(int chunkX, int chunkZ) {
        return level.hasChunk(chunkX, chunkZ) ? new LevelChunk(level, new ChunkPos(chunkX, chunkZ)) : null;
    }

    /** Adds every chunk a ticket keeps loaded. */
    void addTicketChunks(Set<Long> out) {
        for (Ticket t : tickets) {
            for (int dx = -t.radius; dx <= t.radius; dx++) {
                for (int dz = -t.radius; dz <= t.radius; dz++) {
                    out.add(ChunkPos.asLong(t.x + dx, t.z + dz));
                }
            }
        }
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
