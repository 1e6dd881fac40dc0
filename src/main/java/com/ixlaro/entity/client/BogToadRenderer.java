/*
 * Renders BogToad through GeckoLib with BogToadModel and a 0.55-block shadow; all other behavior
 * comes from GeoEntityRenderer.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.BogToad;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class BogToadRenderer extends GeoEntityRenderer<BogToad> {
    public BogToadRenderer(EntityRendererProvider.Context context) {
        super(context, new BogToadModel());
        this.shadowRadius = 0.55F;
    }
}
