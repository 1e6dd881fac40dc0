package com.ixlaro.api.tribute;

/**
 * One ogre camp's grudge against the players around it, on a scale of 0 to 30. The anger HUD and
 * the patrol tiers read it; tribute and the testing commands set it.
 */
public interface ITributeData {
    int getAngerLevel();

    /** Values outside 0 to 30 are clamped. */
    void setAngerLevel(int angerLevel);
}
