/*
 * Registers every custom payload of the mod on one versioned registrar. There are 11
 * server-to-client packets and 6 client-to-server packets. Each call binds a payload's TYPE id to
 * its stream codec and to its static handle method. With playToClient the server sends and the
 * client handles; with playToServer the client sends and the server handles. Registering a packet
 * for the wrong direction means its handler never runs on the side that needs it.
 */
package com.ixlaro.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * All payload registration for the mod: each payload is registered with its type, stream codec and
 * handler via {@code registrar.playToClient(...)} / {@code registrar.playToServer(...)}.
 */
public final class ModNetwork {

    private ModNetwork() {}

    /**
     * Takes the payload registration event; all registrations must happen inside this call, while
     * the registrar is open.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // "1" is the protocol version string for every payload below. A client and a server with
        // different strings here are not treated as matching, so change it together with any wire
        // format.
        final PayloadRegistrar registrar = event.registrar("1");

        // Each lambda only forwards to the payload's own static handle, so the decode and handling
        // logic stays in the payload class.
        registrar.playToClient(
                ScreenShakePayload.TYPE,
                ScreenShakePayload.STREAM_CODEC,
                (payload, context) -> ScreenShakePayload.handle(payload, context)
        );

        registrar.playToClient(
                GroundRipplePayload.TYPE,
                GroundRipplePayload.STREAM_CODEC,
                (payload, context) -> GroundRipplePayload.handle(payload, context)
        );

        registrar.playToClient(
                AngerHudPayload.TYPE,
                AngerHudPayload.STREAM_CODEC,
                (payload, context) -> AngerHudPayload.handle(payload, context)
        );

        registrar.playToClient(
                OgreOverlayPayload.TYPE,
                OgreOverlayPayload.STREAM_CODEC,
                (payload, context) -> OgreOverlayPayload.handle(payload, context)
        );

        registrar.playToClient(
                OgrebloodTotemActivationPayload.TYPE,
                OgrebloodTotemActivationPayload.STREAM_CODEC,
                (payload, context) -> OgrebloodTotemActivationPayload.handle(payload, context)
        );

        registrar.playToClient(
                BogEyeTargetPayload.TYPE,
                BogEyeTargetPayload.STREAM_CODEC,
                (payload, context) -> BogEyeTargetPayload.handle(payload, context)
        );

        // The order of these calls assigns no ids. Payloads are told apart by their TYPE resource
        // location, so each TYPE path must be unique under the namespace.
        registrar.playToClient(
                BogrotSyncPayload.TYPE,
                BogrotSyncPayload.STREAM_CODEC,
                (payload, context) -> BogrotSyncPayload.handle(payload, context)
        );

        registrar.playToClient(
                CombatEffectSyncPayload.TYPE,
                CombatEffectSyncPayload.STREAM_CODEC,
                (payload, context) -> CombatEffectSyncPayload.handle(payload, context)
        );

        registrar.playToClient(
                KingDialoguePayload.TYPE,
                KingDialoguePayload.STREAM_CODEC,
                (payload, context) -> KingDialoguePayload.handle(payload, context)
        );

        // The king dialogue is a round trip: KingDialoguePayload opens the screen on the client,
        // and a button click comes back through this server-bound action packet.
        registrar.playToServer(
                KingDialogueActionPayload.TYPE,
                KingDialogueActionPayload.STREAM_CODEC,
                (payload, context) -> KingDialogueActionPayload.handle(payload, context)
        );

        registrar.playToClient(
                QuestDialoguePayload.TYPE,
                QuestDialoguePayload.STREAM_CODEC,
                (payload, context) -> QuestDialoguePayload.handle(payload, context)
        );

        registrar.playToClient(
                QuestTrackerPayload.TYPE,
                QuestTrackerPayload.STREAM_CODEC,
                (payload, context) -> QuestTrackerPayload.handle(payload, context)
        );

        // The quest dialogue uses the same pattern. QuestDialoguePayload opens the screen, and
        // clicks return here.
        registrar.playToServer(
                QuestActionPayload.TYPE,
                QuestActionPayload.STREAM_CODEC,
                (payload, context) -> QuestActionPayload.handle(payload, context)
        );

        registrar.playToServer(
                OpenBackpackPayload.TYPE,
                OpenBackpackPayload.STREAM_CODEC,
                (payload, context) -> OpenBackpackPayload.handle(payload, context)
        );

        registrar.playToServer(
                BoarHeadbuttPayload.TYPE,
                BoarHeadbuttPayload.STREAM_CODEC,
                (payload, context) -> BoarHeadbuttPayload.handle(payload, context)
        );

        registrar.playToServer(
                BoarChargePayload.TYPE,
                BoarChargePayload.STREAM_CODEC,
                (payload, context) -> BoarChargePayload.handle(payload, context)
        );

        registrar.playToServer(
                SummonArmyPayload.TYPE,
                SummonArmyPayload.STREAM_CODEC,
                (payload, context) -> SummonArmyPayload.handle(payload, context)
        );
    }
}
