// Stand-in for NeoForge's EntityAttributeModificationEvent (NeoForge is not available here): posted on the mod bus
// after EntityAttributeCreationEvent; an add gives an entity type that has attributes one more, at its default.
package net.neoforged.neoforge.event.entity;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    public List<EntityType<? extends LivingEntity>> getTypes() {
        return DefaultAttributes.types();
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        DefaultAttributes.add(entityType, attribute);
    }
}
