package com.ixlaro.client.armor;

import com.ixlaro.item.BlackhideArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * GeckoLib armor renderer bound to the blackhide armor model, with default behaviour: each slot
 * shows its own armor bones, and the model picks the leggings geometry.
 */
public final class BlackhideArmorRenderer extends GeoArmorRenderer<BlackhideArmorItem> {
    public BlackhideArmorRenderer() {
        super(new BlackhideArmorModel());
    }
}
