/*
 * Keeps one invisible light block near the head of each server player who wears a lit candle
 * helmet, and removes those blocks again. Player ticks call update, which picks the first usable
 * spot from candidates, claims it through acquire and drops the previous spot through removeOwner,
 * while death, logout, dimension change and leaving a level call release. Live placements are
 * shared state in WEARERS per player and SLOTS per dimension and block, and every placed light is
 * also written to CandleLightSavedData. On start, each saved position's chunk is queued so
 * onServerTick can delete lights no live slot backs, retrying chunks that are not loaded yet.
 */
package com.ixlaro.light;

import com.ixlaro.item.CandleHelmetItem;

import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.ChunkEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side owner for invisible light sources emitted by the lit candle
 * helmet.
 * <p>
 * A single ref-counted light block is reserved for each wearer while he wears
 * the helmet. Moving simply retargets that wearer's light. Shared positions use
 * the maximum requested light level.
 * <p>
 * An unmoved wearer is only rechecked periodically; lights are released on
 * structural events (dimension changes, death, logout and leaving the level).
 */
public final class CandleHelmetLight {

    /** Interval for rechecking the light of a wearer that has not moved. */
    private static final int RECHECK_INTERVAL_TICKS = 20;
    /** How many ticks a chunk cleanup is retried while its chunk is not loaded. */
    private static final int CHUNK_RETRY_LIMIT = 100;

    /**
     * Per-player state keyed by UUID; an entry exists only while the player is being lit, and
     * release is the only path that removes one apart from resetState.
     */
    private static final Map<UUID, Wearer> WEARERS = new HashMap<>();
    /**
     * Per dimension, maps a packed block position (BlockPos.asLong) to the Slot sharing the light
     * there, so several wearers on the same spot join one Slot instead of placing separate blocks.
     */
    private static final Map<ResourceKey<Level>, Map<Long, Slot>> SLOTS = new HashMap<>();
    /** Chunks holding saved light positions that still have to be cleaned. */
    private static final Set<ChunkKey> ORPHAN_CHUNKS = ConcurrentHashMap.newKeySet();
    /**
     * Chunks whose saved records should be checked on the next server tick; filled at server start
     * and whenever an orphan chunk loads, and drained completely by onServerTick.
     */
    private static final Queue<ChunkKey> CHUNKS_TO_CLEAN = new ConcurrentLinkedQueue<>();
    /**
     * Chunks that were not loaded when cleaned, paired with their attempt count; only code running
     * from onServerTick reads or writes it.
     */
    private static final Deque<RetryChunk> RETRY = new ArrayDeque<>();

    private CandleHelmetLight() {
    }

    /**
     * Must be called once with the bus that fires these server, player, entity and chunk events;
     * every handler is static and works on the shared maps above.
     */
    public static void register(final IEventBus bus) {
        bus.addListener(CandleHelmetLight::onServerStarting);
        bus.addListener(CandleHelmetLight::onServerStarted);
        bus.addListener(CandleHelmetLight::onServerStopping);
        bus.addListener(CandleHelmetLight::onServerTick);
        bus.addListener(CandleHelmetLight::onPlayerTick);
        bus.addListener(CandleHelmetLight::onEquipmentChange);
        bus.addListener(CandleHelmetLight::onLivingDeath);
        bus.addListener(CandleHelmetLight::onLoggedOut);
        bus.addListener(CandleHelmetLight::onChangedDimension);
        bus.addListener(CandleHelmetLight::onEntityLeave);
        bus.addListener(CandleHelmetLight::onChunkLoad);
    }

    private static void onServerStarting(final ServerStartingEvent event) {
        // Drop any state left over from a previous server in the same JVM.
        resetState();
    }

    /**
     * Runs after the levels are loaded; because resetState emptied SLOTS, every saved light counts
     * as orphaned here, so each one's chunk is both marked and queued for the first server tick.
     */
    private static void onServerStarted(final ServerStartedEvent event) {
        for (final ServerLevel level : event.getServer().getAllLevels()) {
            final CandleLightSavedData data = CandleLightSavedData.get(level);
            for (final long packed : data.snapshot().keySet()) {
                final ChunkKey key = chunkKey(level, packed);
                ORPHAN_CHUNKS.add(key);
                CHUNKS_TO_CLEAN.add(key);
            }
        }
    }

