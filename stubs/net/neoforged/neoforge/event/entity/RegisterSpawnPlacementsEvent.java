// Stand-in for NeoForge's RegisterSpawnPlacementsEvent (NeoForge is not available here): posted on the mod bus
// after registration; each register sets where and when an entity type may spawn naturally.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacementType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
    /** The stand-in's ground is flat, so the heightmap is not kept; REPLACE is the only operation the mod uses. */
    public <T extends Entity> void register(EntityType<T> entityType, SpawnPlacementType placementType,
            Heightmap.Types heightmap, SpawnPlacements.SpawnPredicate<T> predicate, Operation operation) {
        SpawnPlacements.register(entityType, placementType, predicate);
    }

    public enum Operation {
        REPLACE
    }
}
