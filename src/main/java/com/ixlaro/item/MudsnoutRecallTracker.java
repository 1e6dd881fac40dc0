/*
 * Remembers one Mudsnout Boar per player in the player's persistent data and brings it back on
 * request. remember writes the boar's UUID, dimension and block position. loadRemembered requests
 * the hint chunk and looks the boar up at once, whereas queueRememberedRecall adds a region ticket
 * around the hint chunk and stores a PendingRecall keyed by player. onServerTick checks every
 * pending entry each server tick, teleporting the boar once it is found or giving up when its
 * countdown ends. Each entry that finishes or is dropped removes its ticket, except when its level
 * no longer exists; PENDING is static state that resetState empties.
 */
package com.ixlaro.item;

import com.ixlaro.entity.MudsnoutBoar;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Player-owned memory of the last remembered Mudsnout Boar.
 *
 * <p>The UUID identifies the boar. The stored block position only tells which
 * chunk to load for the lookup; the boar must be in the player's current
 * dimension.</p>
 */
public final class MudsnoutRecallTracker {
    private static final String UUID_TAG = "IxlaRoMudsnoutRecallUuid";
    private static final String DIMENSION_TAG = "IxlaRoMudsnoutRecallDimension";
    private static final String X_TAG = "IxlaRoMudsnoutRecallX";
    private static final String Y_TAG = "IxlaRoMudsnoutRecallY";
    private static final String Z_TAG = "IxlaRoMudsnoutRecallZ";
    /**
     * Used both as the pending countdown and as the ticket type's own timeout, so a ticket that is
     * never removed expires after the same span.
     */
    private static final int LOAD_TIMEOUT_TICKS = 200;
    private static final int TICKET_RADIUS = 2;
    /**
     * Tickets are keyed by the owner's UUID; adding and removing pass that same UUID, position and
     * radius, so removal matches the ticket that was added.
     */
    private static final TicketType<UUID> RECALL_TICKET =
            TicketType.create("ixlaro_mudsnout_recall", Comparator.comparing(UUID::toString), LOAD_TIMEOUT_TICKS);

    /**
     * Holds at most one pending recall per player; a new queue call replaces the old entry.
     */
    private static final Map<UUID, PendingRecall> PENDING = new HashMap<>();

    private MudsnoutRecallTracker() {
    }

    /**
     * Overwrites any earlier boar and stores its block position at call time; onServerTick calls
     * this again after a recall so the hint follows the boar.
     */
    public static void remember(MudsnoutBoar boar, ServerPlayer owner) {
        CompoundTag data = owner.getPersistentData();
        data.putUUID(UUID_TAG, boar.getUUID());
        data.putString(DIMENSION_TAG, boar.level().dimension().location().toString());
        BlockPos pos = boar.blockPosition();
        data.putInt(X_TAG, pos.getX());
        data.putInt(Y_TAG, pos.getY());
        data.putInt(Z_TAG, pos.getZ());
    }

    public static MudsnoutBoar loadRemembered(ServerPlayer owner) {
        CompoundTag data = owner.getPersistentData();
        // Returns null when nothing is stored or the boar was remembered in another dimension;
        // dimensions are compared by resource location string, e.g. "minecraft:overworld".
        if (!data.hasUUID(UUID_TAG)
                || !data.getString(DIMENSION_TAG).equals(owner.serverLevel().dimension().location().toString())) {
            return null;
        }
        BlockPos hint = new BlockPos(data.getInt(X_TAG), data.getInt(Y_TAG), data.getInt(Z_TAG));
        // Requests the hint chunk before the UUID lookup; >> 4 turns block coordinates into chunk
        // coordinates, e.g. x = -17 gives chunk -2.
        owner.serverLevel().getChunk(hint.getX() >> 4, hint.getZ() >> 4);
        Entity entity = owner.serverLevel().getEntity(data.getUUID(UUID_TAG));
        // The entity must still be alive, tamed and owned by this player, otherwise null is
        // returned.
        if (entity instanceof MudsnoutBoar boar && boar.isAlive() && boar.isTamed() && boar.isOwner(owner)) {
            return boar;
        }
        return null;
    }

