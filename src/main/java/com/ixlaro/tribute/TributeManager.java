package com.ixlaro.tribute;

import com.ixlaro.Config;
import com.ixlaro.api.patrol.PatrolSpawnEvent;
import com.ixlaro.api.patrol.PatrolTier;
import com.ixlaro.api.tribute.ITributeData;
import com.ixlaro.entity.PlagueOgre;
import com.ixlaro.network.AngerHudPayload;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * Where the rest of the mod asks how the ogre tribe stands with a player and with its camps. A
 * player's standing is world-wide: it lives in the overworld's saved data whichever level asks.
 * Camps and jockey sites belong to their level, in that level's saved data.
 */
public final class TributeManager {
    private static final TagKey<EntityType<?>> OGRES =
            TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("ixlaro", "ogres"));
    /** Striking an ogre keeps a player provoked for 30 seconds (600 ticks) afterwards. */
    private static final int PROVOKED_TICKS = 600;

    private TributeManager() {
    }

    public static TributeSavedData playerData(ServerLevel level) {
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TributeSavedData.FACTORY, TributeSavedData.NAME);
    }

    public static int getFavor(ServerLevel level, UUID player) {
        return playerData(level).getFavor(player);
    }

    /** Adds favor (a negative amount takes it away), kept within 0 to 100. */
    public static void addFavor(ServerLevel level, ServerPlayer player, int amount) {
        TributeSavedData data = playerData(level);
        data.setFavor(player.getUUID(), data.getFavor(player.getUUID()) + amount);
    }

    /** Appeased once favor reaches the configured threshold (50 by default). */
    public static boolean isAppeased(ServerLevel level, UUID player) {
        return getFavor(level, player) >= Config.TRIBUTE_APPEASED_FAVOR.get();
    }

    /**
     * Provoked while the player's last blow against an ogre of the tribe is recent. Tribute buys
     * peace, but not for someone still swinging at the tribe; plague ogres are the tribe's enemies,
     * so striking one provokes no one. An offline player provokes no one.
     */
    public static boolean isProvoked(ServerLevel level, UUID player) {
        Player online = level.getPlayerByUUID(player);
        if (online == null) {
            return false;
        }
        LivingEntity struck = online.getLastHurtMob();
        return struck != null && struck.getType().is(OGRES) && !(struck instanceof PlagueOgre)
                && online.tickCount - online.getLastHurtMobTimestamp() < PROVOKED_TICKS;
    }

    /** The camps, anger and jockey sites of one level. */
    private static TributeSavedData siteData(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TributeSavedData.FACTORY, TributeSavedData.NAME);
    }

    /** The faction is as angry as its angriest camp in the level; 0 with no camps. */
    public static int getFactionAngerLevel(ServerLevel level) {
        return siteData(level).camps().stream().mapToInt(ITributeData::getAngerLevel).max().orElse(0);
    }

    /**
     * The tribute data of the camp at the origin, registering the camp if it is new. A change of
     * anger through it is shown on the anger HUD of every player in the level.
     */
    public static ITributeData getOrCreate(ServerLevel level, BlockPos campOrigin) {
        ITributeData camp = siteData(level).camp(campOrigin);
        return new ITributeData() {
            @Override
            public int getAngerLevel() {
                return camp.getAngerLevel();
            }

            @Override
            public void setAngerLevel(int angerLevel) {
                camp.setAngerLevel(angerLevel);
                AngerHudPayload hud = new AngerHudPayload(getFactionAngerLevel(level), TributeSavedData.MAX_ANGER);
                for (ServerPlayer player : level.players()) {
                    PacketDistributor.sendToPlayer(player, hud);
                }
            }
        };
    }

    /** The origin of the registered camp nearest to {@code pos}, if one lies within the radius. */
    public static Optional<BlockPos> findNearestCamp(ServerLevel level, BlockPos pos, int radius) {
        double maxDistanceSqr = (double) radius * radius;
        return siteData(level).camps().stream()
                .map(TributeSavedData.OutpostPopulationState::campOrigin)
                .filter(origin -> origin.distSqr(pos) <= maxDistanceSqr)
                .min(Comparator.comparingDouble(origin -> origin.distSqr(pos)));
    }

    /**
     * The patrol the camp's anger calls for, or nothing when a listener of {@link PatrolSpawnEvent}
     * cancels it. Spawning is left to the caller.
     */
    public static Optional<PatrolTier> preparePatrol(ServerLevel level, BlockPos campOrigin) {
        PatrolTier tier = PatrolTier.fromAnger(getOrCreate(level, campOrigin).getAngerLevel());
        PatrolSpawnEvent event = NeoForge.EVENT_BUS.post(new PatrolSpawnEvent(level, campOrigin, tier));
        return event.isCanceled() ? Optional.empty() : Optional.of(event.getTier());
    }

    public static List<TributeSavedData.JockeyPopulationState> getJockeyPopulationStates(ServerLevel level) {
        return siteData(level).jockeySites();
    }

    /** Stores whether the site has had its first fill and when its next replacement rider is due. */
    public static void updateJockeyPopulation(ServerLevel level, BlockPos origin, boolean initialized,
            long nextSpawnGameTime) {
        siteData(level).updateJockeySite(origin, initialized, nextSpawnGameTime);
    }

    /**
     * Registers the camp at the origin with an outpost footprint (min to max inclusive, ground level groundY), as
     * the world code does for an encounter site; Plague Ogres then raid from just outside it.
     */
    public static void registerOutpost(ServerLevel level, BlockPos campOrigin, int minX, int minZ, int maxX, int maxZ,
            int groundY) {
        siteData(level).setOutpostBounds(campOrigin, minX, minZ, maxX, maxZ, groundY);
    }

    /**
     * Gives the registered camp at the origin the encounter site's profile, captain type and pit (null for none), as
     * the world code does; OutpostResidentManager keeps its residents and captain once a player comes near.
     */
    public static void registerEncounter(ServerLevel level, BlockPos campOrigin, OutpostProfile profile,
            OutpostCaptainType captain, @Nullable PitZone pit) {
        siteData(level).setEncounter(campOrigin, profile, captain, pit);
    }

    /**
     * Registers a structure site that keeps {@code target} boar jockeys (footprint as for an outpost), as the world
     * code does; StructureJockeyPopulationManager fills it once a player comes near. A registered origin is kept.
     */
    public static void registerJockeySite(ServerLevel level, BlockPos origin, TributeSavedData.StructureKind kind,
            int minX, int minZ, int maxX, int maxZ, int groundY, int target, boolean anyBiome) {
        siteData(level).addJockeySite(origin, kind, minX, minZ, maxX, maxZ, groundY, target, anyBiome);
    }

    /** Every registered camp of the level, with its outpost footprint where it has one. */
    public static List<TributeSavedData.OutpostPopulationState> getOutpostPopulationStates(ServerLevel level) {
        return siteData(level).camps();
    }
}
