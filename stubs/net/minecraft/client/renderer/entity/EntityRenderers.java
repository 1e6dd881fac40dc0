// Stand-in for Minecraft's EntityRenderers (rendering is not available here): the renderer provider of each
// entity type, and the renderer built from it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private static final Map<EntityType<?>, EntityRenderer<?>> RENDERERS = new HashMap<>();

    private EntityRenderers() {
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    /**
     * (host) The renderer of the entity's type, built from its provider when first asked for (the game builds them
     * as resources load) and kept; null for a type with no provider.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRenderer<T> rendererFor(T entity) {
        EntityRendererProvider<?> provider = PROVIDERS.get(entity.getType());
        return provider == null ? null
                : (EntityRenderer<T>) RENDERERS.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()));
    }
}
