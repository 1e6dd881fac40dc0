// Stand-in for Minecraft's AttributeMap (the game is not available here): the attributes one entity has.
package net.minecraft.world.entity.ai.attributes;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new IdentityHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        // Makes every supplied attribute's instance at once, where the game makes each one on
        // first request.
        supplier.values().forEach((attribute, value) -> instances.put(attribute.value(), new AttributeInstance(attribute, value)));
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        }
        return instance.getValue();
    }
}
