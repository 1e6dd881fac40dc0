/*
 * Handles client-side input and rendering for riding a MudsnoutBoar. The post-tick handler reports
 * charge on or off only when the jump state changes, and the pre-tick handler turns attack clicks
 * into a single headbutt packet. The interaction hook blocks empty-handed use while mounted, and
 * the render hook shifts each boar rider's pose using the boar's rider offsets. jumpWasDown
 * carries the last jump state sent from one tick to the next.
 */
package com.ixlaro.client;

import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.network.BoarChargePayload;
import com.ixlaro.network.BoarHeadbuttPayload;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client-only boar input and rider camera handling. */
public final class MudsnoutBoarClient {
    /**
     * Last charge state sent to the server.
     */
    private static boolean jumpWasDown;

    private MudsnoutBoarClient() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null) {
            jumpWasDown = false;
            return;
        }

        boolean riding = player.getControlledVehicle() instanceof MudsnoutBoar;
        // Dismounting or opening a screen makes this false, so holding jump then still produces
        // one release packet.
        boolean pressed = riding && minecraft.screen == null && minecraft.options.keyJump.isDown();
        if (pressed != jumpWasDown) {
            // Sent only on edges: holding jump for three ticks sends true once, then false on
            // release.
            PacketDistributor.sendToServer(new BoarChargePayload(pressed));
        }
        jumpWasDown = pressed;
    }

    public static void onClientTickPre(ClientTickEvent.Pre event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || minecraft.screen != null
                || !(minecraft.player.getControlledVehicle() instanceof MudsnoutBoar)) {
            return;
        }

        boolean pressed = false;
        // Draining every queued click turns several clicks in one tick into one headbutt; clearing
        // the down state stops the held attack key from carrying over.
        while (minecraft.options.keyAttack.consumeClick()) {
            pressed = true;
        }
        minecraft.options.keyAttack.setDown(false);
        if (pressed) {
            PacketDistributor.sendToServer(new BoarHeadbuttPayload());
        }
    }

    /** Whether the local sprint key is held. */
    public static boolean isSprintHeld() {
        return Minecraft.getInstance().options.keySprint.isDown();
    }

    /**
     * Matches only when the open boar screen belongs to this exact boar instance.
     */
    public static boolean isInventoryPreviewOpen(MudsnoutBoar boar) {
        return Minecraft.getInstance().screen instanceof MudsnoutBoarScreen screen
                && screen.getMenu().getBoar() == boar;
    }

    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        Player player = Minecraft.getInstance().player;
        if (player == null || !(player.getControlledVehicle() instanceof MudsnoutBoar)) {
            return;
        }
        // Only use-item presses with an empty hand are cancelled, and the arm swing is suppressed
        // too.
        if (event.isUseItem() && player.getItemInHand(event.getHand()).isEmpty()) {
            // Cancel empty-handed use while riding the boar.
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        if (!(event.getEntity() instanceof Player rider)
                || !(rider.getVehicle() instanceof MudsnoutBoar boar)) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        // Interpolating the body yaw by the partial tick keeps the offset in step with the
        // rendered boar. The rider is shifted along the facing by getRiderForward and raised by
        // bob plus lean drop.
        float bodyYaw = Mth.rotLerp(event.getPartialTick(), boar.yBodyRotO, boar.yBodyRot);
        Vec3 forward = Vec3.directionFromRotation(0.0F, bodyYaw);
        double amount = boar.getRiderForward();
        poseStack.translate(forward.x * amount, boar.getRiderBob() + boar.getRiderLeanDrop(), forward.z * amount);
    }
}
