// Stand-in for Minecraft's BlockState (the game is not available here): a block with a value for each of its
// properties; its shape, sound, light and fluid come from the block.
package net.minecraft.world.level.block.state;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    /** The block's first state: each property it names at its first value. */
    public BlockState(Block block, StateDefinition.Builder<Block, BlockState> definition) {
        this.block = block;
        this.values = new HashMap<>();
        definition.properties.forEach(property -> values.put(property, property.getPossibleValues().get(0)));
    }

    private BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        }
        return (T) value;
    }

    /** The same block with one property changed. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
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

    /** Whether a placed block may simply take its place (air, water, grass and the like). */
    public boolean canBeReplaced() {
        return is(BlockTags.REPLACEABLE);
    }

    /** Whether an entity stands on it: it has a collision box. */
    public boolean blocksMotion() {
        return !block.getCollisionShape().isEmpty();
    }

    /** Whether a walker can pass through it. */
    public boolean isPathfindable(PathComputationType type) {
        return !blocksMotion();
    }

    /** A waterlogged block holds water whatever its own fluid. */
    public FluidState getFluidState() {
        return (Boolean.TRUE.equals(values.get(BlockStateProperties.WATERLOGGED)) ? Fluids.WATER : block.getFluid()).defaultFluidState();
    }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return block.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        block.onRemove(this, level, pos, newState, movedByPiston);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return block.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public int getLightEmission() {
        return ((BlockBehaviour) block).lightEmission.applyAsInt(this);
    }

    public boolean requiresCorrectToolForDrops() {
        return block.requiresCorrectToolForDrops();
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.getCollisionShape();
    }

    /** A face is sturdy when the support shape fills the whole block. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) {
        return block.getBlockSupportShape().max(Direction.Axis.Y) >= 1.0;
    }

    public float getDestroySpeed(BlockGetter level, BlockPos pos) {
        return block.defaultDestroyTime();
    }

    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        return block.getSoundType();
    }

    /** As the game prints a state: the block's id, then its properties sorted by name, e.g. minecraft:light[level=11,waterlogged=false]. */
    @Override
    public String toString() {
        StringJoiner properties = new StringJoiner(",", "[", "]").setEmptyValue("");
        values.entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().getName()))
                .forEach(e -> properties.add(e.getKey().getName() + "=" + e.getValue().toString().toLowerCase(Locale.ROOT)));
        return BuiltInRegistries.BLOCK.getKey(block) + properties.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState other && block == other.block && values.equals(other.values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }
}
