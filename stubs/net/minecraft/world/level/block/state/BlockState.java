// Stand-in for Minecraft's BlockState (the game is not available here): a block in a place; its shape,
// sound and fluid come from the block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(block));
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Whether an entity stands on it: it has a collision box. */
    public boolean blocksMotion() {
        return !block.getCollisionShape().isEmpty();
    }

    /** Whether a walker can pass through it. */
    public boolean isPathfindable(PathComputationType type) {
        return !blocksMotion();
    }

    public FluidState getFluidState() {
        return block.getFluid().defaultFluidState();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape();
    }

    /** A face is sturdy when the collision box fills the whole block. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return block.getCollisionShape().max(Direction.Axis.Y) >= 1.0;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.defaultDestroyTime();
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return block.getSoundType();
    }
}
