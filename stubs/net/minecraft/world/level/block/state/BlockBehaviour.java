// Stand-in for Minecraft's BlockBehaviour (the game is not available here): what a block is made with (its
// destroy time, sound, light, collision box in block space and the fluid it holds), read back by its states.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private final float destroyTime;
    private final SoundType soundType;
    private final VoxelShape collisionShape;
    private final Fluid fluid;
    private final boolean requiresCorrectToolForDrops;
    final ToIntFunction<BlockState> lightEmission;

    /** The shape and fluid are the block's own (the game's blocks give them in their classes). */
    protected BlockBehaviour(Properties properties, VoxelShape shape, Fluid fluid) {
        this.destroyTime = properties.destroyTime;
        this.soundType = properties.soundType;
        this.collisionShape = properties.hasCollision ? shape : VoxelShape.EMPTY;
        this.fluid = fluid;
        this.requiresCorrectToolForDrops = properties.requiresCorrectToolForDrops;
        this.lightEmission = properties.lightEmission;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public SoundType getSoundType() {
        return soundType;
    }

    public VoxelShape getCollisionShape() {
        return collisionShape;
    }

    /** The shape that other blocks and faces rest on: most blocks' collision box, a full block for some (mud). */
    protected VoxelShape getBlockSupportShape() {
        return collisionShape;
    }

    public Fluid getFluid() {
        return fluid;
    }

    /** Whether only the right tool breaks it at full speed and gets its drops. */
    public boolean requiresCorrectToolForDrops() {
        return requiresCorrectToolForDrops;
    }

    /** A right click on the block with an item; most blocks leave it to useWithoutItem and then to the item. */
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
            BlockHitResult hit) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** A right click on the block in the main hand, when the held item did not act on it; most blocks do nothing. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** The block in its place is being replaced by another state; the level then drops its block entity if the block changed. */
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    public static class Properties {
        private float destroyTime;
        private SoundType soundType = SoundType.STONE;
        private boolean hasCollision = true;
        private boolean requiresCorrectToolForDrops;
        private ToIntFunction<BlockState> lightEmission = state -> 0;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float strength) {
            destroyTime = strength;
            return this;
        }

        public Properties instabreak() {
            return strength(0.0F);
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        public Properties noCollission() {
            hasCollision = false;
            return this;
        }

        /** Lets light through and shows the faces behind it; the stand-in draws no blocks and light passes anything. */
        public Properties noOcclusion() {
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }

        public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }
    }
}
