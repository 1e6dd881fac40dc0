package com.ixlaro.client.block;

import com.ixlaro.block.entity.HaunchPlatterBlockEntity;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * A straight pass-through of {@link GeoBlockRenderer} using {@link HaunchPlatterBlockModel}.
 */
public final class HaunchPlatterBlockRenderer extends GeoBlockRenderer<HaunchPlatterBlockEntity> {

    /**
     * Nothing is overridden; the stage choice lives wholly in the model.
     */
    public HaunchPlatterBlockRenderer() {
        super(new HaunchPlatterBlockModel());
    }
}
