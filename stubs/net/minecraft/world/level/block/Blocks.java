// Stand-in for Minecraft's Blocks (the game is not available here): the blocks of the flat test world and the few
// others the mod names.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.entity.TrialSpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Makes and registers, in field order under the default namespace, only the blocks this stub uses,
 * each with hardness, sound, collision box and fluid, unlike the game's full Blocks.
 */
public final class Blocks {
    public static final Block AIR = register("air", Properties.of().noCollission(), Block.CUBE, Fluids.EMPTY);
    public static final Block DIRT = register("dirt", Properties.of().strength(0.5F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    public static final Block GRASS_BLOCK = register("grass_block", Properties.of().strength(0.6F).sound(SoundType.GRASS), Block.CUBE, Fluids.EMPTY);
    /**
     * Stone here drops without needing a pickaxe, unlike the game's stone, which requires the
     * correct tool.
     */
    public static final Block STONE = register("stone", Properties.of().strength(1.5F), Block.CUBE, Fluids.EMPTY);
    public static final Block WATER = register("water", Properties.of().strength(100.0F).noCollission(), Block.CUBE, Fluids.WATER);
    public static final Block BUBBLE_COLUMN = register("bubble_column", Properties.of().noCollission(), Block.CUBE, Fluids.WATER);
    // Feet sink into mud a little, but its top bears what is placed on it as a full block's does.
    public static final Block MUD = register("mud", new Block(Properties.of().strength(0.5F).sound(SoundType.MUD), box(0.875), Fluids.EMPTY) {
        @Override
        protected VoxelShape getBlockSupportShape() {
            return Block.CUBE;
        }
    });
    public static final Block LILY_PAD = register("lily_pad", Properties.of().sound(SoundType.GRASS), box(0.09375), Fluids.EMPTY);
    public static final Block COARSE_DIRT = register("coarse_dirt", Properties.of().strength(0.5F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    public static final Block ROOTED_DIRT = register("rooted_dirt", Properties.of().strength(0.5F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    public static final Block DIRT_PATH = register("dirt_path", Properties.of().strength(0.65F).sound(SoundType.GRASS), box(0.9375), Fluids.EMPTY);
    public static final Block FARMLAND = register("farmland", Properties.of().strength(0.6F).sound(SoundType.GRAVEL), box(0.9375), Fluids.EMPTY);
    /**
     * Sounds as stone in this stub, since no sound is given; the game's oak log sounds as wood.
     */
    public static final Block OAK_LOG = register("oak_log", Properties.of().strength(2.0F), Block.CUBE, Fluids.EMPTY);
    public static final Block PODZOL = register("podzol", Properties.of().strength(0.5F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    public static final Block GRAVEL = register("gravel", Properties.of().strength(0.6F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    public static final Block CLAY = register("clay", Properties.of().strength(0.6F).sound(SoundType.GRAVEL), Block.CUBE, Fluids.EMPTY);
    /**
     * Sounds as grass here; the game's moss block has its own moss sound.
     */
    public static final Block MOSS_BLOCK = register("moss_block", Properties.of().strength(0.1F).sound(SoundType.GRASS), Block.CUBE, Fluids.EMPTY);
    public static final Block CHEST = register("chest", new BaseEntityBlock(Properties.of().strength(2.5F),
            (pos, state) -> new RandomizableContainerBlockEntity(BlockEntityType.CHEST, pos, state)));
    public static final Block TRAPPED_CHEST = register("trapped_chest", new BaseEntityBlock(Properties.of().strength(2.5F),
            (pos, state) -> new RandomizableContainerBlockEntity(BlockEntityType.TRAPPED_CHEST, pos, state)));
    public static final Block BARREL = register("barrel", new BaseEntityBlock(Properties.of().strength(2.5F),
            (pos, state) -> new RandomizableContainerBlockEntity(BlockEntityType.BARREL, pos, state)));
    public static final Block SPAWNER = register("spawner", new BaseEntityBlock(Properties.of().strength(5.0F), SpawnerBlockEntity::new));
    public static final Block TRIAL_SPAWNER = register("trial_spawner", new BaseEntityBlock(Properties.of().strength(50.0F), TrialSpawnerBlockEntity::new));
    public static final Block LIGHT = Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace("light"),
            new LightBlock(Properties.of().strength(-1.0F).noCollission().lightLevel(state -> state.getValue(LightBlock.LEVEL))));

    private Blocks() {
    }

    private static VoxelShape box(double height) {
        return new VoxelShape(new AABB(0.0, 0.0, 0.0, 1.0, height, 1.0));
    }

    private static Block register(String name, Properties properties, VoxelShape shape, Fluid fluid) {
        return register(name, new Block(properties, shape, fluid));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
