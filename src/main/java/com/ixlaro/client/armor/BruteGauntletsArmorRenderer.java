package com.ixlaro.client.armor;

import com.ixlaro.item.BruteGauntletsItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the brute gauntlets through GeckoLib's armor renderer, with its own model instance.
 */
public final class BruteGauntletsArmorRenderer extends GeoArmorRenderer<BruteGauntletsItem> {
    public BruteGauntletsArmorRenderer() {
        super(new BruteGauntletsModel());
    }
}
