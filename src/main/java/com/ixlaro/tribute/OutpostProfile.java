/*
 * Each camp kind maps a stored string id to whether it has a captain, a resident respawn window
 * given in minutes and kept in ticks, a captain respawn delay in ticks, and resident slots that
 * pair an ogre type supplier with a count. residentTarget and jockeyTarget turn the camp origin
 * into a variant from 0 to 3, so a given position always yields the same resident and jockey
 * numbers. byId and byEncounter resolve stored names and fall back to OUTPOST for any unknown id.
 */
package com.ixlaro.tribute;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.OgreGrunt;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;

/**
 * Identity and resident composition for outpost-style camps.
 */
public enum OutpostProfile {
    /**
     * The captain delay is 120000 ticks, or 100 minutes, while residents return after 2 to 4
     * minutes.
     */
    OUTPOST("outpost", true, 2, 4, 20 * 60 * 100,
            slot(() -> ModEntities.OGRE_GRUNT.get(), 3),
            slot(() -> ModEntities.OGRE_ARCHER.get(), 2)),
    /**
     * Camps without a captain pass 0 for the captain delay.
     */
    SUPPLY_CAMP("supply_camp", false, 4, 7, 0,
            slot(() -> ModEntities.OGRE_GUARD.get(), 1),
            slot(() -> ModEntities.OGRE_GRUNT.get(), 2),
            slot(() -> ModEntities.OGRE_ARCHER.get(), 1)),
    MOVING_CAMP("moving_camp", true, 3, 6, 20 * 60 * 140,
            slot(() -> ModEntities.OGRE_GRUNT.get(), 2),
            slot(() -> ModEntities.OGRE_ARCHER.get(), 1)),
    ABANDONED_CAMP("abandoned_camp", false, 6, 10, 0,
            slot(() -> ModEntities.PLAGUE_OGRE.get(), 3)),
    QUARRY("quarry", true, 4, 8, 20 * 60 * 140,
            slot(() -> ModEntities.OGRE_GRUNT.get(), 4),
            slot(() -> ModEntities.OGRE_GUARD.get(), 2),
            slot(() -> ModEntities.OGRE_ARCHER.get(), 2),
            slot(() -> ModEntities.OGRE_MAGE.get(), 1)),
    TRAPPER_HUT("trapper_hut", false, 8, 14, 0,
            slot(() -> ModEntities.OGRE_TRAPPER.get(), 1),
            slot(() -> ModEntities.OGRE_ARCHER.get(), 1),
            slot(() -> ModEntities.OGRE_GRUNT.get(), 1)),

    /** A trapper trap site, without resident slots. */
    TRAPPER_TRAP("trapper_trap", false, 8, 14, 0);

    private final String id;
    private final boolean hasCaptain;
    private final int minRespawnTicks;
    private final int maxRespawnTicks;
    private final int captainRespawnTicks;
    private final List<Slot> slots;

    /**
     * The supplier defers the entity type lookup until get is called, rather than doing it when
     * the enum constants are created.
     */
    public record Slot(Supplier<EntityType<? extends OgreGrunt>> type, int count) {}

    OutpostProfile(String id, boolean hasCaptain, int minRespawnMinutes, int maxRespawnMinutes, int captainRespawnTicks, Slot... slots) {
        this.id = id;
        this.hasCaptain = hasCaptain;
        // Minutes become ticks at 1200 per minute, e.g. 4 minutes gives 4800.
        this.minRespawnTicks = minRespawnMinutes * 60 * 20;
        this.maxRespawnTicks = maxRespawnMinutes * 60 * 20;
        this.captainRespawnTicks = captainRespawnTicks;
        this.slots = List.of(slots);
    }

    private static Slot slot(Supplier<EntityType<? extends OgreGrunt>> type, int count) {
        return new Slot(type, count);
    }

    public String id() {
        return id;
    }

    public boolean hasCaptain() {
        return hasCaptain;
    }

    public int minRespawnTicks() {
        return minRespawnTicks;
    }

    public int maxRespawnTicks() {
        return maxRespawnTicks;
    }

    public int captainRespawnTicks() {
        return captainRespawnTicks;
    }

    public List<Slot> slots() {
        return slots;
    }

    /**
     * Only TRAPPER_HUT varies. Its variant 0 gives 1 archer and 1 grunt, variant 1 gives 0 archers
     * and 2 grunts, variant 2 gives 2 archers and 1 grunt, and variant 3 gives 1 archer and 2
     * grunts, with one trapper in every case.
     */
    public int residentTarget(Slot slot, BlockPos origin) {
        if (this != TRAPPER_HUT) {
            return slot.count();
        }

        int variant = trapperVariant(origin);
        EntityType<? extends OgreGrunt> type = slot.type().get();
        if (type == ModEntities.OGRE_TRAPPER.get()) {
            return 1;
        }
        if (type == ModEntities.OGRE_ARCHER.get()) {
            return switch (variant) {
                case 1 -> 0;
                case 2 -> 2;
                default -> 1;
            };
        }
        if (type == ModEntities.OGRE_GRUNT.get()) {
            return variant == 0 || variant == 2 ? 1 : 2;
        }
        return slot.count();
    }

    /**
     * SUPPLY_CAMP gets a jockey only for variant 0, QUARRY gets 1 or 2 by the variant's low bit,
     * and TRAPPER_HUT gets one for variants 0 and 1.
     */
    public int jockeyTarget(BlockPos origin) {
        int variant = trapperVariant(origin);
        return switch (this) {
            case SUPPLY_CAMP -> variant == 0 ? 1 : 0;
            case QUARRY -> 1 + (variant & 1);
            case TRAPPER_HUT -> variant < 2 ? 1 : 0;
            default -> 0;
        };
    }

    private static int trapperVariant(BlockPos origin) {
        // floorMod keeps the result in 0 to 3 even when the hash is negative.
        return Math.floorMod(Long.hashCode(origin.asLong()), 4);
    }

    /**
     * A linear scan over the constants; an id that matches none returns OUTPOST instead of
     * failing.
     */
    public static OutpostProfile byId(String id) {
        for (OutpostProfile profile : values()) {
            if (profile.id.equals(id)) {
                return profile;
            }
        }
        return OUTPOST;
    }

    public static OutpostProfile byEncounter(String encounter) {
        // Locale.ROOT lowercases the same way on every default locale, so "QUARRY" becomes
        // "quarry".
        return byId(encounter.toLowerCase(Locale.ROOT));
    }
}
