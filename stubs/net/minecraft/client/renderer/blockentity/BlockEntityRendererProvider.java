// Stand-in for Minecraft's BlockEntityRendererProvider (rendering is not available here): makes a block entity
// type's renderer from the context the client hands over.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /** What the client gives a renderer to build with; the stand-in's renderers need nothing from it. */
    class Context {
    }
}
