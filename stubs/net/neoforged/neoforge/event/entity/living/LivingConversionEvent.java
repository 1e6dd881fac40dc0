// Stand-in for NeoForge's LivingConversionEvent (NeoForge is not available here): Pre asks before an entity turns
// into another kind (cancel to keep it), Post tells that it did.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class LivingConversionEvent extends LivingEvent {
    protected LivingConversionEvent(LivingEntity entity) {
        super(entity);
    }

    public static class Pre extends LivingConversionEvent implements ICancellableEvent {
        public Pre(LivingEntity entity) {
            super(entity);
        }
    }

    public static class Post extends LivingConversionEvent {
        public Post(LivingEntity entity) {
            super(entity);
        }
    }
}
