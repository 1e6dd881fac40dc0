/*
 * Tests how mod effects on a server mob reach the client's copy of that mob, how registered jockey
 * sites fill with boars ridden by archers and refill a lost rider, and how outposts, but not bare
 * camps, let plague ogres raid. Each test drives the shared session through play commands and
 * advances time with "tick", then reads the server state or the client copy. The helpers find a
 * mob's client copy by its id, a site's population state by its origin, and the living boars in a
 * fixed box around spawn.
 */
package com.ixlaro.effect;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreArcher;
import com.ixlaro.entity.PlagueOgre;
import com.ixlaro.network.CombatEffectSyncPayload;
import com.ixlaro.tribute.TributeManager;
import com.ixlaro.tribute.TributeSavedData.JockeyPopulationState;
import com.ixlaro.tribute.TributeSavedData.StructureKind;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Effect sync to the client's copies (jobs 39, 40), boar jockeys kept at sites (21) and the outpost plague raids. */
class SyncAndSitesJobsTest extends GameSession {
    /**
     * Relies on the server mob and its client copy sharing an entity id; the cast fails if the id
     * names no living entity.
     */
    private static LivingEntity copy(Entity entity) {
        return (LivingEntity) Minecraft.getInstance().level.getEntity(entity.getId());
    }

    private JockeyPopulationState site(BlockPos origin) {
        // orElseThrow fails the test when no registered site has this origin.
        return TributeManager.getJockeyPopulationStates(level).stream().filter(s -> s.origin().equals(origin)).findFirst().orElseThrow();
    }

