/*
 * A GeckoLib-animatable block entity with no state of its own: it registers under the haunch
 * platter block entity type and keeps an animation instance cache, but adds no controllers.
 */
package com.ixlaro.block.entity;

import com.ixlaro.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class HaunchPlatterBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * Created once per block entity and handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public HaunchPlatterBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.HAUNCH_PLATTER.get(), pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
