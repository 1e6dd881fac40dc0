// Stand-in for Minecraft's RandomSpreadType (the game is not available here): how a spread cell's offset is drawn.
package net.minecraft.world.level.levelgen.structure.placement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.util.RandomSource;

public enum RandomSpreadType {
    LINEAR,
    /** The mean of two draws, so offsets gather toward the middle of the range. */
    TRIANGULAR;

    public static final Codec<RandomSpreadType> CODEC = json -> Codec.STRING.parse(json).flatMap(name -> {
        for (RandomSpreadType type : values()) {
            if (type.name().toLowerCase(java.util.Locale.ROOT).equals(name)) {
                return DataResult.success(type);
            }
        }
        return DataResult.error(() -> "Unknown spread type " + name);
    });

    /** An offset in [0, range). */
    public int evaluate(RandomSource random, int range) {
        return this == LINEAR ? random.nextInt(range) : (random.nextInt(range) + random.nextInt(range)) / 2;
    }
}
