/*
 * Models a helmet whose lit flag is a boolean in the stack's custom data. Static helpers read and
 * write that flag and work out light output for other code. Using the item on a block hands off to
 * the block class for placement. Tooltips, when enabled, show flavour text and the lit state.
 * Rendering goes through a lazily built GeckoLib armor renderer.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;
import com.ixlaro.block.CandleHelmetBlock;
import com.ixlaro.client.armor.CandleHelmetRenderer;
import com.ixlaro.enchantment.ModEnchantments;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Candle Helmet. Its lit state is kept on the stack's custom data, and
 * using it on a block tries to place it as a block.
 */
public class CandleHelmetItem extends ArmorItem implements GeoItem {
    /** Light level while lit, before Brightwick. */
    public static final int BASE_LIGHT_LEVEL = 11;

    /** The Brightwick cap. */
    public static final int MAX_BRIGHTWICK_LEVEL = 3;

    /**
     * GeckoLib per-item animation state, returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Key inside the stack's custom data. Its presence with true means lit.
     */
    private static final String LIT_TAG = "Lit";

    public static boolean isLit(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // A stack with no custom data, or without the key, reads as unlit.
        return data != null && data.getUnsafe().getBoolean(LIT_TAG);
    }

    public static void setLit(ItemStack stack, boolean lit) {
        if (lit) {
            // CustomData.update creates the component if the stack has none yet.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putBoolean(LIT_TAG, true));
        } else if (stack.has(DataComponents.CUSTOM_DATA)) {
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.remove(LIT_TAG));
            CustomData data = stack.get(DataComponents.CUSTOM_DATA);
            // If the lit flag was the only entry, the now-empty component is removed so the unlit
            // stack carries no leftover empty data.
            if (data != null && data.isEmpty()) {
                stack.remove(DataComponents.CUSTOM_DATA);
            }
        }
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        // Placement and its result come entirely from CandleHelmetBlock.tryPlace.
        return CandleHelmetBlock.tryPlace(context);
    }

    public CandleHelmetItem(Holder<ArmorMaterial> material, Properties properties) {
        super(material, ArmorItem.Type.HELMET, properties);
    }

    /** The flame's light for this stack's Brightwick level. */
    public static int lightLevel(ItemStack stack, HolderLookup.Provider registries) {
        // Reads the Brightwick level through the registry lookup. It falls back to 0 when the
        // enchantment registry or the Brightwick entry cannot be found.
        int brightwick = registries.lookup(Registries.ENCHANTMENT)
                .flatMap(lookup -> lookup.get(ModEnchantments.BRIGHTWICK))
                .map(holder -> EnchantmentHelper.getItemEnchantmentLevel(holder, stack))
                .orElse(0);
        // The level is clamped to 0 to 3, so level 0 gives 11, level 2 gives 13, and level 5 is
        // capped at 14.
        return BASE_LIGHT_LEVEL + Math.max(0, Math.min(MAX_BRIGHTWICK_LEVEL, brightwick));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                List<Component> tooltip, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltip, flag);

        // Vanilla lines from super are always kept. Only the custom lines depend on the client
        // setting.
        if (!ClientConfig.showCustomTooltips()) {
            return;
        }

        tooltip.add(Component.empty());
        tooltip.add(Component.translatable("tooltip.ixlaro.flavor.candle_helmet")
                .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
        // Picks the lit or unlit key and matches its colour to the same flag.
        tooltip.add(Component.translatable(isLit(stack)
                        ? "tooltip.ixlaro.candle_helmet.lit"
                        : "tooltip.ixlaro.candle_helmet.unlit")
                .withStyle(isLit(stack) ? ChatFormatting.GOLD : ChatFormatting.DARK_GRAY));
        tooltip.add(Component.translatable("tooltip.ixlaro.candle_helmet.light")
                .withStyle(ChatFormatting.BLUE));
    }

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        consumer.accept(new GeoRenderProvider() {
            private CandleHelmetRenderer renderer;

            @Override
            public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(@Nullable T livingEntity,
                                                                                ItemStack itemStack,
                                                                                @Nullable EquipmentSlot equipmentSlot,
                                                                                @Nullable HumanoidModel<T> original) {
                // The renderer is built lazily on first request and then reused regardless of the
                // entity, stack or slot passed in.
                if (this.renderer == null) {
                    this.renderer = new CandleHelmetRenderer();
                }
                return this.renderer;
            }
        });
    }

    /**
     * Empty, so the helmet model has no animation controllers.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
