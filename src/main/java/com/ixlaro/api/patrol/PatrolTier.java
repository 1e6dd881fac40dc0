/*
 * Maps an anger level to one of three patrol tiers: negatives count as 0, 0–14 is SMALL, 15–24
 * MEDIUM and 25 or more LARGE.
 */
package com.ixlaro.api.patrol;

public enum PatrolTier {
    SMALL,
    MEDIUM,
    LARGE;

    public static PatrolTier fromAnger(int angerLevel) {
        int anger = Math.max(0, angerLevel);
        if (anger <= 14) {
            return SMALL;
        }
        if (anger <= 24) {
            return MEDIUM;
        }
        return LARGE;
    }

    public static PatrolTier fromAnger(int angerLevel, int maxAngerLevel) {
        // The maximum is ignored, so both overloads give the same tier.
        return fromAnger(angerLevel);
    }
}
