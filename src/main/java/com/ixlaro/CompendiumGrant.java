/*
 * Gives each player the compendium book from a loot table the first time they join a server.
 * Joining runs one check chain: a non-server player or one with the persistent tag stops at once.
 * A player who already finished the legacy advancement is only tagged. If the config option is
 * off, nothing is given and no tag is written.
 */
package com.ixlaro;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public final class CompendiumGrant {
    private static final ResourceLocation LEGACY_ADVANCEMENT = ResourceLocation.fromNamespaceAndPath("ixlaro", "grant_compendium");
    private static final ResourceKey<LootTable> BOOK_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "gameplay/grant_compendium"));
    /**
     * Key in the player's persistent data that marks the book as handled, so the grant runs at
     * most once per player.
     */
    private static final String GIVEN_TAG = "IxlaRoCompendiumGiven";

    private CompendiumGrant() {
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.getPersistentData().getBoolean(GIVEN_TAG)) {
            return;
        }

        // Players who already got the book through the old advancement are only marked, not given another one.
        AdvancementHolder legacy = player.server.getAdvancements().get(LEGACY_ADVANCEMENT);
        // The advancement may not be loaded, so the null check stops lookup of progress on a
        // missing holder.
        if (legacy != null && player.getAdvancements().getOrStartProgress(legacy).isDone()) {
            player.getPersistentData().putBoolean(GIVEN_TAG, true);
            return;
        }

        // Returning before the tag is written means a player who joins while this is off still
        // gets the book on a later login once it is turned on.
        if (!Config.GIVE_COMPENDIUM_ON_JOIN.get()) {
            return;
        }

        // The loot table is rolled with the advancement-reward context, so the player is the
        // looting entity and their position is the origin.
        LootTable table = player.server.reloadableRegistries().getLootTable(BOOK_TABLE);
        LootParams params = new LootParams.Builder(player.serverLevel())
                .withParameter(LootContextParams.THIS_ENTITY, player)
                .withParameter(LootContextParams.ORIGIN, player.position())
                .create(LootContextParamSets.ADVANCEMENT_REWARD);
        for (ItemStack book : table.getRandomItems(params)) {
            // A stack that does not fully fit in the inventory is dropped into the world rather
            // than lost.
            if (!player.getInventory().add(book)) {
                player.drop(book, false);
            }
        }
        player.getPersistentData().putBoolean(GIVEN_TAG, true);
    }
}
