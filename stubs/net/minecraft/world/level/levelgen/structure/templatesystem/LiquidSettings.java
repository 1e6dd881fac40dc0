// Stand-in for Minecraft's LiquidSettings (the game is not available here): whether placed blocks take up water
// already there. The stand-in's templates hold no waterloggable blocks, so it is only read from the data.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Locale;

import com.mojang.serialization.Codec;

public enum LiquidSettings {
    IGNORE_WATERLOGGING,
    APPLY_WATERLOGGING;

    public static final Codec<LiquidSettings> CODEC = Codec.of(json -> valueOf(json.getAsString().toUpperCase(Locale.ROOT)));
}
