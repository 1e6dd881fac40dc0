/*
 * Tracks how many blood droplets and stains are live on the client so spawners stay under fixed
 * caps. Callers check canSpawnDroplet or canSpawnStain first, report each addition, keep the value
 * of generation() and pass it back on removal. A reset bumps the generation, so removals tagged
 * with an older value are ignored. Counts also reset themselves after 15 seconds without activity.
 */
package com.ixlaro.client;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;

public final class BloodParticleBudget {
	public static final int MAX_DROPLETS = 24;
	public static final int MAX_STAINS = 48;
	public static final int MAX_STAINS_PER_ENTITY = 6;
	public static final int NO_OWNER = -1;

	private static final long STALE_COUNT_MILLIS = 15_000L;

	private static long lastActivity;
	private static int generation;
	private static int droplets;
	private static int stains;
	/**
	 * Live stain count per owner id, raised only by stainOwned, which is a separate call from
	 * stainAdded.
	 */
	private static final Int2IntOpenHashMap STAINS_PER_OWNER = new Int2IntOpenHashMap();

	private BloodParticleBudget() {
	}

	public static int generation() {
		return generation;
	}

	public static void reset() {
		generation++;
		droplets = 0;
		stains = 0;
		STAINS_PER_OWNER.clear();
	}

	public static ParticleStatus status() {
		return Minecraft.getInstance().options.particles().get();
	}

	private static double stainScale() {
		return switch (status()) {
			case ALL -> 1.0;
			case DECREASED -> 0.5;
			case MINIMAL -> 0.25;
		};
	}

	// Resets the counts when nothing has been added or removed for STALE_COUNT_MILLIS.
	private static void releaseStaleCounts() {
		// With both counts at zero there is nothing to release, so an idle budget never bumps the
		// generation.
		if (droplets <= 0 && stains <= 0) {
			return;
		}
		if (Util.getMillis() - lastActivity > STALE_COUNT_MILLIS) {
			reset();
		}
	}

	public static boolean canSpawnDroplet() {
		releaseStaleCounts();
		return droplets < MAX_DROPLETS;
	}

	/**
	 * Both the global and per-owner caps are checked, scaled by the particle setting.
	 * {@link #NO_OWNER} stains are checked against the global cap only.
	 */
	public static boolean canSpawnStain(int ownerId) {
		releaseStaleCounts();
		double scale = stainScale();
		// The caps shrink with the setting: DECREASED allows 24 stains in total and 3 per owner,
		// and MINIMAL allows 12 and 1 (6 × 0.25 = 1.5, truncated).
		if (scale <= 0.0 || stains >= (int) (MAX_STAINS * scale)) {
			return false;
		}
		return ownerId == NO_OWNER || STAINS_PER_OWNER.get(ownerId) < (int) (MAX_STAINS_PER_ENTITY * scale);
	}

	public static void dropletAdded() {
		lastActivity = Util.getMillis();
		droplets++;
	}

	public static void dropletRemoved(int addedGeneration) {
		lastActivity = Util.getMillis();
		if (addedGeneration == generation && droplets > 0) {
			droplets--;
		}
	}

	public static void stainAdded() {
		lastActivity = Util.getMillis();
		stains++;
	}

	public static void stainOwned(int ownerId) {
		if (ownerId != NO_OWNER) {
			STAINS_PER_OWNER.addTo(ownerId, 1);
		}
	}

	public static void stainRemoved(int addedGeneration, int ownerId) {
		// Unlike dropletRemoved, a removal from an older generation does not refresh lastActivity
		// here.
		if (addedGeneration != generation) {
			return;
		}
		lastActivity = Util.getMillis();
		if (stains > 0) {
			stains--;
		}
		if (ownerId == NO_OWNER || !STAINS_PER_OWNER.containsKey(ownerId)) {
			return;
		}
		// addTo returns the previous count, hence the minus one; the entry is dropped at zero so
		// the owner reads as 0 again.
		int left = STAINS_PER_OWNER.addTo(ownerId, -1) - 1;
		if (left <= 0) {
			STAINS_PER_OWNER.remove(ownerId);
		}
	}
}
