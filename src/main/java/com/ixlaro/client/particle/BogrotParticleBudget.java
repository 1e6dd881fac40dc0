/*
 * Static counters that cap live Bogrot particles on the client: at most 32 flies in all, with a
 * count per owner, and at most 48 bubbles. Particles record generation() at creation and pass it
 * back on removal. reset bumps the generation and zeroes every count, so removals of particles
 * made before a reset leave the new counts alone.
 */
package com.ixlaro.client.particle;

import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;

public final class BogrotParticleBudget {
    private static final int MAX_FLIES = 32;
    private static final int MAX_BUBBLES = 48;

    private static final Int2IntOpenHashMap FLIES_PER_OWNER = new Int2IntOpenHashMap();
    private static int generation, flies, bubbles;

    private BogrotParticleBudget() {}

    public static int generation() {
        return generation;
    }

    public static int fliesFor(int ownerId) {
        return FLIES_PER_OWNER.get(ownerId);
    }

    public static boolean canAddFly(int ownerId, int desired) {
        return flies < MAX_FLIES && FLIES_PER_OWNER.get(ownerId) < desired;
    }

    public static boolean canAddBubble() {
        return bubbles < MAX_BUBBLES;
    }

    public static void addFly(int ownerId) {
        flies++;
        FLIES_PER_OWNER.addTo(ownerId, 1);
    }

    public static void addBubble() {
        bubbles++;
    }

    public static void removeFly(int ownerId, int particleGeneration) {
        if (particleGeneration != generation) {
            return;
        }
        if (flies > 0) {
            flies--;
        }
        // addTo returns the old count, so subtracting 1 gives the new one. An owner's entry is
        // dropped at zero, and a missing owner reads as 0.
        int left = FLIES_PER_OWNER.addTo(ownerId, -1) - 1;
        if (left <= 0) {
            FLIES_PER_OWNER.remove(ownerId);
        }
    }

    public static void removeBubble(int particleGeneration) {
        if (particleGeneration == generation && bubbles > 0) {
            bubbles--;
        }
    }

    public static void reset() {
        generation++;
        flies = 0;
        bubbles = 0;
        FLIES_PER_OWNER.clear();
    }
}
