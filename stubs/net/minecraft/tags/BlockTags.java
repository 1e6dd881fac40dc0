// Stand-in for Minecraft's BlockTags (the game is not available here): the game's block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> ANIMALS_SPAWNABLE_ON = TagKey.game(Registries.BLOCK, "animals_spawnable_on", "grass_block");
    public static final TagKey<Block> DIRT = TagKey.game(Registries.BLOCK, "dirt", "dirt", "grass_block", "coarse_dirt", "rooted_dirt", "mud");
    public static final TagKey<Block> LOGS = TagKey.game(Registries.BLOCK, "logs", "oak_log");
    public static final TagKey<Block> LEAVES = TagKey.game(Registries.BLOCK, "leaves", "oak_leaves", "spruce_leaves", "birch_leaves",
            "jungle_leaves", "acacia_leaves", "dark_oak_leaves", "mangrove_leaves", "cherry_leaves", "azalea_leaves", "flowering_azalea_leaves");
    /** What a placed block may simply take the place of. */
    public static final TagKey<Block> REPLACEABLE = TagKey.game(Registries.BLOCK, "replaceable", "air", "water", "bubble_column", "light",
            "short_grass", "fern", "tall_grass", "large_fern", "dead_bush", "vine", "snow");
    public static final TagKey<Block> BASE_STONE_OVERWORLD = TagKey.game(Registries.BLOCK, "base_stone_overworld",
            "stone", "granite", "diorite", "andesite", "tuff", "deepslate");
    public static final TagKey<Block> SAND = TagKey.game(Registries.BLOCK, "sand", "sand", "red_sand", "suspicious_sand");
    /** The blocks each kind of tool mines fast (and, at a good enough tier, with drops). */
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.game(Registries.BLOCK, "mineable/pickaxe", "stone");
    public static final TagKey<Block> MINEABLE_WITH_AXE = TagKey.game(Registries.BLOCK, "mineable/axe", "#logs");
    public static final TagKey<Block> MINEABLE_WITH_SHOVEL = TagKey.game(Registries.BLOCK, "mineable/shovel",
            "dirt", "grass_block", "coarse_dirt", "rooted_dirt", "dirt_path", "farmland", "mud");
    public static final TagKey<Block> MINEABLE_WITH_HOE = TagKey.game(Registries.BLOCK, "mineable/hoe");
    /** What a tool of each tier mines too slowly and without drops: the blocks that need a better tier. */
    public static final TagKey<Block> INCORRECT_FOR_WOODEN_TOOL =
            TagKey.game(Registries.BLOCK, "incorrect_for_wooden_tool", "#needs_stone_tool", "#needs_iron_tool", "#needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_STONE_TOOL =
            TagKey.game(Registries.BLOCK, "incorrect_for_stone_tool", "#needs_iron_tool", "#needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_IRON_TOOL = TagKey.game(Registries.BLOCK, "incorrect_for_iron_tool", "#needs_diamond_tool");
    public static final TagKey<Block> INCORRECT_FOR_DIAMOND_TOOL = TagKey.game(Registries.BLOCK, "incorrect_for_diamond_tool");
    public static final TagKey<Block> FROG_PREFER_JUMP_TO = TagKey.game(Registries.BLOCK, "frog_prefer_jump_to", "lily_pad", "big_dripleaf");

    private BlockTags() {
    }
}
