// Stand-in for Minecraft's TerrainAdjustment (the game is not available here): how the noise terrain would fit
// around a structure. The stand-in's terrain is the level's blocks, so it is only read from the data.
package net.minecraft.world.level.levelgen.structure;

import java.util.Locale;

import com.mojang.serialization.Codec;

public enum TerrainAdjustment {
    NONE, BURY, BEARD_THIN, BEARD_BOX, ENCAPSULATE;

    public static final Codec<TerrainAdjustment> CODEC = Codec.of(json -> valueOf(json.getAsString().toUpperCase(Locale.ROOT)));
}
