/*
 * Armor item that GeckoLib renders through a lazily built BlackhideArmorRenderer and that appends
 * a set-bonus block to its tooltip when the client config allows. It registers no animation
 * controllers and only holds the instance cache that GeckoLib reads back.
 */
package com.ixlaro.item;

import com.ixlaro.ClientConfig;
import com.ixlaro.client.armor.BlackhideArmorRenderer;

import java.util.List;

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

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.animatable.client.GeoRenderProvider;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class BlackhideArmorItem extends ArmorItem implements GeoItem {
	/**
	 * Built from this instance during field setup, so the getter at the end always returns this
	 * same cache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public BlackhideArmorItem(
		Holder<ArmorMaterial> material,
		ArmorItem.Type type,
		Properties properties
	) {
		super(material, type, properties);
	}

	/**
	 * True only for the LEGGINGS type; helmet, chestplate and boots give false.
	 */
	public boolean usesLeggingsModel() {
		return this.getType() == ArmorItem.Type.LEGGINGS;
	}

	@Override
	public void appendHoverText(
		final ItemStack stack,
		final Item.TooltipContext tooltipCtx,
		final List<Component> tooltip,
		final TooltipFlag tooltipFlag
	) {
		// Vanilla lines come first, so the custom block is always appended after them.
		super.appendHoverText(stack, tooltipCtx, tooltip, tooltipFlag);

		// With custom tooltips turned off, only the vanilla lines remain.
		if (!ClientConfig.showCustomTooltips()) {
			return;
		}

		// The blank line separates the set-bonus block from the lines above it.
		tooltip.add(Component.empty());
		tooltip.add(Component.translatable("tooltip.ixlaro.set_bonus").withStyle(ChatFormatting.GOLD));
		tooltip.add(Component.translatable("tooltip.ixlaro.blackhide_armor.charge").withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("tooltip.ixlaro.blackhide_armor.charge.build").withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("tooltip.ixlaro.blackhide_armor.charge.ram").withStyle(ChatFormatting.BLUE));
		tooltip.add(Component.translatable("tooltip.ixlaro.blackhide_armor.charge.weapon").withStyle(ChatFormatting.BLUE));
	}

	@Override
	public void createGeoRenderer(
		final java.util.function.Consumer<GeoRenderProvider> consumer //NOSONAR
	) {
		// The provider is handed over once; the renderer inside it is made on first request.
		consumer.accept(new GeoRenderProvider() {
			private BlackhideArmorRenderer renderer;

			@Override
			public <T extends LivingEntity> HumanoidModel<?> getGeoArmorRenderer(
				final @org.jetbrains.annotations.Nullable T livingEntity,
				final ItemStack itemStack, //NOSONAR
				final @org.jetbrains.annotations.Nullable EquipmentSlot equipmentSlot,
				final @org.jetbrains.annotations.Nullable HumanoidModel<T> original
			) {
				// Built on the first call, then reused for every entity, stack and slot, since all
				// of the parameters are ignored.
				if (this.renderer == null) {
					this.renderer = new BlackhideArmorRenderer();
				}
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {} //NOSONAR

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