    private static void onServerStopping(final ServerStoppingEvent event) {
        final MinecraftServer server = event.getServer();
        // Copies the keys first because release removes entries from WEARERS during the loop.
        // Releasing here takes placed blocks in loaded chunks out of the world and forgets their
        // saved records before the state is wiped.
        for (final UUID uuid : WEARERS.keySet().toArray(new UUID[0])) {
            release(server, uuid);
        }
        resetState();
    }

    private static void resetState() {
        WEARERS.clear();
        SLOTS.clear();
        ORPHAN_CHUNKS.clear();
        CHUNKS_TO_CLEAN.clear();
        RETRY.clear();
    }

    private static void onPlayerTick(final PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        final ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        final boolean eligible = helmet.getItem() instanceof CandleHelmetItem && CandleHelmetItem.isLit(helmet);
        // A missing, unlit or other helmet, death or spectator mode drops the player's light; the
        // emptiness check only skips the lookup when nobody is lit.
        if (!eligible || !player.isAlive() || player.isSpectator()) {
            if (!WEARERS.isEmpty()) release(player.server, player.getUUID());
            return;
        }
        update(player, helmet);
    }

    private static void onEquipmentChange(final LivingEquipmentChangeEvent event) {
        if (event.getSlot() != EquipmentSlot.HEAD) return;
        if (!(event.getEntity() instanceof final ServerPlayer player)) return;
        // Only a head item that is no longer a candle helmet releases at once; a candle helmet
        // that became unlit is left to the next player tick, which checks isLit.
        if (!(event.getTo().getItem() instanceof CandleHelmetItem)) {
            release(player.server, player.getUUID());
        }
    }

