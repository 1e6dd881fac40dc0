// Stand-in for Minecraft's SoundType (the game is not available here): the sounds of a block's material.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Keeps just step and fall sounds; the game's also holds break, place and hit sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_STEP, SoundEvents.STONE_FALL);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_STEP, SoundEvents.GRASS_FALL);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_STEP, SoundEvents.GRAVEL_FALL);
    public static final SoundType MUD = new SoundType(SoundEvents.MUD_STEP, SoundEvents.MUD_FALL);
    private final SoundEvent stepSound;
    private final SoundEvent fallSound;

    public SoundType(SoundEvent stepSound, SoundEvent fallSound) {
        this.stepSound = stepSound;
        this.fallSound = fallSound;
    }

    public SoundEvent getStepSound() {
        return stepSound;
    }

    public SoundEvent getFallSound() {
        return fallSound;
    }
}
