// Stand-in for Minecraft's RenderType (rendering is not available here): how a draw is made, kept as a name
// and the texture it draws with, so a draw can be read as text.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /** Drawn at full brightness whatever the light (glowing parts). */
    public static RenderType eyes(ResourceLocation texture) {
        return new RenderType("eyes", texture);
    }

    /** A model drawn with cut-out transparency and both faces (GeckoLib models, the evoker fangs). */
    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }
}
