package com.ixlaro.client.armor;

import com.ixlaro.item.BoghideArmorItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * GeckoLib armor renderer bound to the boghide armor model, with default behaviour: each slot
 * shows its own armor bones, and the model picks the leggings geometry.
 */
public final class BoghideArmorRenderer extends GeoArmorRenderer<BoghideArmorItem> {
    public BoghideArmorRenderer() {
        super(new BoghideArmorModel());
    }
}
