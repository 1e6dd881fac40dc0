// Stand-in for Minecraft's HeightProvider (the game is not available here): a constant y, read from data as a bare
// anchor ({"absolute": 0}, {"above_bottom": n}, {"below_top": n}) or {"type": "minecraft:constant", "value": anchor}.
package net.minecraft.world.level.levelgen.heightproviders;

import java.util.function.ToIntFunction;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.WorldGenerationContext;

public abstract class HeightProvider {
    public static final Codec<HeightProvider> CODEC = json -> {
        if (!json.isJsonObject()) {
            return DataResult.error(() -> "Not a height provider: " + json);
        }
        JsonObject object = json.getAsJsonObject();
        boolean constant = !object.has("type") || object.get("type").getAsString().matches("(minecraft:)?constant");
        ToIntFunction<WorldGenerationContext> anchor = constant ? anchor(object.has("value") ? object.getAsJsonObject("value") : object) : null;
        return anchor == null ? DataResult.error(() -> "Unsupported height provider: " + json) : DataResult.success(new HeightProvider() {
            @Override
            public int sample(RandomSource random, WorldGenerationContext context) {
                return anchor.applyAsInt(context);
            }
        });
    };

    public abstract int sample(RandomSource random, WorldGenerationContext context);

    /** A vertical anchor: an absolute y, or a distance above the bottom or below the top of the height range. */
    private static ToIntFunction<WorldGenerationContext> anchor(JsonObject object) {
        if (object.has("absolute")) {
            int y = object.get("absolute").getAsInt();
            return context -> y;
        }
        if (object.has("above_bottom")) {
            int up = object.get("above_bottom").getAsInt();
            return context -> context.getMinGenY() + up;
        }
        if (object.has("below_top")) {
            int down = object.get("below_top").getAsInt();
            return context -> context.getMinGenY() + context.getGenDepth() - 1 - down;
        }
        return null;
    }
}
