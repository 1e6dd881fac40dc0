/*
 * Each client tick emits Bog Rot visuals around the local player and other living entities within
 * 32 blocks that show them. An entity gets sparse vanilla spore and bubble-pop particles when
 * custom effect particles are off in the client config, and custom fly and bubble particles
 * otherwise. Timing keys off tickCount plus entity id, so entities spawn on staggered ticks. The
 * shared particle budget is reset on logout, when the level goes away, and on the first tick in a
 * new level.
 */
package com.ixlaro.client;

import com.ixlaro.ClientConfig;
import com.ixlaro.ModMobEffects;
import com.ixlaro.client.particle.BogrotBubbleParticle;
import com.ixlaro.client.particle.BogrotFlyParticle;
import com.ixlaro.client.particle.BogrotParticleBudget;
import com.ixlaro.effect.BogrotMechanics;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class BogrotParticleEmitter {
	private static final double MAX_DISTANCE_SQR = 32.0 * 32.0;

	private static ClientLevel lastLevel;

	private BogrotParticleEmitter() {
	}

	/**
	 * Resets the particle budget when leaving a server. The same reset also runs on the first tick seen
	 * in a new level.
	 */
	public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
		clear();
	}

	private static void clear() {
		BogrotParticleBudget.reset();
		lastLevel = null;
	}

	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();
		ClientLevel level = minecraft.level;
		if (level == null || minecraft.player == null) {
			// Clears only once when the level disappears; after that lastLevel is null and later
			// ticks return straight away.
			if (lastLevel != null) {
				clear();
			}
			return;
		}

		if (level != lastLevel) {
			clear();
			lastLevel = level;
		}

		// Paused ticks still run the level checks above, so a pause does not delay a reset.
		if (minecraft.isPaused()) {
			return;
		}

		// The player is handled separately because the query filter excludes it. The query box is
		// a cube, so entities in its corners beyond 32 blocks are dropped by the distance check in
		// process.
		process(level, minecraft, minecraft.player);
		for (LivingEntity entity : level.getEntitiesOfClass(
				LivingEntity.class,
				minecraft.player.getBoundingBox().inflate(32.0),
				candidate -> candidate != minecraft.player && BogrotMechanics.showsVisuals(candidate))) {
			process(level, minecraft, entity);
		}
	}

	private static void process(ClientLevel level, Minecraft minecraft, LivingEntity entity) {
		if (!entity.isAlive()) {
			return;
		}

		if (!BogrotMechanics.showsVisuals(entity)) {
			return;
		}

		if (entity.distanceToSqr(minecraft.player) > MAX_DISTANCE_SQR) {
			return;
		}

		ParticleStatus status = minecraft.options.particles().get();
		MobEffectInstance effect = entity.getEffect(ModMobEffects.BOGROT);
		int amplifier = effect != null ? effect.getAmplifier() : 1;
		// MINIMAL always wants 1 fly; otherwise amplifier 0 wants 1 and amplifier 1 or more wants
		// 2. With no Bog Rot instance the amplifier defaults to 1.
		int desiredFlies = status == ParticleStatus.MINIMAL ? 1 : amplifier >= 1 ? 2 : 1;
		int offset = entity.tickCount + entity.getId();

		if (!ClientConfig.useCustomEffectParticles()) {
			emitVanilla(level, entity, offset, status);
			return;
		}

		if (offset % 8 == 0) {
			BogrotFlyParticle.spawn(level, entity, desiredFlies, BogrotParticleBudget.fliesFor(entity.getId()));
		}

		// Bubbles come less often for weaker effects and lower particle settings.
		int bubbleInterval = amplifier >= 1 ? 10 : 16;
		// Example: amplifier 0 at DECREASED gives 16 × 2 = 32 ticks between bubbles, and amplifier
		// 2 at MINIMAL gives 10 × 4 = 40.
		if (status == ParticleStatus.DECREASED) {
			bubbleInterval *= 2;
		} else if (status == ParticleStatus.MINIMAL) {
			bubbleInterval *= 4;
		}
		if (offset % bubbleInterval == 0) {
			spawnBubble(level, entity);
		}
	}

	private static void emitVanilla(ClientLevel level, LivingEntity entity, int offset, ParticleStatus status) {
		// One spore puff every 8, 16 or 24 ticks for ALL, DECREASED and MINIMAL.
		int interval = status == ParticleStatus.MINIMAL ? 24 : status == ParticleStatus.DECREASED ? 16 : 8;
		if (offset % interval != 0) {
			return;
		}

		double width = Math.max(0.35, entity.getBbWidth());
		double angle = entity.getRandom().nextDouble() * Math.PI * 2.0;
		double radius = width * Mth.lerp(entity.getRandom().nextDouble(), 0.2, 0.55);
		double x = entity.getX() + Math.cos(angle) * radius;
		double y = entity.getY() + entity.getBbHeight() * Mth.lerp(entity.getRandom().nextDouble(), 0.25, 0.9);
		double z = entity.getZ() + Math.sin(angle) * radius;
		level.addParticle(ParticleTypes.SPORE_BLOSSOM_AIR, x, y, z, 0.0, 0.015, 0.0);

		// A bubble pop comes with every second puff, for example every 16 ticks at ALL.
		if (offset % (interval * 2) == 0) {
			level.addParticle(ParticleTypes.BUBBLE_POP, x, y, z, 0.0, 0.025, 0.0);
		}
	}

	private static void spawnBubble(ClientLevel level, LivingEntity entity) {
		double width = Math.max(0.35, entity.getBbWidth());
		float scale = particleScale(entity);
		double angle = entity.getRandom().nextDouble() * Math.PI * 2.0;
		double modelEdge = width * 0.5;
		double visualClearance = 0.18 * scale;
		// Bubbles start past the model's half width plus a scaled gap: width 0.6 at scale 1 gives
		// 0.3 + 0.18 + 0.048 to 0.192, so 0.528 to 0.672 blocks out.
		double radius = modelEdge + visualClearance + width * Mth.lerp(entity.getRandom().nextDouble(), 0.08, 0.32);
		double x = entity.getX() + Math.cos(angle) * radius;
		double y = entity.getY() + entity.getBbHeight() * Mth.lerp(entity.getRandom().nextDouble(), 0.52, 0.98);
		double z = entity.getZ() + Math.sin(angle) * radius;
		BogrotBubbleParticle.spawn(level, x, y, z, scale);
	}

	private static float particleScale(LivingEntity entity) {
		double widthRatio = entity.getBbWidth() / 0.6;
		double heightRatio = entity.getBbHeight() / 1.8;
		// The scale is the square root of the box's area ratio to a 0.6 × 1.8 player box, so a
		// player gives 1.0 and a 1.2 × 3.6 box gives 2.0. The 0.01 floor keeps the root positive
		// before the clamp to 0.7 to 2.25.
		return Mth.clamp((float) Math.sqrt(Math.max(0.01, widthRatio * heightRatio)), 0.7F, 2.25F);
	}
}
