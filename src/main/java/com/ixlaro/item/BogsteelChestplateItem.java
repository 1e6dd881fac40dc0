/*
 * Defines the bogsteel chestplate as a chest-slot armor item that GeckoLib draws through a custom
 * armor renderer instead of the standard humanoid armor model. GeckoLib asks the provider for a
 * renderer, and the provider builds one on first use and keeps it. No animation controllers are
 * registered, so the model has no animations.
 */
package com.ixlaro.item;

import com.ixlaro.client.armor.BogsteelChestplateRenderer;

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

public final class BogsteelChestplateItem extends ArmorItem implements GeoItem {
    /**
     * GeckoLib's per-item animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BogsteelChestplateItem(Holder<ArmorMaterial> material, Properties properties) {
        super(material, ArmorItem.Type.CHESTPLATE, properties);
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private BogsteelChestplateRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(@Nullable T livingEntity,
                                                                                ItemStack itemStack,
                                                                                @Nullable EquipmentSlot equipmentSlot,
                                                                                @Nullable HumanoidModel<T> original) {
                // The renderer is built lazily on the first request and then reused for every
                // later entity, stack and slot, since the arguments are ignored.
                if (this.renderer == null) {
                    this.renderer = new BogsteelChestplateRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Left empty, so the model gets no animation controllers.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
