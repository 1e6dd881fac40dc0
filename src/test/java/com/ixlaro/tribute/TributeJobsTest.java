/*
 * Exercises the testing commands and the tribute rules (favor, peace, camp anger, patrols) through
 * the session's play script and the Brigadier dispatcher, reading results back from TributeManager
 * and TributeSavedData. Camps are registered directly with getOrCreate; CAMP sits 40 blocks along
 * x, and a second camp at x -300 shows that commands act on the nearest one only. Patrol
 * cancellation goes through a NeoForge event bus listener that is removed in a finally block, so
 * later tests are not affected.
 */
package com.ixlaro.tribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.api.patrol.PatrolSpawnEvent;
import com.ixlaro.entity.OgreGrunt;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import example.Game;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** The testing commands and the tribute (favor, peace, camps, anger, patrols), played through the example. */
class TributeJobsTest extends GameSession {
    private static final BlockPos CAMP = new BlockPos(40, 64, 0);

    private int run(String command, ServerPlayer who) throws CommandSyntaxException {
        // Runs the command with the given player's own source stack, so that player's permissions
        // decide access; returns the command's integer result.
        return game.server().getCommands().getDispatcher().execute(command, who.createCommandSourceStack());
    }

    private List<OgreGrunt> ogres() {
        // Ogres within 40 blocks of the player, enough to reach patrols spawned between the player
        // and CAMP.
        return level.getEntitiesOfClass(OgreGrunt.class, player.getBoundingBox().inflate(40.0));
    }

    @Test
    void angerIsSetOnTheNearestCampAndShownOnTheHud() {
        // Before any camp exists the command reports that and sets nothing.
        assertTrue(play("ixlaro anger set 12").contains("No registered Ogre camp exists in this dimension."), out.toString());
        TributeManager.getOrCreate(level, CAMP);
        TributeManager.getOrCreate(level, new BlockPos(-300, 64, 0));
        // Anger goes to the nearest camp only; the far camp at x -300 stays at 0.
        assertTrue(play("ixlaro anger set 12").contains("Ogre faction anger set to 12/30 (Low)."), out.toString());
        assertEquals(12, TributeManager.getOrCreate(level, CAMP).getAngerLevel());
        assertEquals(0, TributeManager.getOrCreate(level, new BlockPos(-300, 64, 0)).getAngerLevel());
        assertTrue(play("screen").contains("12 / 30 @9,48"), out.toString());
        // Out of range: refused, nothing changes; the HUD fades after six seconds.
        assertTrue(play("ixlaro anger set 31").contains("Integer must not be more than 30, found 31"));
        assertEquals(12, TributeManager.getFactionAngerLevel(level));
        // The HUD fades after 120 ticks; 121 goes just past that.
        assertFalse(play("tick 121", "screen").contains("/ 30"), out.toString());
        // Shown again, then the player leaves for another world: the old world's anger is not shown there.
        play("ixlaro anger set 20");
        // The new game writes to the same output list, so any stale anger line would appear there.
        game.stop();
        new Game(out::add).run("screen");
        assertFalse(out.toString().contains("/ 30"), out.toString());
    }

    @Test
    void favorIsSetToTheValueAndAppeasementBuysPeaceUntilAnOgreIsStruck() {
        play("ixlaro favor set 60");
        // Favor 49 is below the peace threshold of 50, and setting favor also reports anger at 0.
        assertTrue(play("ixlaro favor set 49").contains("Ogre Tribe favor set to 49/100 (anger now 0/30)."), out.toString());
        assertEquals(49, TributeManager.getFavor(level, player.getUUID()));
        assertFalse(TributeManager.isAppeased(level, player.getUUID()));
        play("ixlaro favor set 50");
        assertTrue(TributeManager.isAppeased(level, player.getUUID()));

        OgreGrunt grunt = summon("ogre_grunt", 0.5, 6.0);
        play("tick 40");
        // An appeased player is not targeted by a grunt 6 blocks away over 40 ticks.
        assertNull(grunt.getTarget());
        // Striking a plague ogre (the tribe's enemy) breaks no peace; striking an ogre of the tribe does, for 30 s.
        OgreGrunt plague = summon("plague_ogre", 2.5, 0.5);
        play("attack " + plague.getId(), "kill " + plague.getId());
        assertFalse(TributeManager.isProvoked(level, player.getUUID()));
        OgreGrunt other = summon("ogre_grunt", -2.0, 0.5);
        play("attack " + other.getId());
        assertTrue(TributeManager.isProvoked(level, player.getUUID()));
        // Waits up to 200 ticks for the grunt to turn on the player, stopping as soon as it does.
        for (int i = 0; i < 200 && grunt.getTarget() != player; i++) {
            play("tick 1");
        }
        assertEquals(player, grunt.getTarget());
        // 600 ticks is the 30 seconds the provocation lasts.
        play("tick 600");
        assertFalse(TributeManager.isProvoked(level, player.getUUID()));
    }

