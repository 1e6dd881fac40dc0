/*
 * Defines a leggings armor item rendered through GeckoLib. It hands GeckoLib a render provider
 * that builds one OgreLoinclothRenderer on demand, and it keeps a single animatable instance cache
 * for GeckoLib to look up.
 */
package com.ixlaro.item;

import com.ixlaro.client.armor.OgreLoinclothRenderer;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeckoLib leggings drawn by {@link OgreLoinclothRenderer}. No animation controllers.
 */
public final class OgreLoinclothItem extends ArmorItem implements GeoItem {

    /**
     * The cache is created once per item object and must be the instance returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public OgreLoinclothItem(Holder<ArmorMaterial> material, Properties properties) {
        // The slot is fixed to LEGGINGS here, so callers supply only the material and properties.
        super(material, ArmorItem.Type.LEGGINGS, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The renderer is created lazily on first use.
        consumer.accept(new GeoRenderProvider() {
            // This field belongs to the anonymous provider, so every entity, stack and slot that
            // asks this provider gets the same renderer instance.
            private OgreLoinclothRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(
                    @Nullable T livingEntity,
                    ItemStack itemStack,
                    @Nullable EquipmentSlot equipmentSlot,
                    @Nullable HumanoidModel<T> original) {
                // The entity, stack, slot and original model arguments are not used; the result
                // depends only on whether the renderer has been built yet.
                if (this.renderer == null) {
                    this.renderer = new OgreLoinclothRenderer();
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
        // This returns the same cache object on every call.
        return this.cache;
    }
}
