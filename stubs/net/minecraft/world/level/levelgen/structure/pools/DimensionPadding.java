// Stand-in for Minecraft's DimensionPadding (the game is not available here): how far a jigsaw keeps from the
// bottom and top of the world; data gives one number for both or {"bottom", "top"}.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public record DimensionPadding(int bottom, int top) {
    public static final DimensionPadding ZERO = new DimensionPadding(0, 0);
    public static final Codec<DimensionPadding> CODEC = json -> {
        if (json.isJsonPrimitive()) {
            return Codec.INT.parse(json).map(both -> new DimensionPadding(both, both));
        }
        if (!json.isJsonObject()) {
            return DataResult.error(() -> "Not a padding: " + json);
        }
        return Codec.INT.optionalFieldOf("bottom", 0).decode(json.getAsJsonObject())
                .flatMap(bottom -> Codec.INT.optionalFieldOf("top", 0).decode(json.getAsJsonObject()).map(top -> new DimensionPadding(bottom, top)));
    };
}
