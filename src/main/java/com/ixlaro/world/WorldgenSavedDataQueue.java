package com.ixlaro.world;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.tribute.OutpostCaptainType;
import com.ixlaro.tribute.OutpostProfile;
import com.ixlaro.tribute.PitZone;
import com.ixlaro.tribute.TributeManager;
import com.ixlaro.tribute.TributeSavedData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;

/**
 * What an encounter site leaves in the level when it generates: its camp and jockey site in the
 * tribute store, and the trapper's penned boars. afterPlace runs once for every chunk a site
 * touches, so each entry point first looks for its own earlier work and does it once per camp.
 */
public final class WorldgenSavedDataQueue {
    /** Persistent-data key on a penned trapper boar: the packed origin of its camp. */
    private static final String PEN_KEY = "IxlaRoTrapperPen";

    private WorldgenSavedDataQueue() {
    }

    /**
     * Registers the camp at its origin with the site's footprint, which raiding Plague Ogres and
     * the anger commands then find, with its profile, captain and pit, by which its ogres are kept,
     * and the jockey site the profile keeps, if any. A camp that already has a footprint at this
     * origin was registered by an earlier chunk of the site.
     */
    public static void registerEncounter(ServerLevel level, BlockPos campOrigin, OutpostProfile profile,
            OutpostCaptainType captain, BoundingBox box, int groundY, @Nullable PitZone pit) {
        if (TributeManager.getOutpostPopulationStates(level).stream()
                .anyMatch(camp -> camp.hasOutpostBounds() && camp.campOrigin().equals(campOrigin))) {
            return;
        }
        TributeManager.registerOutpost(level, campOrigin, box.minX(), box.minZ(), box.maxX(), box.maxZ(), groundY);
        TributeManager.registerEncounter(level, campOrigin, profile, captain, pit);
        int jockeys = profile.jockeyTarget(campOrigin);
        if (jockeys > 0) {
            // The structure's own biome list already chose where it stands, so any biome will do.
            TributeManager.registerJockeySite(level, campOrigin, TributeSavedData.StructureKind.CAMP,
                    box.minX(), box.minZ(), box.maxX(), box.maxZ(), groundY, jockeys, true);
        }
    }

    /**
     * Spawns the trapper's boars at the pen positions: the first two grown, the rest piglets, kept
     * for good and leashed to the pen's middle (between its first and last spot, the opposite
     * corners), so that every spot lies within the leash. Boars already carrying this camp's pen
     * key mean an earlier chunk of the hut spawned the family.
     */
    public static void spawnTrapperBoarFamily(ServerLevel level, BlockPos campOrigin, List<BlockPos> pen) {
        long key = campOrigin.asLong();
        if (pen.isEmpty() || !level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(campOrigin).inflate(48),
                boar -> boar.getPersistentData().contains(PEN_KEY)
                        && boar.getPersistentData().getLong(PEN_KEY) == key).isEmpty()) {
            return;
        }
        BlockPos first = pen.get(0);
        BlockPos last = pen.get(pen.size() - 1);
        BlockPos middle = new BlockPos((first.getX() + last.getX()) >> 1, first.getY(), (first.getZ() + last.getZ()) >> 1);
        for (int i = 0; i < pen.size(); i++) {
            MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().create(level);
            if (boar == null) {
                return;
            }
            BlockPos spot = pen.get(i);
            boar.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, level.random.nextFloat() * 360.0F, 0.0F);
            boar.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.STRUCTURE, null);
            // After finalizeSpawn, so the pen's split of grown boars and piglets is what sticks.
            boar.setBaby(i >= 2);
            boar.getPersistentData().putLong(PEN_KEY, key);
            boar.setPersistenceRequired();
            boar.restrictTo(middle, 5);
            level.addFreshEntityWithPassengers(boar);
        }
    }
}
