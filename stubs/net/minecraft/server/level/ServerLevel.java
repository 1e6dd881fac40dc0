// Stand-in for Minecraft's ServerLevel (the game is not available here): the server's level; each tick advances
// the game and day time, posts ChunkEvent.Load for each chunk loaded since the last tick, and ticks every entity
// in a loaded chunk (with its tick events), then its animations.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.EventHooks;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager structureTemplates = new StructureTemplateManager();
    /** The world's seed; the example's world is always made from seed 0. */
    private final long seed = 0L;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage(registryAccess());
    private static final TicketType<Long> LOAD_TICKET = TicketType.create("load", Long::compare, 1);
    private Set<Long> chunksLoadedLastTick = new HashSet<>();
    /** The entities each player sees, as the game's entity tracker keeps them. */
    private final Map<ServerPlayer, Set<Entity>> tracked = new HashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel getLevel() {
        return this;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public StructureManager structureManager() {
        return structureManager;
    }

    /** The structure templates (the game names the template manager so on the level). */
    public StructureTemplateManager getStructureManager() {
        return structureTemplates;
    }

    @Override
    public long getSeed() {
        return seed;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    @Override
    public void show(String line) {
        server.show(line);
    }

    /** A chunk with a ticket is loaded too. */
    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return super.hasChunk(chunkX, chunkZ) || chunkSource.hasTicket(chunkX, chunkZ);
    }

    @Override
    protected Set<Long> loadedChunks() {
        Set<Long> out = super.loadedChunks();
        chunkSource.addTicketChunks(out);
        return out;
    }

    @Override
    public List<ServerPlayer> players() {
        return getPlayers(player -> true);
    }

    public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> filter) {
        return getEntitiesOfClass(ServerPlayer.class, null, filter);
    }

    /** Loads the chunk until the next tick (a one-tick ticket); its entities would come in only on a later tick. */
    public void getChunk(int chunkX, int chunkZ) {
        chunkSource.addRegionTicket(LOAD_TICKET, new ChunkPos(chunkX, chunkZ), 0, ChunkPos.asLong(chunkX, chunkZ));
    }

    /** The entity with this UUID if its chunk's entities are loaded. */
    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) {
                return entity;
            }
        }
        return null;
    }

    /**
     * The entities whose chunk's entities are loaded: at once near a player, else from the tick after a ticket
     * loaded the chunk, as the game loads a chunk's entities after the chunk.
     */
    public Iterable<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity entity : entities) {
            int x = entity.blockPosition().getX() >> 4;
            int z = entity.blockPosition().getZ() >> 4;
            if (super.hasChunk(x, z) || hasChunk(x, z) && chunksLoadedLastTick.contains(ChunkPos.asLong(x, z))) {
                out.add(entity);
            }
        }
        return out;
    }

    /**
     * A cancelled EntityJoinLevelEvent keeps the entity out. What appears while the world ticks is shown, and
     * dropped items always; a command reports what it adds itself.
     */
    @Override
    public boolean addFreshEntity(Entity entity) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false)).isCanceled()) {
            return false;
        }
        if ((server.isTicking() || entity instanceof ItemEntity) && !(entity instanceof Player)) {
            show(entity.label() + " appears at " + entity.position());
        }
        return super.addFreshEntity(entity);
    }

    public void addFreshEntityWithPassengers(Entity entity) {
        addFreshEntity(entity);
        entity.getPassengers().forEach(this::addFreshEntityWithPassengers);
    }

    /**
     * Sends the particles to every player here; returns how many players that is. The client, when its player is here,
     * makes one of them through its particle engine (the provider of the type); otherwise the particle is only told.
     */
    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        Minecraft client = Minecraft.getInstance();
        if (client.level != null && client.serverPlayer() != null && client.serverPlayer().serverLevel() == this) {
            client.level.addParticle(particle, x, y, z, xDist, yDist, zDist);
        } else {
            addParticle(particle, x, y, z, xDist, yDist, zDist);
        }
        return players().size();
    }

    public boolean isTracking(ServerPlayer player, Entity entity) {
        return tracked.getOrDefault(player, Set.of()).contains(entity);
    }

    /**
     * (host) Each player starts tracking the entities within 80 blocks across (5 chunks, the game's range for an entity
     * type that sets none) that it did not see yet (startSeenByPlayer, then PlayerEvent.StartTracking), and stops
     * tracking those gone or out of range (stopSeenByPlayer); run once the client has taken in the tick, so that its
     * copies exist.
     */
    public void updateTracking() {
        tracked.keySet().retainAll(players());
        for (ServerPlayer player : players()) {
            Set<Entity> seen = tracked.computeIfAbsent(player, p -> new HashSet<>());
            Set<Entity> visible = new HashSet<>();
            for (Entity entity : getAllEntities()) {
                double dx = entity.getX() - player.getX();
                double dz = entity.getZ() - player.getZ();
                if (entity != player && dx * dx + dz * dz <= 80.0 * 80.0) {
                    visible.add(entity);
                }
            }
            for (Entity entity : List.copyOf(seen)) {
                if (!visible.contains(entity)) {
                    seen.remove(entity);
                    entity.stopSeenByPlayer(player);
                }
            }
            for (Entity entity : visible) {
                if (seen.add(entity)) {
                    entity.startSeenByPlayer(player);
                    NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(player, entity));
                }
            }
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(this));
        gameTime++;
        if (getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            dayTime++;
        }
        chunkSource.dropExpired();
        Set<Long> loaded = loadedChunks();
        for (long chunk : loaded) {
            if (!chunksLoadedLastTick.contains(chunk)) {
                NeoForge.EVENT_BUS.post(new ChunkEvent.Load(new LevelChunk(this, new ChunkPos(chunk))));
            }
        }
        chunksLoadedLastTick = loaded;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved() && hasChunkAt(entity.blockPosition()) && EventHooks.fireEntityTickPre(entity)) {
                entity.tick();
                EventHooks.fireEntityTickPost(entity);
                GeckoLibUtil.tickAnimations(entity);
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (entity.isRemoved()) {
                entities.remove(entity);
                NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
            }
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
