// Stand-in for Minecraft's GenerationStep (the game is not available here): the steps a chunk's decoration runs in.
package net.minecraft.world.level.levelgen;

import java.util.Locale;

import com.mojang.serialization.Codec;

public class GenerationStep {
    public enum Decoration {
        RAW_GENERATION, LAKES, LOCAL_MODIFICATIONS, UNDERGROUND_STRUCTURES, SURFACE_STRUCTURES, STRONGHOLDS,
        UNDERGROUND_ORES, UNDERGROUND_DECORATION, FLUID_SPRINGS, VEGETAL_DECORATION, TOP_LAYER_MODIFICATION;

        /** Data names a step in lower case, e.g. "surface_structures". */
        public static final Codec<Decoration> CODEC = Codec.of(json -> valueOf(json.getAsString().toUpperCase(Locale.ROOT)));
    }
}
