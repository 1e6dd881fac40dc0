// Stand-in for Minecraft's Heightmap (the game is not available here): which blocks a column's height counts.
package net.minecraft.world.level.levelgen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG(state -> !state.isAir()),
        WORLD_SURFACE(state -> !state.isAir()),
        OCEAN_FLOOR_WG(BlockState::blocksMotion),
        MOTION_BLOCKING_NO_LEAVES(state -> state.blocksMotion() || !state.getFluidState().isEmpty());

        /** Read from data by the type's name, e.g. "WORLD_SURFACE_WG". */
        public static final Codec<Types> CODEC = json -> Codec.STRING.parse(json).flatMap(name -> Arrays.stream(values())
                .filter(type -> type.name().equals(name)).findFirst().map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown heightmap type " + name)));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        /** Whether the block counts toward the column's height. */
        public Predicate<BlockState> isOpaque() {
            return counts;
        }
    }
}
