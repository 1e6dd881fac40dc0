// Stand-in for Minecraft's Blocks (the game is not available here): the blocks of the flat test world.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    public static final Block AIR = register("air", 0.0F);
    public static final Block DIRT = register("dirt", 0.5F);
    public static final Block GRASS_BLOCK = register("grass_block", 0.6F);
    public static final Block STONE = register("stone", 1.5F);
    public static final Block WATER = register("water", 100.0F);

    private Blocks() {
    }

    private static Block register(String name, float destroyTime) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), new Block(destroyTime));
    }
}
