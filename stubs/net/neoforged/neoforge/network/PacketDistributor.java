// Stand-in for NeoForge's PacketDistributor (NeoForge is not available here): sends a payload between the
// in-process client and the server through its registered codec and handler.
package net.neoforged.neoforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer sender = Minecraft.getInstance().serverPlayer();
        if (sender == null) {
            throw new IllegalStateException("The client is not connected to a server");
        }
        PayloadRegistrar.deliver(payload, true, sender);
    }

    /** Reaches the client when it is this player's (other players have no client here). */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        if (player == client.serverPlayer()) {
            PayloadRegistrar.deliver(payload, false, client.player);
        }
    }

    public static void sendToPlayersTrackingEntity(Entity entity, CustomPacketPayload payload) {
        if (entity.level() instanceof ServerLevel level) {
            for (ServerPlayer player : level.players()) {
                if (level.isTracking(player, entity)) {
                    sendToPlayer(player, payload);
                }
            }
        }
    }

    /** Reaches the client when its player is in the level within the radius and not the one excluded. */
    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z, double radius,
            CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.serverPlayer();
        if (player != null && player != excluded && player.level() == level
                && player.position().distanceToSqr(new Vec3(x, y, z)) <= radius * radius) {
            PayloadRegistrar.deliver(payload, false, client.player);
        }
    }
}
