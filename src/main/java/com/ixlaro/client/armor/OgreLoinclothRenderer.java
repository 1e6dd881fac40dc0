package com.ixlaro.client.armor;

import com.ixlaro.item.OgreLoinclothItem;

import net.minecraft.world.entity.EquipmentSlot;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the loincloth through GeckoLib. In the leg slot only the body bone is shown, and every
 * other slot keeps the default visibility.
 */
public final class OgreLoinclothRenderer extends GeoArmorRenderer<OgreLoinclothItem> {
    public OgreLoinclothRenderer() {
        super(new OgreLoinclothModel());
    }

    @Override
    protected void applyBoneVisibilityBySlot(EquipmentSlot currentSlot) {
        if (currentSlot == EquipmentSlot.LEGS) {
            // All bones are hidden first and body is shown again afterwards, since the reverse
            // order would leave body hidden too.
            setAllBonesVisible(false);
            setBoneVisible(body, true);
            return;
        }

        super.applyBoneVisibilityBySlot(currentSlot);
    }
}
