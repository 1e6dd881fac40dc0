/*
 * Once a minute of server ticks, this goes through the outpost population states of every
 * non-peaceful level and may spawn Plague Ogres just outside an outpost's footprint. It only does
 * so when the outpost has bounds and a player who is neither spectator nor creative is within 128
 * blocks. Swamp outposts roll 1 in 20 and spawn one ogre under the ogre's own spawn rules. Other
 * outposts roll 1 in 90 and spawn wanderers under general mob rules, capped by the live Plague
 * Ogres already around the footprint. Each spawn call tries random edge positions and stops at the
 * first one that passes every check.
 */
package com.ixlaro.tribute;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.PlagueOgre;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class OutpostPlagueSpawner {

    /**
     * At 20 ticks per second this is 1200 ticks, so one check per minute at the normal tick rate.
     */
    private static final int CHECK_INTERVAL_TICKS = 20 * 60;
    /**
     * Swamp odds: with one roll a minute, a spawn call happens on average once every 20 minutes
     * while a player is near.
     */
    private static final int CHANCE_DENOMINATOR = 20;
    private static final int WANDERER_CHANCE_DENOMINATOR = 90;
    private static final int WANDERER_MAX_NEARBY = 2;
    /**
     * Blocks added on each horizontal side of the footprint when counting, wide enough to cover
     * the 10 to 24 block spawn band.
     */
    private static final int WANDERER_COUNT_RADIUS = 64;
    private static final int MIN_EDGE_DISTANCE = 10;
    private static final int MAX_EDGE_DISTANCE = 24;
    private static final int SPAWN_ATTEMPTS = 12;
    /**
     * Kept squared so it can be compared with distanceToSqr without a square root.
     */
    private static final double PLAYER_ACTIVATION_DISTANCE_SQR = 128.0 * 128.0;
    /**
     * Unlike the activation check, creative players count here too, so any non-spectator within 24
     * blocks blocks the spawn.
     */
    private static final double PLAYER_MIN_SPAWN_DISTANCE_SQR = 24.0 * 24.0;

    private OutpostPlagueSpawner() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        // Only ticks 0, 1200, 2400 and so on get past this.
        if (server.getTickCount() % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getDifficulty() == Difficulty.PEACEFUL) {
                continue;
            }
            for (TributeSavedData.OutpostPopulationState outpost : TributeManager.getOutpostPopulationStates(level)) {
                // Bounds are required because edge placement and the nearby count both read the
                // footprint's min and max coordinates.
                if (!outpost.hasOutpostBounds() || !hasNearbyPlayer(level, outpost.campOrigin())) {
                    continue;
                }
                boolean swamp = PlagueOgre.isSwampBiome(level, outpost.campOrigin());
                // Swamp outposts roll more often than those elsewhere.
                if (level.random.nextInt(swamp ? CHANCE_DENOMINATOR : WANDERER_CHANCE_DENOMINATOR) != 0) {
                    continue;
                }
                if (swamp) {
                    trySpawnAtEdge(level, outpost, false);
                } else {
                    // Elsewhere: one or two wandering Plague Ogres, capped by those already nearby.
                    int room = WANDERER_MAX_NEARBY - countNearbyPlagueOgres(level, outpost);
                    // For example, one ogre nearby gives room 1, so even a roll of 2 spawns only
                    // one; two or more nearby make room zero or negative and the loop is skipped.
                    int wanderers = Math.min(room, level.random.nextInt(3) == 0 ? 2 : 1);
                    for (int i = 0; i < wanderers; i++) {
                        trySpawnAtEdge(level, outpost, true);
                    }
                }
            }
        }
    }

    private static boolean hasNearbyPlayer(ServerLevel level, BlockPos origin) {
        Vec3 center = Vec3.atCenterOf(origin);
        return !level.getPlayers(player -> !player.isSpectator() && !player.isCreative()
                && player.distanceToSqr(center) <= PLAYER_ACTIVATION_DISTANCE_SQR).isEmpty();
    }

    private static int countNearbyPlagueOgres(ServerLevel level, TributeSavedData.OutpostPopulationState outpost) {
        // The +1 on the max corners makes inclusive block coordinates cover whole blocks; the box
        // spans 16 below to 32 above ground and is widened only horizontally.
        AABB area = new AABB(outpost.outpostMinX(), outpost.outpostGroundY() - 16, outpost.outpostMinZ(),
                outpost.outpostMaxX() + 1, outpost.outpostGroundY() + 32, outpost.outpostMaxZ() + 1)
                .inflate(WANDERER_COUNT_RADIUS, 0, WANDERER_COUNT_RADIUS);
        return level.getEntitiesOfClass(PlagueOgre.class, area, Entity::isAlive).size();
    }

    // Wanderers use the general mob spawn rules, so they are not limited to swamps.
    private static boolean canWanderTo(ServerLevel level, BlockPos pos) {
        // Returns false on peaceful, otherwise the standard natural spawn rules for the Plague
        // Ogre type.
        return level.getDifficulty() != Difficulty.PEACEFUL && Mob.checkMobSpawnRules(
                ModEntities.PLAGUE_OGRE.get(), level, MobSpawnType.NATURAL, pos, level.random);
    }

    private static void trySpawnAtEdge(ServerLevel level, TributeSavedData.OutpostPopulationState outpost, boolean wanderer) {
        // When all attempts are rejected, the method returns without spawning.
        for (int attempt = 0; attempt < SPAWN_ATTEMPTS; attempt++) {
            // side: 0 = west, 1 = east, 2 = north, 3 = south.
            int side = level.random.nextInt(4);
            // Spawn a short distance outside the footprint edges.
            int distance = level.random.nextIntBetweenInclusive(MIN_EDGE_DISTANCE, MAX_EDGE_DISTANCE);
            int x;
            int z;
            // For example, side 0 with distance 15 and minX 100 gives x = 85, with z drawn
            // anywhere within the footprint's z span.
            if (side < 2) {
                x = side == 0 ? outpost.outpostMinX() - distance : outpost.outpostMaxX() + distance;
                z = level.random.nextIntBetweenInclusive(outpost.outpostMinZ(), outpost.outpostMaxZ());
            } else {
                x = level.random.nextIntBetweenInclusive(outpost.outpostMinX(), outpost.outpostMaxX());
                z = side == 2 ? outpost.outpostMinZ() - distance : outpost.outpostMaxZ() + distance;
            }
            // Positions in unloaded chunks are skipped so the heightmap and block reads below
            // never touch them.
            if (!level.hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z))) {
                continue;
            }
            // Leaves are ignored so the ogre lands on ground rather than on a tree canopy.
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Rejects spots more than 10 blocks off the outpost ground, e.g. ground 64 and height
            // 76.
            if (Math.abs(y - outpost.outpostGroundY()) > 10) {
                continue;
            }

            BlockPos pos = new BlockPos(x, y, z);
            // The spot must be inside the world border, free of fluid at and below the feet, on a
            // block with a sturdy top face, and clear for the ogre's spawn box centred on the
            // block.
            if (!level.getWorldBorder().isWithinBounds(pos)
                    || !level.getFluidState(pos).isEmpty()
                    || !level.getFluidState(pos.below()).isEmpty()
                    || !level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP)
                    || !level.noCollision(ModEntities.PLAGUE_OGRE.get().getSpawnAABB(x + 0.5, y, z + 0.5))) {
                continue;
            }
            // Swamp spawns use the Plague Ogre's own rules, while wanderers use the general rules
            // in canWanderTo.
            if (!(wanderer ? canWanderTo(level, pos)
                    : PlagueOgre.checkPlagueOgreSpawnRules(ModEntities.PLAGUE_OGRE.get(), level, MobSpawnType.NATURAL, pos, level.random))) {
                continue;
            }

            Vec3 spawnCenter = Vec3.atBottomCenterOf(pos);
            if (!level.getPlayers(player -> !player.isSpectator()
                    && player.distanceToSqr(spawnCenter) < PLAYER_MIN_SPAWN_DISTANCE_SQR).isEmpty()) {
                continue;
            }

            // Returning here means each call makes at most one spawn.
            ModEntities.PLAGUE_OGRE.get().spawn(level, pos, MobSpawnType.NATURAL);
            return;
        }
    }
}
