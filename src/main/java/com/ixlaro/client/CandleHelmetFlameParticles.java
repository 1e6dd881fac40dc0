package com.ixlaro.client;

import com.ixlaro.ModItems;
import com.ixlaro.ModParticles;
import com.ixlaro.item.CandleHelmetItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/** Keeps one {@code candle_helmet_flame} particle over each lit candle helmet wearer and occasionally emits smoke from the wick. */
public final class CandleHelmetFlameParticles {
	private static final double FLAME_ABOVE_EYES = 0.72;
	private static final int SMOKE_INTERVAL_TICKS = 4;
	private static final float SMOKE_CHANCE = 0.3F;
	/**
	 * Keyed by player entity id; an entry lives until its particle dies or the client changes level.
	 */
	private static final Map<Integer, Particle> FLAMES = new HashMap<>();
	/** The level the entries' flames were made in. */
	private static ClientLevel lastLevel;

	private CandleHelmetFlameParticles() {
	}

	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.isPaused() || minecraft.level == null) {
			return;
		}
		// A new level (a dimension change) clears the particles without marking them dead, so
		// their entries go with them.
		if (minecraft.level != lastLevel) {
			FLAMES.clear();
			lastLevel = minecraft.level;
		}
		// Dead flames are dropped first so a player whose flame expired gets a new one this same
		// tick.
		FLAMES.values().removeIf(flame -> !flame.isAlive());
		for (Player player : minecraft.level.players()) {
			ItemStack head = player.getItemBySlot(EquipmentSlot.HEAD);
			if (!head.is(ModItems.CANDLE_HELMET.get()) || !CandleHelmetItem.isLit(head)) {
				continue;
			}
			Vec3 wick = wickPosition(player, 1.0F);
			if (!FLAMES.containsKey(player.getId())) {
				Particle flame = minecraft.particleEngine.createParticle(
					ModParticles.CANDLE_HELMET_FLAME.get(), wick.x, wick.y, wick.z, player.getId(), 0, 0);
				if (flame != null) {
					FLAMES.put(player.getId(), flame);
				}
			}
			// Every 4th tick with a 30% chance comes to roughly one puff per 13 ticks.
			if (player.tickCount % SMOKE_INTERVAL_TICKS == 0 && minecraft.level.random.nextFloat() < SMOKE_CHANCE) {
				minecraft.level.addParticle(ModParticles.CANDLE_HELMET_SMOKE.get(), wick.x, wick.y, wick.z, player.getId(), 0, 0);
			}
		}
	}

	/** The world point of the wick tip: the eye position offset upward by {@link #FLAME_ABOVE_EYES}, rotated by the head's pitch and yaw. */
	public static Vec3 wickPosition(Player player, float partialTick) {
		// The tick path passes 1.0 for the current pose; render callers can pass the frame's
		// partial tick for smooth motion.
		float pitch = -Mth.lerp(partialTick, player.xRotO, player.getXRot()) * Mth.DEG_TO_RAD;
		// Head yaw rather than body yaw, so the wick follows head turns.
		float yaw = -Mth.rotLerp(partialTick, player.yHeadRotO, player.getYHeadRot()) * Mth.DEG_TO_RAD;
		Vec3 fromHeadPivot = new Vec3(0.0, FLAME_ABOVE_EYES, 0.0).xRot(pitch).yRot(yaw);
		return player.getEyePosition(partialTick).add(fromHeadPivot);
	}
}
