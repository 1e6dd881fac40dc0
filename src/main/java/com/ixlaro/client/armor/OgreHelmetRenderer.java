package com.ixlaro.client.armor;

import com.ixlaro.item.OgreHelmetItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the ogre helmet through GeckoLib's armor renderer, with its own model instance.
 */
public final class OgreHelmetRenderer extends GeoArmorRenderer<OgreHelmetItem> {
    public OgreHelmetRenderer() {
        super(new OgreHelmetModel());
    }
}
