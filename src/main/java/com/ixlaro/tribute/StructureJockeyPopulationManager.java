/*
 * Keeps each saved jockey site stocked with ogre-ridden boars. Every 40 server ticks, each
 * non-peaceful level walks its saved sites and skips any whose origin chunk is unloaded, that has
 * no non-spectator player within 128 blocks, or, unless the site allows any biome, that lies
 * outside four plains and forest biomes. An uninitialized site is topped up to its target in one
 * pass. After that, a shortfall is filled one rider at a time on a randomised schedule kept in the
 * site's saved state. restoreOrSpawn writes the site key that siteBoars later matches.
 */
package com.ixlaro.tribute;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreLord;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Server-side steward for the mounted boar jockeys kept at outposts and forts.
 *
 * <p>Each recorded site is filled to its target of ridden boars when a player first comes near,
 * and afterwards lost riders are replaced on a timer while no player is close by. A site counts
 * and claims only the boars standing inside its own expanded box that carry its site key.
 */
public final class StructureJockeyPopulationManager {
    /**
     * Persistent-data key holding the owning site's origin packed with BlockPos.asLong; boars
     * without a matching value are never counted or reused.
     */
    private static final String SITE_KEY = "IxlaRoJockeySite";

    /**
     * Checked against the server tick count, so sites are examined once every two seconds at 20
     * ticks per second.
     */
    private static final int CHECK_INTERVAL = 40;
    private static final int ACTIVATION_RADIUS = 128;
    private static final int RESPAWN_BLOCK_RADIUS = 64;
    /**
     * With RESPAWN_RANGE, nextRespawn schedules a replacement 24 000 to 36 000 ticks ahead,
     * inclusive.
     */
    private static final int RESPAWN_MIN = 24_000;
    private static final int RESPAWN_RANGE = 12_000;
    /**
     * Ticks to wait after a spawn attempt fails before trying again.
     */
    private static final int RETRY_DELAY = 400;
    /**
     * In fortSpot, an ogre whose tags start with this prefix can anchor a spawn, as can any
     * OgreLord.
     */
    private static final String FORT_RESIDENT_TAG_PREFIX = "IxlaRoFortResident_";

