/*
 * Runs on each server post-tick but does work only when the server tick count is a multiple of
 * 100. Then, for every level and each non-spectator player, a 50% roll picks a random column in a
 * ring 24 to 48 blocks out; if that column's chunk is loaded, waterSpot finds swamp water there
 * and fewer than six Bog Poles are near it, one or two poles are spawned. waterSpot is reused to
 * place the second pole a few blocks away.
 */
package com.ixlaro.entity;

import com.ixlaro.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Natural spawner for Bog Poles in Swamp / Mangrove Swamp water. Every check interval,
 * each non-spectator player has a 50% chance to pick one random water column at a distance
 * around them; on success a small shoal spawns there, unless too many poles are already
 * nearby.
 */
public final class BogPoleSwampSpawner {
    private static final int CHECK_INTERVAL_TICKS = 100; // 5s
    private static final float SPAWN_CHANCE = 0.5f;
    private static final double MIN_DISTANCE = 24.0;
    private static final double MAX_DISTANCE = 48.0;
    private static final int NEARBY_CAP = 6;
    /**
     * The cap counts poles inside a cube reaching 56 blocks each way from the spot, not a sphere.
     */
    private static final double NEARBY_RADIUS = 56.0;

    private BogPoleSwampSpawner() {
    }

    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server.getTickCount() % CHECK_INTERVAL_TICKS != 0) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            for (ServerPlayer player : level.players()) {
                if (player.isSpectator()) {
                    continue;
                }
                // nextFloat is in [0, 1), so values from 0.5 up skip the player and half the rolls
                // pass.
                if (level.random.nextFloat() >= SPAWN_CHANCE) {
                    continue;
                }
                trySpawnShoal(level, player);
            }
        }
    }

    private static void trySpawnShoal(ServerLevel level, ServerPlayer player) {
        double angle = level.random.nextDouble() * Math.PI * 2.0;
        // Distance is uniform in [24, 48) blocks.
        double distance = MIN_DISTANCE + level.random.nextDouble() * (MAX_DISTANCE - MIN_DISTANCE);
        // Example: a player at x=10.3 with angle 0 and distance 30 gives checkX = floor(40.3) =
        // 40.
        int checkX = (int) Math.floor(player.getX() + Math.cos(angle) * distance);
        int checkZ = (int) Math.floor(player.getZ() + Math.sin(angle) * distance);
        // Only chunk presence is checked, at the lowest build height; the heightmap, biome and
        // fluid lookups below depend on it being loaded.
        if (!level.hasChunkAt(new BlockPos(checkX, level.getMinBuildHeight(), checkZ))) {
            return;
        }
        BlockPos surface = waterSpot(level, checkX, checkZ);
        if (surface == null) {
            return;
        }
        // new AABB(surface) covers that one block, so the search spans from 56 blocks below the
        // spot to 57 above it on each axis.
        AABB box = new AABB(surface).inflate(NEARBY_RADIUS);
        if (level.getEntitiesOfClass(BogPole.class, box).size() >= NEARBY_CAP) {
            return;
        }
        // nextInt(2) is 0 or 1, so a shoal is one or two poles.
        int count = 1 + level.random.nextInt(2);
        for (int i = 0; i < count; i++) {
            // The first pole uses the spot already checked; the second gets a fresh column offset
            // by -3 to 3 on each axis, which must pass waterSpot on its own.
            BlockPos spawn = i == 0
                    ? surface
                    : waterSpot(
                            level,
                            checkX + level.random.nextInt(7) - 3,
                            checkZ + level.random.nextInt(7) - 3);
            if (spawn == null) {
                continue;
            }
            // The cap check above is not repeated for each pole.
            ModEntities.BOG_POLE.get().spawn(level, spawn, MobSpawnType.NATURAL);
        }
    }

    /** Returns a spot two blocks below the surface at x/z if it and the block above are water in a swamp biome, else null. */
    private static BlockPos waterSpot(ServerLevel level, int x, int z) {
        // WORLD_SURFACE counts water as a surface block, so top is one above the water surface,
        // top-1 the surface water and top-2 the block under it.
        int top = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
        BlockPos feet = new BlockPos(x, top - 2, z);
        // Only the spot's biome is tested, not the player's.
        if (!level.getBiome(feet).is(Biomes.SWAMP) && !level.getBiome(feet).is(Biomes.MANGROVE_SWAMP)) {
            return null;
        }
        // Needs water both at feet and at the surface block above, so the column has at least two
        // blocks of water at its top.
        if (!level.getFluidState(feet).is(FluidTags.WATER)
                || !level.getFluidState(feet.above()).is(FluidTags.WATER)) {
            return null;
        }
        return feet;
    }
}
