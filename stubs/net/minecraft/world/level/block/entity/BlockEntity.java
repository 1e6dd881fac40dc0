// Stand-in for Minecraft's BlockEntity (the game is not available here): the extra state a block keeps in its
// place; the level makes it when an EntityBlock is set and keeps its block state current.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    private final BlockPos worldPosition;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        if (!type.isValid(state)) {
            throw new IllegalStateException("Invalid block entity " + getClass().getSimpleName() + " for " + state.getBlock());
        }
        this.worldPosition = pos.immutable();
        this.blockState = state;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** (host) The block in its place changed state. */
    public void setBlockState(BlockState state) {
        blockState = state;
    }

    /** Marks the chunk for saving; the stand-in keeps chunks in memory and never writes them. */
    public void setChanged() {
    }

    /** Takes in saved data, e.g. the NBT a structure template gives its block. */
    public void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    /** What the block entity keeps, as the game saves it (without its id and position), e.g. for /data get block. */
    public CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }
}
