// Stand-in for Minecraft's Block (the game is not available here): a block kind with its destroy time, sound,
// collision box (in block space, empty when entities pass through) and the fluid it holds.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    /** Every block state, indexed by its id. */
    private static final List<BlockState> STATES = new ArrayList<>();
    private final float destroyTime;
    private final SoundType soundType;
    private final VoxelShape collisionShape;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(float destroyTime, SoundType soundType, VoxelShape collisionShape, Fluid fluid) {
        this.destroyTime = destroyTime;
        this.soundType = soundType;
        this.collisionShape = collisionShape;
        this.fluid = fluid;
        this.defaultState = new BlockState(this);
        STATES.add(defaultState);
    }

    public static int getId(BlockState state) {
        return STATES.indexOf(state);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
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

    public Fluid getFluid() {
        return fluid;
    }

    public Component getName() {
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(this);
        return Component.translatable("block." + id.getNamespace() + "." + id.getPath());
    }
}
