// Stand-in for Minecraft's BlockEntityRenderers (rendering is not available here): the renderer provider of each
// block entity type, and the renderer built from it.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<BlockEntityType<?>, BlockEntityRenderer<?>> RENDERERS = new HashMap<>();

    private BlockEntityRenderers() {
    }

    public static <T extends BlockEntity> void register(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * (host) The renderer of the block entity's type (the type that may stand on its block), built when first asked
     * for and kept, as EntityRenderers.rendererFor; null for a type with no provider.
     */
    @SuppressWarnings("unchecked")
    public static <T extends BlockEntity> BlockEntityRenderer<T> rendererFor(T blockEntity) {
        for (Map.Entry<BlockEntityType<?>, BlockEntityRendererProvider<?>> entry : PROVIDERS.entrySet()) {
            if (entry.getKey().isValid(blockEntity.getBlockState())) {
                return (BlockEntityRenderer<T>) RENDERERS.computeIfAbsent(entry.getKey(),
                        type -> entry.getValue().create(new BlockEntityRendererProvider.Context()));
            }
        }
        return null;
    }
}
