// Stand-in for Minecraft's Block (the game is not available here): a block kind, its state properties and default
// state; what it is made of is in BlockBehaviour.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    /** setBlock flags: 1 updates the neighbours, 2 tells clients, 8 redraws at once; the stand-in keeps no
     *  neighbour shapes and its one client reads the level, so every flag sets the block the same way. */
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;
    public static final int UPDATE_ALL_IMMEDIATE = 11;
    static final VoxelShape CUBE = new VoxelShape(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0));
    /** Every block, in the order made; a state's id is its block's index. */
    private static final List<Block> BLOCKS = new ArrayList<>();
    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(Properties properties) {
        this(properties, CUBE, Fluids.EMPTY);
    }

    Block(Properties properties, VoxelShape shape, Fluid fluid) {
        super(properties, shape, fluid);
        StateDefinition.Builder<Block, BlockState> definition = new StateDefinition.Builder<>();
        createBlockStateDefinition(definition);
        this.stateDefinition = new StateDefinition<>(new BlockState(this, definition));
        this.defaultState = stateDefinition.any();
        BLOCKS.add(this);
    }

    /** Names the properties this block's states carry. */
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        defaultState = state;
    }

    /** Drops the stack as an item near the middle of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (!level.isClientSide() && !stack.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.25, pos.getZ() + 0.5, stack));
        }
    }

    /** The block's item; null (an empty stack) for a block without one. */
    @Override
    public Item asItem() {
        return Item.byBlock(this);
    }

    public static int getId(BlockState state) {
        return BLOCKS.indexOf(state.getBlock());
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public Component getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }
}
