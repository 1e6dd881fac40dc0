/*
 * A helmet armor item drawn through GeckoLib. createGeoRenderer gives GeckoLib a provider that
 * creates one OgreHelmetRenderer on its first request and returns that same renderer for every
 * later call, whatever entity, stack or slot is passed. The item registers no animation
 * controllers, and its instance cache is built once per item.
 */
package com.ixlaro.item;

import com.ixlaro.client.armor.OgreHelmetRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class OgreHelmetItem extends ArmorItem implements GeoItem {
    /**
     * Built once per item from this item and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OgreHelmetItem(Holder<ArmorMaterial> material, Properties properties) {
        // Type.HELMET fixes the armor slot to the head.
        super(material, Type.HELMET, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private OgreHelmetRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(
                    @Nullable T livingEntity,
                    ItemStack itemStack,
                    @Nullable EquipmentSlot equipmentSlot,
                    @Nullable HumanoidModel<T> original) {
                // The renderer is only constructed on first request, not when the provider is
                // built, and is then reused.
                if (this.renderer == null) {
                    this.renderer = new OgreHelmetRenderer();
                }
                return this.renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animations.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
