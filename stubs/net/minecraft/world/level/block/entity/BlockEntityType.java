// Stand-in for Minecraft's BlockEntityType (the game is not available here): a kind of block entity and the
// blocks that may hold it.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<RandomizableContainerBlockEntity> CHEST = new BlockEntityType<>(Set.of(Blocks.CHEST));
    public static final BlockEntityType<RandomizableContainerBlockEntity> TRAPPED_CHEST = new BlockEntityType<>(Set.of(Blocks.TRAPPED_CHEST));
    public static final BlockEntityType<RandomizableContainerBlockEntity> BARREL = new BlockEntityType<>(Set.of(Blocks.BARREL));
    public static final BlockEntityType<SpawnerBlockEntity> MOB_SPAWNER = new BlockEntityType<>(Set.of(Blocks.SPAWNER));
    public static final BlockEntityType<TrialSpawnerBlockEntity> TRIAL_SPAWNER = new BlockEntityType<>(Set.of(Blocks.TRIAL_SPAWNER));
    private final Set<Block> validBlocks;

    private BlockEntityType(Set<Block> validBlocks) {
        this.validBlocks = validBlocks;
    }

    public boolean isValid(BlockState state) {
        return validBlocks.contains(state.getBlock());
    }

    /** Makes a new block entity; the game reads saved ones back with it. */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final Set<Block> validBlocks;

        private Builder(Set<Block> validBlocks) {
            this.validBlocks = validBlocks;
        }

        /** The stand-in saves no chunks, so block entities are only made by their EntityBlock, never read back. */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new Builder<>(Set.of(validBlocks));
        }

        public BlockEntityType<T> build(Type<?> dataType) {
            return new BlockEntityType<>(validBlocks);
        }
    }
}