    @Test
    void boarListsTheNearestSixAndReturnsTheCount() throws CommandSyntaxException {
        // The command returns the boar count, 0 when none are near.
        assertEquals(0, run("ixlaro boar", player));
        assertTrue(out.contains("Dev reads in chat: No Mudsnout Boars within 32 blocks."), out.toString());
        for (int i = 0; i < 7; i++) {
            // Seven boars spaced 3 blocks apart from x -9 to 9 at z 10, all within 32 blocks; the
            // one at x 60 is outside.
            summon("mudsnout_boar", 3.0 * i - 9.0, 10.0);
        }
        summon("mudsnout_boar", 60.0, 0.0);
        out.clear();
        // All 7 are counted but only the nearest 6 are listed.
        assertEquals(7, run("ixlaro boar", player));
        assertTrue(out.get(0).endsWith("Nearest boars (7 within 32 blocks):"), out.toString());
        assertEquals(6, out.stream().filter(line -> line.startsWith("Dev reads in chat:  - ")).count(), out.toString());
        // Permission 2 only: to anyone else the command does not exist.
        ServerPlayer alex = new ServerPlayer(game.server(), level, "Alex", 0);
        // The second player lacks the permission, so the dispatcher fails to parse the command.
        assertThrows(CommandSyntaxException.class, () -> run("ixlaro boar", alex));
    }

    @Test
    void patrolsComeFromTheCampByTierAndRetaliationsHuntThePlayer() {
        assertTrue(play("ixlaro patrol spawn").contains("No registered Ogre camp exists in this dimension."));
        TributeManager.getOrCreate(level, CAMP);
        // At 0 anger the faction is appeased and no patrol spawns.
        assertTrue(play("ixlaro patrol spawn").contains("Ogre faction anger is Appeased (0/30); no patrol should spawn."));
        assertTrue(play("ixlaro anger set 12", "ixlaro patrol spawn")
                .contains("Spawned 3 patrol Ogre(s) at 12/30 anger (Low, small patrol)."), out.toString());
        assertEquals(3, ogres().size());
        assertTrue(ogres().stream().allMatch(ogre -> ogre.getX() > 14.0 && ogre.getX() < 18.0), out.toString());
        // Both ogre types are killed so the retaliation count starts from zero.
        play("kill @e[type=ixlaro:ogre_grunt]", "kill @e[type=ixlaro:ogre_grunt_captain]");

        assertTrue(play("ixlaro anger set 26", "ixlaro patrol retaliation")
                .contains("Spawned 13 retaliation Ogre(s) at 26/30 anger (High, large patrol)."), out.toString());
        assertTrue(ogres().stream().allMatch(ogre -> ogre.getTarget() == player));
    }

    @Test
    void aCancelledPatrolSpawnsNothing() {
        // Anger is set on the camp directly, high enough that a patrol would otherwise spawn.
        TributeManager.getOrCreate(level, CAMP).setAngerLevel(20);
        Consumer<PatrolSpawnEvent> cancel = event -> event.setCanceled(true);
        NeoForge.EVENT_BUS.addListener(PatrolSpawnEvent.class, cancel);
        try {
            assertTrue(play("ixlaro patrol spawn").contains("Patrol spawning was cancelled by an event listener."));
        } finally {
            NeoForge.EVENT_BUS.unregister(cancel);
        }
        assertTrue(ogres().isEmpty());
    }

    @Test
    void favorAndCampAngerAreSavedAndLoaded() {
        play("ixlaro favor set 70");
        // The far camp gets 45, above the cap, to show clamping on load.
        TributeManager.getOrCreate(level, new BlockPos(-300, 70, 5)).setAngerLevel(45);
        TributeManager.getOrCreate(level, CAMP).setAngerLevel(9);
        TributeSavedData data = TributeManager.playerData(level);
        TributeSavedData loaded = TributeSavedData.FACTORY.deserializer()
                .apply(data.save(new CompoundTag(), level.registryAccess()), level.registryAccess());
        assertEquals(70, loaded.getFavor(player.getUUID()));
        // Anger is clamped to 30.
        assertEquals(List.of(30, 9), loaded.camps().stream()
                .sorted(java.util.Comparator.comparingInt(camp -> camp.campOrigin().getX()))
                .map(TributeSavedData.OutpostPopulationState::getAngerLevel).toList());
        assertEquals(List.of(new BlockPos(-300, 70, 5), CAMP), loaded.camps().stream()
                .map(TributeSavedData.OutpostPopulationState::campOrigin).sorted(java.util.Comparator.comparingInt(BlockPos::getX)).toList());
    }
}
