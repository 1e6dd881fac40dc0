/*
 * Checks how ogres are kept at outpost-style sites: placing a site far from the player leaves it
 * empty, and the first approach fills it with residents and a captain. Each site's record is a
 * TributeSavedData.OutpostPopulationState holding the profile, the ogre map, the filled flag and
 * the respawn times. Tests read the first registered state, count live grunts around its origin,
 * and sometimes write its timers directly to force a respawn. One test round-trips the record
 * through save and the FACTORY deserializer.
 */
package com.ixlaro.tribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.entity.OgreArcher;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreGruntCaptain;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** The ogres kept at the encounter sites (OutpostResidentManager): fill, replacement, the captain's errand, the pit ring. */
class OutpostResidentJobsTest extends GameSession {

    private TributeSavedData.OutpostPopulationState camp() {
        // Each test places one site, so the first registered state is that site.
        return TributeManager.getOutpostPopulationStates(level).get(0);
    }

    private List<OgreGrunt> ogres() {
        // A 48-block box around the site origin, live ogres only, so killed ones drop out of every
        // count.
        return level.getEntitiesOfClass(OgreGrunt.class, new AABB(camp().campOrigin()).inflate(48), OgreGrunt::isAlive);
    }

    private long count(Class<?> type) {
        // Exact class match: OgreGrunt.class counts plain grunts, not archers or the captain,
        // which are subclasses.
        return ogres().stream().filter(o -> o.getClass() == type).count();
    }

    private OgreGrunt captain() {
        return ogres().stream().filter(OgreGrunt::isOutpostCaptain).findFirst().orElseThrow();
    }

    @Test
    void anOutpostIsFilledWithItsResidentsAndCaptainOnceAPlayerIsNearAndKeepsThemOnRecord() {
        // The site is placed while the player stands far off, so 80 ticks pass with no one
        // spawned.
        play("tp @s 300 65 300", "place structure ixlaro:outpost 0 0", "tick 80");
        assertTrue(ogres().isEmpty());
        // Moving next to the site triggers the fill; the log is kept to explain failures.
        String log = play("tp @s 14 65 -12", "tick 40");
        assertEquals(3, count(OgreGrunt.class), log);
        assertEquals(2, count(OgreArcher.class), log);
        OgreGrunt captain = captain();
        assertTrue(captain instanceof OgreGruntCaptain && camp().campOrigin().equals(captain.getOutpostHome()));
        // Every resident is marked persistent and stands inside the site's box, x 0 to 20 and z
        // -19 to 1.
        assertTrue(ogres().stream().allMatch(o -> o.isPersistenceRequired() && o.getX() >= 0 && o.getX() <= 20 && o.getZ() >= -19 && o.getZ() <= 1));
        TributeSavedData.OutpostPopulationState loaded = TributeSavedData.FACTORY.deserializer().apply(TributeManager.playerData(level)
                .save(new CompoundTag(), level.registryAccess()), level.registryAccess()).camps().get(0);
        assertEquals(OutpostProfile.OUTPOST, loaded.profile);
        // The captain is recorded with the value -1.
        assertEquals(-1, loaded.ogres.get(captain.getUUID()));
        // 3 grunts + 2 archers + the captain = 6 records.
        assertEquals(6, loaded.ogres.size());
        assertTrue(loaded.filled);
    }

    @Test
    void theDeadComeBackAfterTheirDelaysOnlyWhileNoPlayerIsClose() {
        play("place structure ixlaro:outpost 0 0", "tick 40");
        OgreGrunt grunt = ogres().stream().filter(o -> o.getClass() == OgreGrunt.class).findFirst().orElseThrow();
        play("kill " + grunt.getId(), "kill " + captain().getId(), "tick 40");
        // A dead resident returns after 2400 to 4800 ticks (2 to 4 minutes), the captain after
        // exactly 120000 ticks (100 minutes).
        long wait = camp().nextResident - level.getGameTime();
        assertTrue(wait >= 2400 && wait <= 4800, "wait " + wait);
        assertEquals(120_000, camp().nextCaptain - level.getGameTime());
        // Both timers are forced due on the next tick, but the player is still close, so only 2
        // plain grunts remain.
        camp().nextResident = camp().nextCaptain = level.getGameTime() + 1;
        play("tick 40");
        assertEquals(2, count(OgreGrunt.class));
        // Far enough away, both the grunt and the captain return, and both timers are cleared to
        // 0.
        String log = play("tp @s 76 65 -10", "tick 40");
        assertEquals(3, count(OgreGrunt.class), log);
        assertTrue(captain() instanceof OgreGruntCaptain, log);
        assertEquals(0L, camp().nextResident + camp().nextCaptain);
    }

    @Test
    void theCaptainOfASwampOutpostDealsTheToadHunt() {
        // Repainting the area as swamp before placing makes it a swamp outpost, which adds the
        // toad errand.
        play("fillbiome -20 60 -40 40 70 20 minecraft:swamp", "place structure ixlaro:outpost 0 0", "ixlaro favor set 60",
                "tp @s 14 65 -12", "tick 40");
        // With four of the six plain errands locked out, the three dealt are the free ones.
        for (OgreQuest quest : List.of(OgreQuest.ZOMBIES, OgreQuest.SPIDERS, OgreQuest.CREEPERS, OgreQuest.ENDERMEN)) {
            TributeManager.playerData(level).lockQuest(player.getUUID(), quest.ordinal(), Long.MAX_VALUE);
        }
        // The captain is moved beside the player before the talk so the interact reaches him.
        String screen = play("tp " + captain().getId() + " 14 65 -10", "interact " + captain().getId(), "tick 40", "screen");
        assertTrue(screen.contains("[Toad Hunt]: Slay grown bog toads: 10"), screen);
    }

    @Test
    void theTrapperHutsResidentsStandOnItsPitRing() {
        String log = play("place structure ixlaro:trapper_hut 152 280", "tp @s 152 65 280", "tick 40");
        OutpostProfile hut = OutpostProfile.TRAPPER_HUT;
        // The number kept equals the sum of the profile's resident targets over its slots for this
        // origin.
        assertEquals(hut.slots().stream().mapToInt(slot -> hut.residentTarget(slot, camp().campOrigin())).sum(), camp().ogres.size(), log);
        for (var id : camp().ogres.keySet()) {
            BlockPos at = level.getEntity(id).blockPosition();
            // Every resident stands on the pit's spawn ring.
            assertTrue(camp().pit.isSpawnRing(at.getX(), at.getZ()), log);
        }
    }
}
