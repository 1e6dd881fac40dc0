// Stand-in for Minecraft's Blocks (the game is not available here): the blocks of the flat test world and the few
// others the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    private static final VoxelShape CUBE = box(1.0);
    public static final Block AIR = register("air", 0.0F, SoundType.STONE, VoxelShape.EMPTY, Fluids.EMPTY);
    public static final Block DIRT = register("dirt", 0.5F, SoundType.GRAVEL, CUBE, Fluids.EMPTY);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F, SoundType.GRASS, CUBE, Fluids.EMPTY);
    public static final Block STONE = register("stone", 1.5F, SoundType.STONE, CUBE, Fluids.EMPTY);
    public static final Block WATER = register("water", 100.0F, SoundType.STONE, VoxelShape.EMPTY, Fluids.WATER);
    public static final Block BUBBLE_COLUMN = register("bubble_column", 0.0F, SoundType.STONE, VoxelShape.EMPTY, Fluids.WATER);
    public static final Block MUD = register("mud", 0.5F, SoundType.MUD, box(0.875), Fluids.EMPTY);
    public static final Block LILY_PAD = register("lily_pad", 0.0F, SoundType.GRASS, box(0.09375), Fluids.EMPTY);

    private Blocks() {
    }

    private static VoxelShape box(double height) {
        return new VoxelShape(new AABB(0.0, 0.0, 0.0, 1.0, height, 1.0));
    }

    private static Block register(String name, float destroyTime, SoundType sound, VoxelShape collision, Fluid fluid) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(destroyTime, sound, collision, fluid));
    }
}
