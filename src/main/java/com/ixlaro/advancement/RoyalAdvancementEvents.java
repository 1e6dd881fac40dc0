package com.ixlaro.advancement;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/**
 * Grants the mod's code-driven advancements (data/ixlaro/advancement/...). Each has only
 * impossible criteria, so nothing but these calls can complete it.
 */
public final class RoyalAdvancementEvents {
    private RoyalAdvancementEvents() {
    }

    /**
     * Completes ixlaro:{path}, e.g. "boars/swine_friend". Already completed advancements are left
     * alone, so repeated calls announce nothing; a path with no advancement file does nothing.
     */
    public static void awardPath(ServerPlayer player, String path) {
        AdvancementHolder advancement = player.getServer().getAdvancements()
                .get(ResourceLocation.fromNamespaceAndPath("ixlaro", path));
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        for (String criterion : progress.getRemainingCriteria()) {
            player.getAdvancements().award(advancement, criterion);
        }
    }

    /** A Bogfang Blade rupture on an ogre. */
    public static void awardBogfangRupture(ServerPlayer player) {
        awardPath(player, "bog/bogfang_rupture");
    }

    /** One Bogburst spreading Bogrot to three or more ogres. */
    public static void awardBogburstChain(ServerPlayer player) {
        awardPath(player, "bog/bogburst_chain");
    }
}
