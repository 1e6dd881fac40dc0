/*
 * Draws the plague ogre through GeckoLib with PlagueOgreModel and a 0.7 shadow radius, adding no
 * render layers of its own.
 */
package com.ixlaro.entity.client;

import com.ixlaro.entity.PlagueOgre;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PlagueOgreRenderer extends GeoEntityRenderer<PlagueOgre> {
    public PlagueOgreRenderer(EntityRendererProvider.Context context) {
        super(context, new PlagueOgreModel());
        this.shadowRadius = 0.7F;
    }
}