    /**
     * Returns false when nothing usable is remembered in this dimension and true once queued; the
     * teleport itself happens later in onServerTick.
     */
    public static boolean queueRememberedRecall(ServerPlayer owner, BlockPos destination) {
        CompoundTag data = owner.getPersistentData();
        if (!data.hasUUID(UUID_TAG)
                || !data.getString(DIMENSION_TAG).equals(owner.serverLevel().dimension().location().toString())) {
            return false;
        }
        BlockPos hint = new BlockPos(data.getInt(X_TAG), data.getInt(Y_TAG), data.getInt(Z_TAG));
        // The destination is stored as an immutable copy so a mutable position passed by the
        // caller cannot change the stored target.
        PendingRecall pending = new PendingRecall(
                owner.getUUID(),
                data.getUUID(UUID_TAG),
                owner.serverLevel().dimension(),
                hint,
                destination.immutable(),
                LOAD_TIMEOUT_TICKS);
        // A replaced entry's ticket is removed in that entry's own dimension, which may differ
        // from the player's current one.
        PendingRecall previous = PENDING.put(owner.getUUID(), pending);
        if (previous != null) {
            ServerLevel previousLevel = owner.server.getLevel(previous.dimension());
            if (previousLevel != null) {
                removeTicket(previousLevel, previous);
            }
        }

        owner.serverLevel().getChunkSource().addRegionTicket(RECALL_TICKET, new ChunkPos(hint), TICKET_RADIUS, owner.getUUID());
        return true;
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<Map.Entry<UUID, PendingRecall>> iterator = PENDING.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, PendingRecall> entry = iterator.next();
            PendingRecall pending = entry.getValue();
            ServerPlayer owner = event.getServer().getPlayerList().getPlayer(pending.ownerId());
            ServerLevel level = event.getServer().getLevel(pending.dimension());
            // An owner who is offline or a dimension that no longer exists ends the recall; the
            // ticket can only be removed if the level is still there.
            if (owner == null || level == null) {
                if (level != null) {
                    removeTicket(level, pending);
                }
                iterator.remove();
                continue;
            }

            Entity entity = level.getEntity(pending.boarId());
            if (entity instanceof MudsnoutBoar boar && boar.isAlive() && boar.isTamed() && boar.isOwner(owner)) {
                // A ridden boar is not moved, and the entry still finishes, so the player has to
                // queue again.
                if (boar.isVehicle()) {
                    owner.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.ridden"), true);
                } else {
                    boar.stopRiding();
                    // Adding 0.5 centres the boar on the destination block in x and z; y stays at
                    // the block's bottom.
                    boar.teleportTo(pending.destination().getX() + 0.5D, pending.destination().getY(), pending.destination().getZ() + 0.5D);
                    boar.getNavigation().stop();
                    boar.setTarget(null);
                    remember(boar, owner);
                    owner.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.recalled"), true);
                }
                removeTicket(level, pending);
                iterator.remove();
                continue;
            }

            // Entries start at 200 and lose one per tick without the boar; giving up at 1 means
            // the lookup is tried 200 times.
            if (pending.ticksLeft() <= 1) {
                owner.displayClientMessage(Component.translatable("message.ixlaro.boar_horn.none"), true);
                removeTicket(level, pending);
                iterator.remove();
            } else {
                // The record is immutable, so a copy with the lower count replaces the entry in
                // place, which is allowed during iteration.
                entry.setValue(pending.withTicksLeft(pending.ticksLeft() - 1));
            }
        }
    }

    private static void removeTicket(ServerLevel level, PendingRecall pending) {
        level.getChunkSource().removeRegionTicket(
                RECALL_TICKET,
                new ChunkPos(pending.source()),
                TICKET_RADIUS,
                pending.ownerId());
    }

    /**
     * source is the remembered hint position, used both to add and to remove the ticket.
     */
    private record PendingRecall(
            UUID ownerId,
            UUID boarId,
            ResourceKey<Level> dimension,
            BlockPos source,
            BlockPos destination,
            int ticksLeft) {
        private PendingRecall withTicksLeft(int value) {
            return new PendingRecall(ownerId, boarId, dimension, source, destination, value);
        }
    }

    /**
     * Clears pending entries without removing their tickets, which then lapse by their timeout.
     */
    public static void resetState() {
        PENDING.clear();
    }
}