    private StructureJockeyPopulationManager() {}

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % CHECK_INTERVAL != 0) return;
        for (ServerLevel level : server.getAllLevels()) tickLevel(level);
    }

    private static void tickLevel(ServerLevel level) {
        // On peaceful difficulty nothing is spawned and no site's schedule is touched.
        if (level.getDifficulty() == Difficulty.PEACEFUL) return;
        long now = level.getGameTime();

        for (TributeSavedData.JockeyPopulationState site : TributeManager.getJockeyPopulationStates(level)) {
            if (!active(level, site.origin())) continue;
            // Unless the site allows any biome, boars are only kept in plains and forest biomes.
            if (!site.anyBiome() && !boarCountry(level, site.origin())) continue;

            List<MudsnoutBoar> boars = siteBoars(level, site);
            // Only mounted boars count; riderless site boars stay in the list so restoreOrSpawn
            // can remount them first.
            int riders = (int) boars.stream().filter(MudsnoutBoar::hasOgreRider).count();

            // Initial fill. With target 3 and 1 rider, two successful calls bring riders to 3 and
            // the site is saved as reached with no pending time; a failure saves false with a
            // retry time 400 ticks ahead.
            if (!site.initialized()) {
                boolean reachedTarget = true;
                while (riders < site.target()) {
                    if (!restoreOrSpawn(level, site, boars)) {
                        reachedTarget = false;
                        break;
                    }
                    riders++;
                }
                TributeManager.updateJockeyPopulation(
                        level, site.origin(), reachedTarget, reachedTarget ? 0L : now + RETRY_DELAY);
                continue;
            }

            // A nextSpawnGameTime of 0 means no respawn is pending, so a full site clears any
            // leftover schedule.
            if (riders >= site.target()) {
                if (site.nextSpawnGameTime() != 0L) {
                    TributeManager.updateJockeyPopulation(level, site.origin(), true, 0L);
                }
                continue;
            }

            // The first pass that sees a shortfall only schedules the replacement; nothing spawns
            // on this pass.
            if (site.nextSpawnGameTime() == 0L) {
                TributeManager.updateJockeyPopulation(
                        level, site.origin(), true, nextRespawn(level, now));
                continue;
            }

            // Since the site is active, a player is within 128 blocks, so a due respawn happens
            // only while the nearest player is between 64 and 128 blocks away.
            if (now < site.nextSpawnGameTime() || hasPlayerWithin(level, site.origin(), RESPAWN_BLOCK_RADIUS)) {
                continue;
            }

            // Adds at most one rider per due pass. With target 4 and 2 riders, a success leaves 3,
            // so another respawn is scheduled; reaching 4 clears it, and a failure retries in 400
            // ticks.
            boolean spawned = restoreOrSpawn(level, site, boars);
            TributeManager.updateJockeyPopulation(
                    level,
                    site.origin(),
                    true,
                    spawned && riders + 1 >= site.target()
                            ? 0L
                            : spawned ? nextRespawn(level, now) : now + RETRY_DELAY);
        }
    }

    /**
     * The origin's chunk must be loaded (block coordinates shifted to section coordinates) before
     * players are checked.
     */
    static boolean active(ServerLevel level, BlockPos origin) {
        if (!level.hasChunk(
                SectionPos.blockToSectionCoord(origin.getX()), SectionPos.blockToSectionCoord(origin.getZ()))) {
            return false;
        }
        return hasPlayerWithin(level, origin, ACTIVATION_RADIUS);
    }

    static boolean boarCountry(ServerLevel level, BlockPos origin) {
        Holder<Biome> biome = level.getBiome(origin);
        return biome.is(Biomes.PLAINS)
                || biome.is(Biomes.SUNFLOWER_PLAINS)
                || biome.is(Biomes.FOREST)
                || biome.is(Biomes.FLOWER_FOREST);
    }

    /**
     * Compares squared distances to the centre of the origin block, so no square root is taken;
     * spectators are ignored.
     */
    static boolean hasPlayerWithin(ServerLevel level, BlockPos origin, int radius) {
        double radiusSq = (double) radius * radius;
        return !level.getPlayers(
                        player -> !player.isSpectator()
                                && player.distanceToSqr(Vec3.atCenterOf(origin)) <= radiusSq)
                .isEmpty();
    }

    private static List<MudsnoutBoar> siteBoars(
            ServerLevel level, TributeSavedData.JockeyPopulationState site) {
        // Reaches 24 blocks past the footprint on each side (max edges get +25 so the last block
        // column is covered), 8 blocks below and 32 above ground level.
        AABB searchBounds = new AABB(
                site.minX() - 24,
                site.groundY() - 8,
                site.minZ() - 24,
                site.maxX() + 25,
                site.groundY() + 32,
                site.maxZ() + 25);
        long boarSiteKey = site.origin().asLong();
        return level.getEntitiesOfClass(
                MudsnoutBoar.class,
                searchBounds,
                boar -> boar.isAlive()
                        && boar.getPersistentData().getLong(SITE_KEY) == boarSiteKey);
    }

    /**
     * Remounting the first riderless site boar is tried once and its result returned without
     * trying other boars; otherwise up to 32 placements are tried with the spot finder for the
     * site kind.
     */
    private static boolean restoreOrSpawn(
            ServerLevel level,
            TributeSavedData.JockeyPopulationState site,
            List<MudsnoutBoar> siteBoars) {
        for (MudsnoutBoar boar : siteBoars) {
            if (!boar.hasOgreRider()) {
                boar.addJockey(level, level.getCurrentDifficultyAt(boar.blockPosition()));
                return boar.hasOgreRider();
            }
        }

        boolean outpostOnly = site.kind() == TributeSavedData.StructureKind.OUTPOST;
        // Example: x 100–140 and z 200–220 give centre (120, groundY, 210) and halfSpan 20, so an
        // outpost boar is restricted within 48 blocks and others within 20.
        BlockPos boarCenter = new BlockPos(
                (site.minX() + site.maxX()) / 2, site.groundY(), (site.minZ() + site.maxZ()) / 2);
        int halfSpan = Math.max(site.maxX() - site.minX(), site.maxZ() - site.minZ()) / 2;
        for (int attempt = 0; attempt < 32; attempt++) {
            BlockPos feet = outpostOnly
                    ? outsideSpot(level, site)
                    : site.kind() == TributeSavedData.StructureKind.FORT
                            ? fortSpot(level, site)
                            : insideSpot(level, site.minX(), site.minZ(), site.maxX(), site.maxZ(), site.groundY());
            if (feet == null) continue;
            BlockState support = level.getBlockState(feet.below());
            // A spot needs a sturdy upward face beneath it and no fluid at the feet.
            if (!support.isFaceSturdy(level, feet.below(), Direction.UP)) continue;
            if (!level.getFluidState(feet).isEmpty()) continue;

            MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().spawn(level, feet, MobSpawnType.STRUCTURE);
            if (boar == null) continue;
            // A boar that spawned overlapping blocks or entities is removed and another spot is
            // tried.
            if (!level.noCollision(boar)) {
                boar.discard();
                continue;
            }

            // Made persistent so it does not despawn, leashed to the site centre and stamped with
            // the site key before the rider is added; if no rider attaches, the boar is discarded.
            boar.setPersistenceRequired();
            boar.restrictTo(boarCenter, outpostOnly ? halfSpan + 28 : halfSpan);
            boar.getPersistentData().putLong(SITE_KEY, site.origin().asLong());
            boar.addJockey(level, level.getCurrentDifficultyAt(feet));
            if (boar.hasOgreRider()) return true;
            boar.discard();
        }
        return false;
    }

    /**
     * Picks a column up to 14 blocks outside the footprint but rejects anything within 5 blocks of
     * it, so outpost boars spawn in a ring around the structure.
     */
    private static BlockPos outsideSpot(ServerLevel level, TributeSavedData.JockeyPopulationState site) {
        int x = randomBetween(level, site.minX() - 14, site.maxX() + 14);
        int z = randomBetween(level, site.minZ() - 14, site.maxZ() + 14);
        boolean insideFootprint = x >= site.minX() - 5
                && x <= site.maxX() + 5
                && z >= site.minZ() - 5
                && z <= site.maxZ() + 5;
        if (insideFootprint) return null;
        // Use the terrain surface, as long as it is within 10 blocks of the site's ground level.
        if (!level.hasChunk(x >> 4, z >> 4)) return null;
        BlockPos top = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        return Math.abs(top.getY() - site.groundY()) <= 10 ? top : null;
    }

    /**
     * Anchors on a random unmounted lord or tagged resident inside the fort, then aims 3 to 7
     * blocks away at a random angle; points outside the footprint are rejected, and heights from 2
     * above to 2 below the anchor are tried top-down.
     */
    private static BlockPos fortSpot(ServerLevel level, TributeSavedData.JockeyPopulationState site) {
        AABB body = new AABB(
                site.minX(),
                site.groundY() - 8,
                site.minZ(),
                site.maxX() + 1,
                site.groundY() + 32,
                site.maxZ() + 1);
        List<OgreGrunt> eligibleBosses = level.getEntitiesOfClass(
                OgreGrunt.class,
                body,
                ogre -> ogre.isAlive()
                        && ogre.getVehicle() == null
                        && (ogre instanceof OgreLord
                                || ogre.getTags().stream()
                                        .anyMatch(tag -> tag.startsWith(FORT_RESIDENT_TAG_PREFIX))));
        if (eligibleBosses.isEmpty()) return null;
        OgreGrunt anchor = eligibleBosses.get(level.random.nextInt(eligibleBosses.size()));
        BlockPos anchorPosition = anchor.blockPosition();
        double angle = level.random.nextDouble() * Math.PI * 2.0D;
        double distance = 3.0D + level.random.nextDouble() * 4.0D;
        int x = anchorPosition.getX() + (int) Math.round(Math.cos(angle) * distance);
        int z = anchorPosition.getZ() + (int) Math.round(Math.sin(angle) * distance);
        if (x < site.minX() || x > site.maxX() || z < site.minZ() || z > site.maxZ()) return null;
        for (int y = anchorPosition.getY() + 2; y >= anchorPosition.getY() - 2; y--) {
            BlockPos feet = new BlockPos(x, y, z);
            BlockState support = level.getBlockState(feet.below());
            if (!support.isFaceSturdy(level, feet.below(), Direction.UP)) continue;
            if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) continue;
            return feet;
        }
        return null;
    }

    /**
     * Stays 3 blocks in from each edge and tries 13 heights, from groundY to groundY + 12.
     */
    static BlockPos insideSpot(ServerLevel level, int minX, int minZ, int maxX, int maxZ, int groundY) {
        int x = randomBetween(level, minX + 3, maxX - 3);
        int z = randomBetween(level, minZ + 3, maxZ - 3);
        // Scan upward from the ground level for a clear block standing on a sturdy floor.
        for (int y = groundY; y <= groundY + 12; y++) {
            BlockPos feet = new BlockPos(x, y, z);
            BlockState support = level.getBlockState(feet.below());
            if (!support.isFaceSturdy(level, feet.below(), Direction.UP)) continue;
            if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty()) continue;
            return feet;
        }
        return null;
    }

    /**
     * Inclusive on both ends. When the bounds cross, as with lower 13 and upper 11 for a
     * 5-block-wide footprint, the midpoint 12 is used.
     */
    private static int randomBetween(ServerLevel level, int lower, int upper) {
        if (upper <= lower) return (lower + upper) / 2;
        return lower + level.random.nextInt(upper - lower + 1);
    }

    private static long nextRespawn(ServerLevel level, long now) {
        return now + RESPAWN_MIN + level.random.nextInt(RESPAWN_RANGE + 1);
    }
}
