package com.ixlaro;

import com.ixlaro.block.CandleHelmetBlock;
import com.ixlaro.block.HaunchPlatterBlock;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Blocks under the "ixlaro" namespace. Their block items go into ModItems.ITEMS, so both registers
 * must be added to the mod event bus.
 */
public final class ModBlocks {
    private ModBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("ixlaro");

    /** Spawn of the Bog Toad, scattered on soft ground by BogToadEggFeature. */
    public static final DeferredBlock<Block> BOG_TOAD_EGG = BLOCKS.registerSimpleBlock("bog_toad_egg",
        BlockBehaviour.Properties.of().noCollission().instabreak());

    // Bog iron: the ore in stone and deepslate, and the storage blocks.
    public static final DeferredBlock<Block> BOG_IRON_ORE = BLOCKS.registerSimpleBlock("bog_iron_ore",
        BlockBehaviour.Properties.of().strength(3.0F).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> DEEPSLATE_BOG_IRON_ORE = BLOCKS.registerSimpleBlock("deepslate_bog_iron_ore",
        BlockBehaviour.Properties.of().strength(4.5F).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> RAW_BOG_IRON_BLOCK = BLOCKS.registerSimpleBlock("raw_bog_iron_block",
        BlockBehaviour.Properties.of().strength(5.0F).requiresCorrectToolForDrops());
    public static final DeferredBlock<Block> BOG_IRON_BLOCK = BLOCKS.registerSimpleBlock("bog_iron_block",
        BlockBehaviour.Properties.of().strength(5.0F).requiresCorrectToolForDrops());

    /** A roasted haunch on a platter, eaten one serving at a time. */
    public static final DeferredBlock<HaunchPlatterBlock> HAUNCH_PLATTER = BLOCKS.register("haunch_platter",
        () -> new HaunchPlatterBlock(BlockBehaviour.Properties.of().strength(0.5F).noOcclusion()));

    /** A Candle Helmet set down on the ground; it has no block item, the helmet places it. */
    public static final DeferredBlock<CandleHelmetBlock> CANDLE_HELMET = BLOCKS.register("candle_helmet",
        () -> new CandleHelmetBlock(BlockBehaviour.Properties.of().strength(0.5F).noOcclusion()));

    public static final DeferredItem<BlockItem> BOG_IRON_ORE_ITEM = ModItems.ITEMS.registerSimpleBlockItem(BOG_IRON_ORE);
    public static final DeferredItem<BlockItem> DEEPSLATE_BOG_IRON_ORE_ITEM = ModItems.ITEMS.registerSimpleBlockItem(DEEPSLATE_BOG_IRON_ORE);
    public static final DeferredItem<BlockItem> RAW_BOG_IRON_BLOCK_ITEM = ModItems.ITEMS.registerSimpleBlockItem(RAW_BOG_IRON_BLOCK);
    public static final DeferredItem<BlockItem> BOG_IRON_BLOCK_ITEM = ModItems.ITEMS.registerSimpleBlockItem(BOG_IRON_BLOCK);
    public static final DeferredItem<BlockItem> HAUNCH_PLATTER_ITEM = ModItems.ITEMS.registerSimpleBlockItem(HAUNCH_PLATTER);
}
