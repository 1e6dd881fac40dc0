package com.ixlaro.tribute;

import com.ixlaro.Config;

import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Where the rest of the mod asks how the ogre tribe stands with a player. The standing is
 * world-wide: it lives in the overworld's saved data whichever level asks.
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
     * Provoked while the player's last blow against an ogre is recent. Tribute buys peace, but
     * not for someone still swinging at the tribe; an offline player provokes no one.
     */
    public static boolean isProvoked(ServerLevel level, UUID player) {
        Player online = level.getPlayerByUUID(player);
        if (online == null) {
            return false;
        }
        LivingEntity struck = online.getLastHurtMob();
        return struck != null && struck.getType().is(OGRES)
                && online.tickCount - online.getLastHurtMobTimestamp() < PROVOKED_TICKS;
    }
}