    private static void onLivingDeath(final LivingDeathEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            release(player.server, player.getUUID());
        }
    }

    private static void onLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            release(player.server, player.getUUID());
        }
    }

    private static void onChangedDimension(final PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof final ServerPlayer player) {
            release(player.server, player.getUUID());
        }
    }

    private static void onEntityLeave(final EntityLeaveLevelEvent event) {
        if (!event.getLevel().isClientSide() && event.getEntity() instanceof final ServerPlayer player) {
            release(player.server, player.getUUID());
        }
    }

    private static void onChunkLoad(final ChunkEvent.Load event) {
        // Cheap exit when no chunk is waiting; the loaded chunk's position packs the same way
        // chunkKey packs a saved block position, so the set lookup matches.
        if (ORPHAN_CHUNKS.isEmpty() || event.getLevel().isClientSide()) return;
        if (!(event.getLevel() instanceof final ServerLevel level)) return;
        final ChunkKey key = new ChunkKey(level.dimension(), event.getChunk().getPos().toLong());
        if (ORPHAN_CHUNKS.contains(key)) {
            CHUNKS_TO_CLEAN.add(key);
        }
    }

    private static void onServerTick(final ServerTickEvent.Post event) {
        if (CHUNKS_TO_CLEAN.isEmpty() && RETRY.isEmpty()) return;
        final MinecraftServer server = event.getServer();

        ChunkKey key;
        // Every newly queued chunk is processed with zero tries; a chunk that is not loaded moves
        // to RETRY rather than back into this queue, so the loop ends.
        while ((key = CHUNKS_TO_CLEAN.poll()) != null) {
            cleanChunk(server, key, 0);
        }
        // Only the retries present at the start are handled, so a chunk that cleanChunk adds again
        // waits until the next tick and each chunk is retried at most once per tick.
        int count = RETRY.size();
        while (count-- > 0) {
            final RetryChunk retry = RETRY.poll();
            if (retry != null) cleanChunk(server, retry.key(), retry.tries());
        }
    }

    private static void update(final ServerPlayer player, final ItemStack helmet) {
        final ServerLevel level = player.serverLevel();
        final UUID uuid = player.getUUID();
        final int wanted = CandleHelmetItem.lightLevel(helmet, level.registryAccess());
        // The light targets the block containing the player's eyes, not the feet.
        final BlockPos headPos = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());

        Wearer wearer = WEARERS.get(uuid);
        // A Wearer is bound to one dimension; if the player is now elsewhere, the old light is
        // released in its own level and a fresh record starts here.
        if (wearer != null && !wearer.dimension.equals(level.dimension())) {
            release(player.server, uuid);
            wearer = null;
        }
        if (wearer == null) {
            wearer = new Wearer(level.dimension());
            WEARERS.put(uuid, wearer);
            // -1 marks that no level has been applied yet; on the first call head is also null, so
            // headMoved is true anyway.
            wearer.level = -1;
        }

        final boolean headMoved = !headPos.equals(wearer.head);
        final boolean levelChanged = wanted != wearer.level;
        // tickCount is the player's own counter, so with an interval of 20 a still wearer is
        // rechecked when it reaches 20, 40, 60 and so on.
        final boolean recheckDue = player.tickCount % RECHECK_INTERVAL_TICKS == 0;
        if (!headMoved && !levelChanged && !recheckDue) return;

        // On a periodic recheck, keep the light unless it is no longer in place.
        if (!headMoved && !levelChanged && wearer.lightPos != null
                && wearer.lightPos.equals(headPos)
                && isOurLight(level, wearer.lightPos, slotLevel(level, wearer.lightPos))) {
            return;
        }

        // From here the light is re-acquired; a wearer whose light sits at a fallback spot reaches
        // this on every recheck, so the light returns to the head block once that is free.
        wearer.head = headPos.immutable();
        wearer.level = wanted;
        final BlockPos old = wearer.lightPos;
        // The new spot is claimed before the old owner entry is dropped: if the player stays on
        // the same spot, acquire re-registers the owner in the existing Slot and old equals
        // acquired, so the block is never removed and placed again.
        final BlockPos acquired = acquire(level, uuid, candidates(player, headPos), wanted);
        wearer.lightPos = acquired;

        // When acquire finds no spot it returns null and the old light is still released, leaving
        // the wearer unlit until a later update finds room.
        if (old != null && !old.equals(acquired)) {
            removeOwner(level, old, uuid);
        }
    }

    /**
     * Candidates in priority order: the head block, the block above it, then behind, right and
     * left relative to the player's horizontal facing.
     */
    private static BlockPos[] candidates(final ServerPlayer player, final BlockPos head) {
        final Direction facing = player.getDirection();
        return new BlockPos[]{
                head,
                head.above(),
                head.relative(facing.getOpposite()),
                head.relative(facing.getClockWise()),
                head.relative(facing.getCounterClockWise())
        };
    }

    /**
     * Returns the first candidate that is in bounds and loaded and either still holds the light
     * its Slot placed, which the owner then joins, or is air, where a light is placed; returns
     * null when no candidate qualifies.
     */
    private static BlockPos acquire(final ServerLevel level, final UUID owner, final BlockPos[] candidates,
                                    final int wanted) {
        final Map<Long, Slot> slots = SLOTS.computeIfAbsent(level.dimension(), k -> new HashMap<>());
        for (final BlockPos candidate : candidates) {
            if (!level.isInWorldBounds(candidate) || !level.isLoaded(candidate)) continue;
            final BlockState current = level.getBlockState(candidate);
            final long key = candidate.asLong();
            final Slot slot = slots.get(key);

            // Joining keeps the other owners' entries and lets applyLevel move the block to the
            // new maximum; for example, owners wanting 10 and 14 give 14.
            if (slot != null && isOurLight(level, candidate, slot.appliedLevel)) {
                slot.owners.put(owner, wanted);
                applyLevel(level, candidate, slot);
                return candidate.immutable();
            }
            // Any other block, water included, is left alone, so a wearer whose candidates hold no
            // air gets no light.
            if (!current.isAir()) continue;

            final BlockPos immutable = candidate.immutable();
            // A Slot whose block was lost but whose spot is air again is reused, and its remaining
            // owners still count toward the maximum.
            final Slot claimed = slot == null ? new Slot() : slot;
            if (slot == null) slots.put(key, claimed);
            claimed.owners.put(owner, wanted);
            claimed.appliedLevel = claimed.maxLevel();
            // UPDATE_CLIENTS sends the change to clients without neighbour updates; the recorded
            // level lets a later server start find and remove this block.
            level.setBlock(immutable, lightState(claimed.appliedLevel, false), Block.UPDATE_CLIENTS);
            CandleLightSavedData.get(level).record(immutable, claimed.appliedLevel);
            return immutable;
        }
        return null;
    }

    /**
     * -1 for a missing slot can never equal a light block's level, so isOurLight then reports
     * false.
     */
    private static int slotLevel(final ServerLevel level, final BlockPos pos) {
        final Map<Long, Slot> slots = SLOTS.get(level.dimension());
        final Slot slot = slots == null ? null : slots.get(pos.asLong());
        return slot == null ? -1 : slot.appliedLevel;
    }

    /**
     * Writes the new maximum only when it differs and the block is still a light block; if the
     * block has changed, appliedLevel stays as it was.
     */
    private static void applyLevel(final ServerLevel level, final BlockPos pos, final Slot slot) {
        final int target = slot.maxLevel();
        if (target == slot.appliedLevel) return;
        final BlockState current = level.getBlockState(pos);
        if (current.is(Blocks.LIGHT)) {
            level.setBlock(pos, current.setValue(LightBlock.LEVEL, target), Block.UPDATE_CLIENTS);
            slot.appliedLevel = target;
            CandleLightSavedData.get(level).record(pos, target);
        }
    }

    /**
     * A player without an entry or without a light only loses the entry. When the wearer's level
     * is no longer available from the server, only the in-memory slot is dropped, and the block
     * and its saved record stay.
     */
    private static void release(final MinecraftServer server, final UUID uuid) {
        final Wearer wearer = WEARERS.remove(uuid);
        if (wearer == null || wearer.lightPos == null) return;
        final ServerLevel level = server.getLevel(wearer.dimension);
        if (level != null) {
            removeOwner(level, wearer.lightPos, uuid);
        } else {
            final Map<Long, Slot> slots = SLOTS.get(wearer.dimension);
            if (slots != null) slots.remove(wearer.lightPos.asLong());
        }
    }

    /**
     * Remaining owners keep the spot at their own maximum, while the last owner removes the slot.
     * An unloaded block cannot be cleared now, so its chunk becomes an orphan and the next load of
     * that chunk queues it for cleanChunk, which still finds the saved record.
     */
    private static void removeOwner(final ServerLevel level, final BlockPos pos, final UUID owner) {
        final Map<Long, Slot> slots = SLOTS.get(level.dimension());
        final Slot slot = slots == null ? null : slots.get(pos.asLong());
        if (slot == null) return;
        slot.owners.remove(owner);

        if (!slot.owners.isEmpty()) {
            applyLevel(level, pos, slot);
            return;
        }

        slots.remove(pos.asLong());
        if (!level.isLoaded(pos)) {
            ORPHAN_CHUNKS.add(chunkKey(level, pos.asLong()));
            return;
        }
        removeIfOurs(level, pos, slot.appliedLevel);
        CandleLightSavedData.get(level).forget(pos);
    }

    /**
     * Identity is by block type and level only, so any light block at the expected level counts as
     * one of these lights.
     */
    private static boolean isOurLight(final ServerLevel level, final BlockPos pos, final int expectedLevel) {
        final BlockState state = level.getBlockState(pos);
        return state.is(Blocks.LIGHT) && state.getValue(LightBlock.LEVEL) == expectedLevel;
    }

    private static void removeIfOurs(final ServerLevel level, final BlockPos pos, final int expectedLevel) {
        final BlockState current = level.getBlockState(pos);
        if (!current.is(Blocks.LIGHT) || current.getValue(LightBlock.LEVEL) != expectedLevel) return;
        // A waterlogged light leaves water behind instead of air.
        final BlockState replacement = current.getValue(LightBlock.WATERLOGGED)
                ? Fluids.WATER.defaultFluidState().createLegacyBlock()
                : Blocks.AIR.defaultBlockState();
        level.setBlock(pos, replacement, Block.UPDATE_CLIENTS);
    }

    private static BlockState lightState(final int level, final boolean waterlogged) {
        return Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, level).setValue(LightBlock.WATERLOGGED, waterlogged);
    }

    private static ChunkKey chunkKey(final ServerLevel level, final long packed) {
        final BlockPos pos = BlockPos.of(packed);
        // The arithmetic shift by 4 divides by the 16-block chunk width rounding down: x = 35
        // gives chunk 2 and x = -1 gives chunk -1.
        return new ChunkKey(level.dimension(), ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4));
    }

    private static void cleanChunk(final MinecraftServer server, final ChunkKey key, final int tries) {
        final ServerLevel level = server.getLevel(key.dimension());
        if (level == null) return;
        final int x = ChunkPos.getX(key.chunk());
        final int z = ChunkPos.getZ(key.chunk());
        // getChunkNow does not load the chunk. An unloaded one is retried once per tick until
        // tries reaches CHUNK_RETRY_LIMIT, then dropped from RETRY but kept in ORPHAN_CHUNKS so
        // onChunkLoad can queue it again.
        if (level.getChunkSource().getChunkNow(x, z) == null) {
            if (tries < CHUNK_RETRY_LIMIT) RETRY.add(new RetryChunk(key, tries + 1));
            return;
        }

        final CandleLightSavedData data = CandleLightSavedData.get(level);
        final Long2IntOpenHashMap snapshot = data.snapshot();
        final Map<Long, Slot> live = SLOTS.get(level.dimension());
        boolean chunkStillHasRecords = false;
        // Iterates a copy so data.forget can change the real map; a record backed by a live slot
        // is kept because a wearer still owns that light.
        for (final Long2IntMap.Entry entry : snapshot.long2IntEntrySet()) {
            final long packed = entry.getLongKey();
            if (!chunkKey(level, packed).equals(key)) continue;
            if (live == null || !live.containsKey(packed)) {
                final BlockPos pos = BlockPos.of(packed);
                removeIfOurs(level, pos, entry.getIntValue());
                data.forget(pos);
            }
        }

        // A fresh snapshot tells whether this chunk still has records, which only happens for live
        // slots; such a chunk stays an orphan so a later load checks it again.
        for (final long packed : data.snapshot().keySet()) {
            if (chunkKey(level, packed).equals(key)) {
                chunkStillHasRecords = true;
                break;
            }
        }
        if (!chunkStillHasRecords) ORPHAN_CHUNKS.remove(key);
    }

    private record ChunkKey(ResourceKey<Level> dimension, long chunk) {
    }

    /**
     * tries counts the retries already made for this chunk.
     */
    private record RetryChunk(ChunkKey key, int tries) {
    }

    /**
     * Light shared at one position: owners maps each wearer to the level it wants, and
     * appliedLevel is the level last written to the block.
     */
    private static final class Slot {
        final Map<UUID, Integer> owners = new HashMap<>();
        int appliedLevel;

        /**
         * Highest wanted level, or 0 when there are no owners.
         */
        int maxLevel() {
            int max = 0;
            for (final int value : owners.values()) max = Math.max(max, value);
            return max;
        }
    }

    /**
     * dimension is fixed at creation; head and level are the last values update acted on, and
     * lightPos is the held spot, or null when none was found.
     */
    private static final class Wearer {
        final ResourceKey<Level> dimension;
        BlockPos head;
        int level;
        BlockPos lightPos;

        Wearer(final ResourceKey<Level> dimension) {
            this.dimension = dimension;
        }
    }
}
