/*
 * Registers an operator-only "ixlaro" command tree whose subcommands set a player's favor, set a
 * camp's anger, list nearby boars, and force a patrol or retaliation spawn. Each handler works for
 * the calling player. The anger and patrol handlers first find the nearest registered camp in the
 * player's dimension through TributeManager, then act on that camp's tribute data. Handlers return
 * Brigadier result counts: 0 when nothing was done, otherwise 1, or the number of boars found.
 */
package com.ixlaro.command;

import com.ixlaro.api.patrol.PatrolTier;
import com.ixlaro.api.tribute.ITributeData;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.tribute.PatrolManager;
import com.ixlaro.tribute.TributeManager;
import com.ixlaro.tribute.TributeSavedData;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Debug commands for setting anger and favor, inspecting nearby boars, and spawning patrols or retaliations. */
public final class TestingCommands {

    /**
     * The huge radius keeps the nearest-camp lookup from being limited to the player's
     * surroundings.
     */
    private static final int WORLD_SEARCH_RADIUS = 30_000_000;

    private TestingCommands() {}

    public static void register(RegisterCommandsEvent event) {
        // The permission-level-2 check covers the whole tree. The integer ranges (anger
        // 0..MAX_ANGER, favor 0..100) make Brigadier reject out-of-range values before any handler
        // runs. getPlayerOrException makes every subcommand fail for non-player sources such as
        // the console.
        event.getDispatcher().register(
            Commands.literal("ixlaro")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("anger")
                    .then(Commands.literal("set")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0, TributeSavedData.MAX_ANGER))
                            .executes(context -> setAnger(
                                context.getSource().getPlayerOrException(),
                                IntegerArgumentType.getInteger(context, "value"))))))
                .then(Commands.literal("favor")
                    .then(Commands.literal("set")
                        .then(Commands.argument("value", IntegerArgumentType.integer(0, 100))
                            .executes(context -> setFavor(
                                context.getSource().getPlayerOrException(),
                                IntegerArgumentType.getInteger(context, "value"))))))
                .then(Commands.literal("boar")
                    .executes(context -> describeBoars(context.getSource().getPlayerOrException())))
                .then(Commands.literal("patrol")
                    .then(Commands.literal("spawn")
                        .executes(context -> spawnPatrol(context.getSource().getPlayerOrException(), false)))
                    .then(Commands.literal("retaliation")
                        .executes(context -> spawnPatrol(context.getSource().getPlayerOrException(), true)))));
    }

    /**
     * The search box is the player's bounding box grown by 32 on every axis, so it is a cube and
     * its corners reach past 32 blocks. The header and return value count every boar found, but
     * only the nearest six are printed. For example, 9 boars give a header of 9, six lines, and a
     * return of 9.
     */
    private static int describeBoars(ServerPlayer player) {
        List<MudsnoutBoar> boars = player.serverLevel().getEntitiesOfClass(
            MudsnoutBoar.class, player.getBoundingBox().inflate(32.0));
        // Sorting by squared distance puts the nearest boar first without a square root.
        boars.sort(Comparator.comparingDouble(boar -> boar.distanceToSqr(player)));
        if (boars.isEmpty()) {
            player.sendSystemMessage(Component.literal("No Mudsnout Boars within 32 blocks."));
            return 0;
        }
        player.sendSystemMessage(Component.literal("Nearest boars (" + boars.size() + " within 32 blocks):"));
        for (MudsnoutBoar boar : boars.subList(0, Math.min(6, boars.size()))) {
            player.sendSystemMessage(Component.literal(" - " + boar.describeAggroFor(player)));
        }
        return boars.size();
    }

    /**
     * Favor is set by adding the difference from the current value. For example, current 70 and
     * target 40 gives addFavor(-30), so whatever addFavor does besides changing favor also runs.
     */
    private static int setFavor(ServerPlayer player, int favor) {
        ServerLevel level = player.serverLevel();
        TributeManager.addFavor(level, player,
            favor - TributeManager.getFavor(level, player.getUUID()));
        // Anger is read after addFavor so the message shows the state after the change.
        player.sendSystemMessage(Component.literal(
            "Ogre Tribe favor set to " + favor + "/100 (anger now "
                + TributeManager.getFactionAngerLevel(level) + "/30)."));
        return 1;
    }

    /**
     * Writes straight to the nearest camp's tribute data. If no camp is found, nothing changes and
     * 0 is returned.
     */
    private static int setAnger(ServerPlayer player, int anger) {
        ServerLevel level = player.serverLevel();
        Optional<BlockPos> campOrigin = nearestCamp(level, player);
        if (campOrigin.isEmpty()) {
            player.sendSystemMessage(Component.literal("No registered Ogre camp exists in this dimension."));
            return 0;
        }
        TributeManager.getOrCreate(level, campOrigin.get()).setAngerLevel(anger);
        player.sendSystemMessage(Component.literal(
            "Ogre faction anger set to " + anger + "/30 (" + angerTierName(anger) + ")."));
        return 1;
    }

    /**
     * The steps run in order: find the camp, refuse at anger 0, then ask preparePatrol for a tier.
     * An empty tier is reported as a listener cancellation. The tier used comes from
     * preparePatrol, not from angerTierName.
     */
    private static int spawnPatrol(ServerPlayer player, boolean tributeRetaliation) {
        ServerLevel level = player.serverLevel();
        Optional<BlockPos> campOrigin = nearestCamp(level, player);
        if (campOrigin.isEmpty()) {
            player.sendSystemMessage(Component.literal("No registered Ogre camp exists in this dimension."));
            return 0;
        }

        ITributeData tribute = TributeManager.getOrCreate(level, campOrigin.get());
        int anger = tribute.getAngerLevel();
        if (anger <= 0) {
            player.sendSystemMessage(Component.literal("Ogre faction anger is Appeased (0/30); no patrol should spawn."));
            return 0;
        }

        Optional<PatrolTier> preparedTier = TributeManager.preparePatrol(level, campOrigin.get());
        if (preparedTier.isEmpty()) {
            player.sendSystemMessage(Component.literal("Patrol spawning was cancelled by an event listener."));
            return 0;
        }
        PatrolTier tier = preparedTier.get();

        // The flag only chooses which PatrolManager method runs; both get the same camp, player
        // and tier.
        int spawned = tributeRetaliation
            ? PatrolManager.spawnTestingRetaliation(level, campOrigin.get(), player, tier)
            : PatrolManager.spawnTestingPatrol(level, campOrigin.get(), player, tier);
        player.sendSystemMessage(Component.literal("Spawned " + spawned
            + (tributeRetaliation ? " retaliation" : " patrol") + " Ogre(s) at "
            + anger + "/30 anger (" + angerTierName(anger) + ", "
            + tier.name().toLowerCase() + " patrol)."));
        // Success needs at least one spawned Ogre, so a call that spawns none counts as failed.
        return spawned > 0 ? 1 : 0;
    }

    private static Optional<BlockPos> nearestCamp(ServerLevel level, ServerPlayer player) {
        return TributeManager.findNearestCamp(level, player.blockPosition(), WORLD_SEARCH_RADIUS);
    }

    /**
     * Non-positive anger returns "Appeased" before PatrolTier.fromAnger is called, so fromAnger
     * only ever sees positive values here. The switch covers SMALL, MEDIUM and LARGE.
     */
    private static String angerTierName(int anger) {
        if (anger <= 0) return "Appeased";
        return switch (PatrolTier.fromAnger(anger)) {
            case SMALL -> "Low";
            case MEDIUM -> "Moderate";
            case LARGE -> "High";
        };
    }
}
