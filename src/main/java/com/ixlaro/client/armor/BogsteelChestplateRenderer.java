package com.ixlaro.client.armor;

import com.ixlaro.item.BogsteelChestplateItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the bogsteel chestplate through GeckoLib's armor renderer, with its own model instance.
 */
public final class BogsteelChestplateRenderer extends GeoArmorRenderer<BogsteelChestplateItem> {
    public BogsteelChestplateRenderer() {
        super(new BogsteelChestplateModel());
    }
}
