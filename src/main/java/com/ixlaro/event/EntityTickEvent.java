/*
 * Base event holding the LivingEntity whose tick it reports; the entity is fixed at construction
 * and Post is its only concrete subtype.
 */
package com.ixlaro.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityTickEvent extends Event {
    private final LivingEntity entity;
    protected EntityTickEvent(LivingEntity entity) { this.entity = entity; }
    public LivingEntity getEntity() { return entity; }

    public static class Post extends EntityTickEvent {
        public Post(LivingEntity entity) { super(entity); }
    }
}
