package com.ixlaro.tribute;

/**
 * Which ogre leads an outpost-style camp: a grunt captain, or a brute for the heavier sites.
 * The order is part of the world: a moving camp picks its captain by index into values().
 */
public enum OutpostCaptainType {
    GRUNT,
    BRUTE
}
