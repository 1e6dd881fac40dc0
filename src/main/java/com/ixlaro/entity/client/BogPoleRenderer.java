/*
 * Renders BogPole through GeckoLib with BogPoleModel and a 0.3-block shadow; all other behavior
 * comes from GeoEntityRenderer.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogPole;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BogPoleRenderer extends GeoEntityRenderer<BogPole> {
    public BogPoleRenderer(EntityRendererProvider.Context context) {
        super(context, new BogPoleModel());
        this.shadowRadius = 0.3F;
    }
}