    private List<MudsnoutBoar> boars() {
        // Boxes x and z from -150 to 150 and y from 0 to 100; the isAlive filter drops boars that
        // were just killed.
        return level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(-150, 0, -150, 150, 100, 150), Entity::isAlive);
    }

    @Test
    void bogrotSicknessReachesTheClientCopyOfTheMob() {
        LivingEntity zombie = summon("minecraft:zombie", 3, 3);
        int id = zombie.getId();
        // Twenty seconds is 400 ticks at amplifier 1, which shows as level 2; one more tick leaves
        // the 399 the look line expects.
        play("tick 1", "effect give " + id + " ixlaro:bogrot 20 1");
        assertTrue(play("tick 1", "look").contains("effects [Bogrot 2 (399 ticks)] client shows [Bogrot 2]"), out.toString());
        // Resent every second, so the copy's time stays close to the server's.
        play("tick 100");
        // The server's and the copy's remaining durations may differ by at most 23 ticks.
        assertEquals(zombie.getEffect(ModMobEffects.BOGROT).getDuration(), copy(zombie).getEffect(ModMobEffects.BOGROT).getDuration(), 23);
        // Cleared or run out, it leaves the copy.
        play("effect clear " + id + " ixlaro:bogrot");
        assertFalse(copy(zombie).hasEffect(ModMobEffects.BOGROT));
        // A one-second effect lasts 20 ticks, so the 20 ticks below run it out on the server, and
        // the copy must lose it as well.
        play("effect give " + id + " ixlaro:bogrot 1", "tick 1");
        assertTrue(copy(zombie).hasEffect(ModMobEffects.BOGROT));
        play("tick 20");
        assertFalse(copy(zombie).hasEffect(ModMobEffects.BOGROT));
    }

    @Test
    void bleedingAndDazedReachTheClientCopyEachInItsOwnSlot() {
        LivingEntity zombie = summon("minecraft:zombie", 3, 3);
        int id = zombie.getId();
        // Poison is given too, but it is not among the synced effects, so the copy gets only the
        // two mod effects.
        play("tick 1", "effect give " + id + " ixlaro:greater_bleeding 30", "effect give " + id + " ixlaro:dazed 30",
                "effect give " + id + " minecraft:poison 30", "tick 1");
        assertTrue(copy(zombie).hasEffect(ModMobEffects.GREATER_BLEEDING) && copy(zombie).hasEffect(ModMobEffects.DAZED));
        // Greater bleeding must arrive in its own slot and not as either of the other bleeding
        // levels.
        assertFalse(copy(zombie).hasEffect(ModMobEffects.BLEEDING) || copy(zombie).hasEffect(ModMobEffects.LESSER_BLEEDING));
        assertEquals(2, copy(zombie).getActiveEffects().size(), "only the synced effects are sent");
        play("effect clear " + id + " ixlaro:dazed");
        assertFalse(copy(zombie).hasEffect(ModMobEffects.DAZED));
        assertTrue(copy(zombie).hasEffect(ModMobEffects.GREATER_BLEEDING));
        // A slot or an entity that the client does not know is passed over.
        PacketDistributor.sendToPlayer(player, new CombatEffectSyncPayload(id, CombatEffectSyncEvents.SYNCED.size(), 100));
        // Id -1 names no entity the client knows.
        PacketDistributor.sendToPlayer(player, new CombatEffectSyncPayload(-1, 0, 100));
        // Playing no command must print nothing, so the two bad packets above left no output
        // behind.
        assertEquals("", play(""));
        assertEquals(1, copy(zombie).getActiveEffects().size());
    }

    @Test
    void aCampSiteIsFilledWithBoarJockeysWhenAPlayerComesNear() {
        BlockPos origin = new BlockPos(20, 65, 20);
        // The integer before the flag matches the number of boars the test expects the site to
        // hold.
        TributeManager.registerJockeySite(level, origin, StructureKind.CAMP, 10, 10, 30, 30, 65, 2, false);
        // Nothing spawns after 39 ticks, and both boars are there after the 40th.
        play("tick 39");
        assertTrue(boars().isEmpty());
        String log = play("tick 1");
        assertEquals(2, boars().size(), log);
        for (MudsnoutBoar boar : boars()) {
            assertTrue(boar.getFirstPassenger() instanceof OgreArcher, log);
            // Each boar lands inside the site's 10 to 30 bounds, at least three blocks in from
            // each edge.
            assertTrue(boar.getX() >= 13 && boar.getX() <= 28 && boar.getZ() >= 13 && boar.getZ() <= 28, log);
        }
        assertTrue(site(origin).initialized());
        // A filled site with both boars alive gains no more over 200 further ticks.
        play("tick 200");
        assertEquals(2, boars().size());
    }

    @Test
    void aLostRiderIsReplacedAfterItsWaitOnlyWhileNoPlayerIsClose() {
        BlockPos origin = new BlockPos(20, 65, 20);
        TributeManager.registerJockeySite(level, origin, StructureKind.CAMP, 10, 10, 30, 30, 65, 1, false);
        play("tick 40");
        MudsnoutBoar boar = boars().get(0);
        // Killing only the rider leaves a riderless boar, and the site schedules a replacement.
        play("kill " + boar.getFirstPassenger().getId(), "tick 40");
        long wait = site(origin).nextSpawnGameTime() - level.getGameTime();
        // Between 24,000 and 36,000 ticks, that is, one to one and a half 24,000-tick days.
        assertTrue(wait >= 24_000 && wait <= 36_000, "wait " + wait);
        assertTrue(boar.getPassengers().isEmpty());
        // Once it is due, a player within 64 blocks still keeps it off; one 70 blocks away does not.
        TributeManager.updateJockeyPopulation(level, origin, true, level.getGameTime() + 1);
        play("tick 40");
        assertTrue(boar.getPassengers().isEmpty());
        // The site's origin is at x 20, so x 90 puts Dev 70 blocks away.
        play("tp @s 90 65 20", "tick 40");
        assertTrue(boar.getFirstPassenger() instanceof OgreArcher, "the riderless boar is ridden again");
        assertEquals(1, boars().size());
        // A zero spawn time after the refill means nothing is pending any more.
        assertEquals(0L, site(origin).nextSpawnGameTime());
    }

    @Test
    void sitesKeepTheirBoarsWhereTheirKindAndBiomeSay() {
        BlockPos swamp = new BlockPos(-30, 65, 30), anySwamp = new BlockPos(-30, 65, -30);
        BlockPos fort = new BlockPos(30, 65, 30), outpost = new BlockPos(30, 65, -30);
        // The biome fill spans x -45 to -15 and z -45 to 45, so both camps lie in swamp; only the
        // one registered with the flag set to true fills.
        play("fillbiome -45 60 -45 -15 70 45 minecraft:swamp");
        TributeManager.registerJockeySite(level, swamp, StructureKind.CAMP, -40, 20, -20, 40, 65, 1, false);
        TributeManager.registerJockeySite(level, anySwamp, StructureKind.CAMP, -40, -40, -20, -20, 65, 1, true);
        TributeManager.registerJockeySite(level, fort, StructureKind.FORT, 20, 20, 40, 40, 65, 1, false);
        TributeManager.registerJockeySite(level, outpost, StructureKind.OUTPOST, 25, -35, 35, -25, 65, 1, false);
        play("tick 40");
        assertFalse(site(swamp).initialized());
        assertTrue(site(anySwamp).initialized());
        // A fort's boars stand by its lords: with none, it stays unfilled until one is there.
        assertFalse(site(fort).initialized());
        // The two boars belong to the flagged camp and to the outpost.
        assertEquals(2, boars().size());
        for (MudsnoutBoar boar : boars()) {
            boolean atOutpost = boar.getZ() < 0 && boar.getX() > 0;
            // outX and outZ measure how far a boar stands outside the outpost's 25 to 35 and -35
            // to -25 bounds.
            double outX = Math.max(25 - boar.getX(), boar.getX() - 36), outZ = Math.max(-35 - boar.getZ(), boar.getZ() + 24);
            assertTrue(!atOutpost || Math.max(outX, outZ) >= 5 && Math.max(outX, outZ) <= 15, "outpost boar at " + boar.position());
        }
        // The lord is summoned inside the fort's bounds.
        summon("ogre_lord", 30.5, 30.5);
        play("tick 40");
        assertTrue(site(fort).initialized());
        assertEquals(3, boars().size());
        assertFalse(site(swamp).initialized());
    }

    @Test
    void plagueOgresRaidFromJustOutsideAnOutpostButNotFromACampWithoutOne() {
        play("fillbiome 0 60 -60 120 70 160 minecraft:swamp");
        // Many camps roll at once, so some roll comes up on every run.
        for (int i = 0; i < 300; i++) {
            // Three hundred camps along z 0 to 299 at x 55 give many raid rolls over each
            // 1200-tick run.
            TributeManager.getOrCreate(level, new BlockPos(55, 65, i));
        }
        // Camps without outposts yield no plague ogre over a full 1200 ticks.
        assertFalse(play("tick 1200").contains("Plague Ogre #"), out.toString());
        for (int i = 0; i < 300; i++) {
            TributeManager.registerOutpost(level, new BlockPos(55, 65, i), 50, 0, 60, 10, 65);
        }
        // Captures the x and z from each "appears at" line.
        Matcher spawned = Pattern.compile("Plague Ogre #\\d+ appears at \\(([-\\d.]+), [-\\d.]+, ([-\\d.]+)\\)").matcher(play("tick 1200"));
        int raiders = 0;
        while (spawned.find()) {
            double x = Double.parseDouble(spawned.group(1)), z = Double.parseDouble(spawned.group(2));
            // This gives the distance outside the 50 to 61 by 0 to 11 outpost box, taking the
            // larger of the two axes.
            double out = Math.max(Math.max(50 - x, x - 61), Math.max(-z, z - 11));
            assertTrue(out >= 9 && out <= 25, "raider at " + x + ", " + z);
            raiders++;
        }
        // The logged raiders must match the plague ogres actually present in the box.
        assertTrue(raiders >= 1 && raiders == level.getEntitiesOfClass(PlagueOgre.class, new AABB(-150, 0, -150, 200, 100, 200)).size());
    }
}
