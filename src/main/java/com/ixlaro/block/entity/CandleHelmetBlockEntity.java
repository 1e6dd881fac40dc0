/*
 * A block entity that holds one helmet item stack and makes it available to GeckoLib rendering
 * through an instance cache, with no animation controllers. The stack starts as a fresh candle
 * helmet and is saved and loaded under the "Helmet" NBT key. Callers read it through getStack and
 * replace it through setStack. Both methods copy, so the stored stack is never shared with outside
 * code.
 */
package com.ixlaro.block.entity;

import com.ixlaro.ModBlockEntities;
import com.ixlaro.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class CandleHelmetBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private ItemStack stack = new ItemStack(ModItems.CANDLE_HELMET.get());

    public CandleHelmetBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CANDLE_HELMET.get(), pos, state);
    }

    public ItemStack getStack() {
        // A copy is returned so callers can change what they get without touching the stored
        // helmet.
        return stack.copy();
    }

    public void setStack(ItemStack stack) {
        // The stored stack always has a count of 1, whatever the incoming count. setChanged marks
        // the block entity dirty so the new helmet gets saved.
        this.stack = stack.copyWithCount(1);
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Helmet", stack.save(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        if (tag.contains("Helmet")) {
            ItemStack loaded = ItemStack.parseOptional(registries, tag.getCompound("Helmet"));
            // A tag that parses to an empty stack leaves the current helmet (at first the default
            // candle helmet) in place rather than storing an empty one.
            if (!loaded.isEmpty()) {
                stack = loaded;
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
