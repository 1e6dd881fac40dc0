/*
 * Registers two block entity types, each tied to one block from ModBlocks and created through its
 * constructor reference when the registry fires.
 */
package com.ixlaro;

import com.ixlaro.block.entity.CandleHelmetBlockEntity;
import com.ixlaro.block.entity.HaunchPlatterBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Block entity types under the "ixlaro" namespace, one per block that keeps a GeckoLib model. */
public final class ModBlockEntities {
    private ModBlockEntities() {
    }

    /**
     * Attached to the mod bus by IxlaRo; it binds its holders during block entity type
     * registration.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "ixlaro");

    /**
     * The supplier runs only after blocks are registered, so ModBlocks.CANDLE_HELMET.get() is
     * already bound there; build(null) supplies no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CandleHelmetBlockEntity>> CANDLE_HELMET =
        BLOCK_ENTITY_TYPES.register("candle_helmet",
            () -> BlockEntityType.Builder.of(CandleHelmetBlockEntity::new, ModBlocks.CANDLE_HELMET.get()).build(null));

    /**
     * Only the blocks listed in Builder.of can host this type, so here that is the haunch platter
     * block alone.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<HaunchPlatterBlockEntity>> HAUNCH_PLATTER =
        BLOCK_ENTITY_TYPES.register("haunch_platter",
            () -> BlockEntityType.Builder.of(HaunchPlatterBlockEntity::new, ModBlocks.HAUNCH_PLATTER.get()).build(null));
}
