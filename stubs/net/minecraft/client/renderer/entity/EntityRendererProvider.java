// Stand-in for Minecraft's EntityRendererProvider (rendering is not available here): makes an entity type's
// renderer from the context the client hands over.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What the client gives a renderer to build with; the stand-in's renderers need nothing from it. */
    class Context {
    }
}
