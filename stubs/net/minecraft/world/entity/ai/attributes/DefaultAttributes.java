// Stand-in for Minecraft's DefaultAttributes (the game is not available here): the attributes each living
// entity type starts with.
package net.minecraft.world.entity.ai.attributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(
            EntityType.PIG, Pig.createAttributes().build(),
            EntityType.PILLAGER, Pillager.createAttributes().build(),
            EntityType.PLAYER, Player.createAttributes().build(),
            EntityType.RAVAGER, Ravager.createAttributes().build(),
            EntityType.SKELETON, Skeleton.createAttributes().build(),
            EntityType.VILLAGER, Villager.createAttributes().build(),
            EntityType.WARDEN, Warden.createAttributes().build(),
            EntityType.ZOMBIE, Zombie.createAttributes().build()));

    private DefaultAttributes() {
    }

    public static AttributeSupplier getSupplier(EntityType<?> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) {
            throw new IllegalStateException("No attributes registered for " + type.getDescriptionId());
        }
        return supplier;
    }

    /** The hook through which EntityAttributeCreationEvent adds a mod's entity types. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** The types that have attributes, for EntityAttributeModificationEvent (each one is a living entity's type). */
    @SuppressWarnings("unchecked")
    public static List<EntityType<? extends LivingEntity>> types() {
        List<EntityType<? extends LivingEntity>> types = new ArrayList<>();
        SUPPLIERS.keySet().forEach(type -> types.add((EntityType<? extends LivingEntity>) type));
        return types;
    }

    /** The hook through which EntityAttributeModificationEvent gives a type one more attribute, at its default. */
    public static void add(EntityType<? extends LivingEntity> type, Holder<Attribute> attribute) {
        getSupplier(type).values().putIfAbsent(attribute, attribute.value().getDefaultValue());
    }
}
