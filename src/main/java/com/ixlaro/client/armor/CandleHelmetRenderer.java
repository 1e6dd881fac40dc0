package com.ixlaro.client.armor;

import com.ixlaro.item.CandleHelmetItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Draws the candle helmet with GeckoLib, adds the flame glow layer, and raises the light used for
 * the helmet while the worn stack is lit. actuallyRender rewrites packedLight before it hands off
 * to the superclass.
 */
public class CandleHelmetRenderer extends GeoArmorRenderer<CandleHelmetItem> {
    public CandleHelmetRenderer() {
        super(new CandleHelmetModel());
        addRenderLayer(new CandleHelmetFlameGlowLayer(this));
    }

    @Override
    public void actuallyRender(
            PoseStack poseStack,
            CandleHelmetItem animatable,
            BakedGeoModel model,
            @Nullable RenderType renderType,
            MultiBufferSource bufferSource,
            @Nullable VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            int colour
    ) {
        // With block light 4 and sky light 15, a lit helmet renders at block 11 and sky 15. At
        // block 13 it keeps 13. Unlit, the value is rebuilt with no change, and sky light is
        // always carried over as it was.
        boolean lit = CandleHelmetItem.isLit(getCurrentStack());
        // A lit candle keeps the helmet's block light at 11 or above.
        int stableLight = LightTexture.pack(
                lit ? Math.max(LightTexture.block(packedLight), 11) : LightTexture.block(packedLight),
                LightTexture.sky(packedLight)
        );
        // Only the light value changes. The render type, buffer, overlay and colour pass through
        // as given.
        super.actuallyRender(
                poseStack,
                animatable,
                model,
                renderType,
                bufferSource,
                buffer,
                isReRender,
                partialTick,
                stableLight,
                packedOverlay,
                colour
        );
    }
}
