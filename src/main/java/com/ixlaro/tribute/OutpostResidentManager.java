package com.ixlaro.tribute;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.OgreGrunt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side steward for the ogres living at the encounter sites.
 *
 * <p>Each camp registered with a profile is filled to its residents and its captain when a player
 * first comes near, under StructureJockeyPopulationManager's rules, and the dead are replaced on
 * the profile's timers while no player is close by. The camp's saved state knows its ogres by
 * UUID, and an ogre leaves it only by dying, so one standing in an unloaded chunk still counts.
 */
public final class OutpostResidentManager {
    /** As for the jockeys: a check every 40 ticks, a failed spawn tried again after 400. */
    private static final int CHECK_INTERVAL = 40;
    private static final int RESPAWN_BLOCK_RADIUS = 64;
    private static final int RETRY_DELAY = 400;

    private OutpostResidentManager() {}

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % CHECK_INTERVAL != 0) return;
        for (ServerLevel level : server.getAllLevels()) tickLevel(level);
    }

    /** A camp's ogre that dies leaves its record, to be replaced on the camp's timer. */
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        for (TributeSavedData.OutpostPopulationState camp : TributeManager.getOutpostPopulationStates(level)) {
            if (camp.ogres.remove(event.getEntity().getUUID()) != null) camp.changed();
        }
    }

    private static void tickLevel(ServerLevel level) {
        if (level.getDifficulty() == Difficulty.PEACEFUL) return;

        for (TributeSavedData.OutpostPopulationState camp : TributeManager.getOutpostPopulationStates(level)) {
            OutpostProfile profile = camp.profile;
            if (profile == null || !StructureJockeyPopulationManager.active(level, camp.campOrigin())) continue;

            // The slots short of their target, one entry per missing resident; -1 for the captain.
            List<Integer> residents = new ArrayList<>();
            for (int slot = 0; slot < profile.slots().size(); slot++) {
                for (int n = Collections.frequency(camp.ogres.values(), slot);
                        n < profile.residentTarget(profile.slots().get(slot), camp.campOrigin()); n++) {
                    residents.add(slot);
                }
            }
            List<Integer> captain = profile.hasCaptain() && !camp.ogres.containsValue(-1) ? List.of(-1) : List.of();

            // On the first fill every missing ogre is placed in one pass; on failure the camp stays
            // unfilled and is tried again on a later check.
            if (!camp.filled) {
                camp.filled = residents.stream().allMatch(slot -> spawn(level, camp, slot))
                        && captain.stream().allMatch(slot -> spawn(level, camp, slot));
                camp.changed();
                continue;
            }

            long nextResident = replace(level, camp, residents, camp.nextResident, profile.minRespawnTicks()
                    + level.random.nextInt(profile.maxRespawnTicks() - profile.minRespawnTicks() + 1));
            long nextCaptain = replace(level, camp, captain, camp.nextCaptain, profile.captainRespawnTicks());
            if (nextResident != camp.nextResident || nextCaptain != camp.nextCaptain) {
                camp.nextResident = nextResident;
                camp.nextCaptain = nextCaptain;
                camp.changed();
            }
        }
    }

    /**
     * When the next of the missing ogres is due. As for the jockeys, a loss just noticed starts the
     * wait; once it is over and no player is near, one ogre comes, and the wait clears at full
     * strength, restarts in full if more are missing, or retries soon on failure.
     */
    private static long replace(ServerLevel level, TributeSavedData.OutpostPopulationState camp,
            List<Integer> missing, long due, int delay) {
        long now = level.getGameTime();
        if (missing.isEmpty()) return 0L;
        if (due == 0L) return now + delay;
        if (now < due || StructureJockeyPopulationManager.hasPlayerWithin(level, camp.campOrigin(), RESPAWN_BLOCK_RADIUS)) {
            return due;
        }
        boolean spawned = spawn(level, camp, missing.get(0));
        return spawned && missing.size() == 1 ? 0L : now + (spawned ? delay : RETRY_DELAY);
    }

    /**
     * Spawns the slot's ogre (the captain for -1: a grunt captain, or a brute) inside the footprint,
     * on the pit's spawn ring where the camp has a pit, kept for good with the camp as its home, and
     * records it.
     */
    private static boolean spawn(ServerLevel level, TributeSavedData.OutpostPopulationState camp, int slot) {
        EntityType<? extends OgreGrunt> type = slot >= 0 ? camp.profile.slots().get(slot).type().get()
                : camp.captainType == OutpostCaptainType.BRUTE ? ModEntities.OGRE_BRUTE.get() : ModEntities.OGRE_GRUNT_CAPTAIN.get();
        for (int attempt = 0; attempt < 32; attempt++) {
            BlockPos feet = StructureJockeyPopulationManager.insideSpot(level, camp.outpostMinX(), camp.outpostMinZ(),
                    camp.outpostMaxX(), camp.outpostMaxZ(), camp.outpostGroundY());
            if (feet == null || camp.pit != null && !camp.pit.isSpawnRing(feet.getX(), feet.getZ())) continue;
            if (!level.getFluidState(feet).isEmpty()) continue;

            OgreGrunt ogre = type.spawn(level, feet, MobSpawnType.STRUCTURE);
            if (ogre == null) continue;
            if (!level.noCollision(ogre)) {
                ogre.discard();
                continue;
            }
            ogre.setPersistenceRequired();
            ogre.setOutpost(camp.campOrigin(), slot < 0);
            camp.ogres.put(ogre.getUUID(), slot);
            camp.changed();
            return true;
        }
        return false;
    }
}
