/*
 * An armor item rendered through GeckoLib. It creates one lazily built renderer per provider and
 * adds set-bonus tooltip lines that a client config switch can turn off.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;
import com.ixlaro.client.armor.BoghideArmorRenderer;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BoghideArmorItem extends ArmorItem implements GeoItem {
    /**
     * The cache is created once per item instance and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public BoghideArmorItem(
            Holder<ArmorMaterial> material,
            ArmorItem.Type type,
            Properties properties
    ) {
        super(material, type, properties);
    }

    public boolean usesLeggingsModel() {
        // Returns true only for the leggings piece, so every other type answers false.
        return getType() == ArmorItem.Type.LEGGINGS;
    }

    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            List<Component> tooltip,
            TooltipFlag flag
    ) {
        // The superclass lines are added first, so the custom lines follow the normal tooltip.
        super.appendHoverText(stack, context, tooltip, flag);
        // With custom tooltips off, only the standard text is shown.
        if (!ClientConfig.showCustomTooltips()) {
            return;
        }
        // Only the boots get the per-piece section, and it comes before the set-bonus section.
        if (getType() == ArmorItem.Type.BOOTS) {
            tooltip.add(Component.empty());
            tooltip.add(Component.translatable("tooltip.ixlaro.piece_bonus").withStyle(ChatFormatting.GOLD));
            tooltip.add(
                    Component.translatable("tooltip.ixlaro.boghide_armor.gait")
                            .withStyle(ChatFormatting.GRAY)
            );
            tooltip.add(
                    Component.translatable("tooltip.ixlaro.boghide_armor.gait_2")
                            .withStyle(ChatFormatting.BLUE)
            );
        }

        // The set-bonus section appears on every piece, whatever its type.
        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.ixlaro.set_bonus").withStyle(ChatFormatting.GOLD));
        tooltip.add(
                Component.translatable("tooltip.ixlaro.boghide_armor.toadskin")
                        .withStyle(ChatFormatting.BLUE)
        );
        tooltip.add(
                Component.translatable("tooltip.ixlaro.boghide_armor.toadskin.immunity")
                        .withStyle(ChatFormatting.BLUE)
        );
        tooltip.add(
                Component.translatable("tooltip.ixlaro.boghide_armor.toadskin.leap")
                        .withStyle(ChatFormatting.BLUE)
        );
        tooltip.add(
                Component.translatable("tooltip.ixlaro.boghide_armor.toadskin.ambush")
                        .withStyle(ChatFormatting.BLUE)
        );
        tooltip.add(
                Component.translatable("tooltip.ixlaro.boghide_armor.toadskin.marsh")
                        .withStyle(ChatFormatting.BLUE)
        );
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The renderer is built on the first request and then reused for every entity, stack and
        // slot that asks this provider. Because of this, it ignores the original model passed in.
        consumer.accept(new GeoRenderProvider() {
            private BoghideArmorRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(
                    @Nullable T livingEntity,
                    ItemStack itemStack,
                    @Nullable EquipmentSlot equipmentSlot,
                    @Nullable HumanoidModel<T> original
            ) {
                if (renderer == null) {
                    renderer = new BoghideArmorRenderer();
                }

                return renderer;
            }
        });
    }

    /**
     * No controllers are registered, so no animations are driven from the item.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
