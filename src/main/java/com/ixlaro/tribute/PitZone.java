package com.ixlaro.tribute;

/**
 * A ring around a pit at (x, z): positions at least avoidRadius and at most keepRadius
 * away from the center count as spawn ring.
 */
public record PitZone(int x, int z, int avoidRadius, int keepRadius) {
    /**
     * Both bounds are inclusive; long maths keeps squares of far coordinates from overflowing.
     */
    public boolean isSpawnRing(int px, int pz) {
        long dx = px - x, dz = pz - z;
        long distanceSqr = dx * dx + dz * dz;
        return distanceSqr >= (long) avoidRadius * avoidRadius
                && distanceSqr <= (long) keepRadius * keepRadius;
    }
}
