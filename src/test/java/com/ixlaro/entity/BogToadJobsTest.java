/*
 * Plays the Bog Toad and its young form, the Bog Pole, through session commands. It checks the
 * toad's bite and combat leap, where it may spawn, which ogres it hunts, and how it takes
 * projectile damage; for the pole it checks feeding, growth into a toad with a delay while six
 * toads are near, the call for help when it is hurt, swimming, surfacing for air, and spawning in
 * swamp water up to a cap. Tests loop one tick at a time until an event appears, with an upper
 * limit so that a missing behavior fails rather than hangs.
 */
package com.ixlaro.entity;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.Arrow;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.util.GeckoLibUtil;

/** The Bog Toad and Bog Pole jobs, played through the example with the mod loaded by it. */
class BogToadJobsTest extends GameSession {

    /**
     * Counts entities of the type within 64 blocks of Dev.
     */
    private int count(Class<? extends Entity> type) {
        return player.level().getEntitiesOfClass(type, player.getBoundingBox().inflate(64.0)).size();
    }

    @Test
    void aToadChasesAndBitesWithCrippledAndBogrot() {
        summon("bog_toad", 3, 65, 0);
        String log = "";
        // The loop ticks until a damage line appears, for at most 200 ticks.
        for (int i = 0; i < 200 && !log.contains("took"); i++) {
            log = play("tick 1");
        }
        assertTrue(log.contains("Dev #" + player.getId() + " took 7 damage (mob by Bog Toad)"), log);
        assertTrue(player.hasEffect(ModMobEffects.CRIPPLED));
        // Amplifier 1 means the bite gives level 2 Bogrot.
        assertEquals(1, player.getEffect(ModMobEffects.BOGROT).getAmplifier());
    }

    @Test
    void theCombatLeapLandsWithARingThatHurtsAndDazesWhileAPlainHopHurtsNobody() {
        BogToad toad = summon("bog_toad", 3, 65, 0);
        // Waits up to 1000 ticks for the jump animation, restoring Dev to 20 health each tick so
        // that the bites don't kill Dev first.
        for (int i = 0; i < 1000 && !GeckoLibUtil.describeAnimations(toad).contains("jump"); i++) {
            player.setHealth(20.0F);
            play("tick 1");
        }
        // Places Dev five blocks short of the toad on z, within reach of the landing ring.
        play("effect clear @s", "tp @s " + toad.getX() + " 65 " + (toad.getZ() - 5));
        String log = play("tick 25");
        assertTrue(log.contains("Dev #" + player.getId() + " took 5 damage (mob by Bog Toad)"), log);
        assertTrue(player.hasEffect(ModMobEffects.DAZED));
        // Passing -1 to split keeps trailing empty pieces, so the piece count minus one equals the
        // number of poof particles, here 33.
        assertEquals(33, log.split("particle minecraft:poof", -1).length - 1, log);

        // Without a target the hop only raises dust: no ring, no damage.
        // The dying body, on Dev since its leap, is let go first, so that it pushes Dev nowhere.
        play("kill " + toad.getId(), "tick 20", "effect clear @s", "tp @s 0.5 65 0.5");
        // A toad 60 blocks away has no target, so over 260 ticks it only hops.
        summon("bog_toad", 60, 65, 0);
        log = play("tick 260");
        assertTrue(log.contains("particle minecraft:dust_pillar") && !log.contains("poof") && !log.contains("took"), log);
    }

    @Test
    void toadsSpawnOnSturdyGroundOrInWaterNearTheSurfaceWhereNoMobStands() {
        assertTrue(play("spawn ixlaro:bog_toad 10 65 10").contains("spawns at"));
        // A spawn in water at y 62 succeeds, while one block deeper at y 61 is refused.
        assertTrue(play("spawn ixlaro:bog_toad 5 62 5").contains("spawns at"));
        assertTrue(play("spawn ixlaro:bog_toad 5 61 5").startsWith("No Bog Toad"));
        // The spawn fails one block above the ground, and it fails again at the first spot because
        // the toad spawned there now stands on it.
        assertTrue(play("spawn ixlaro:bog_toad 10 66 10").startsWith("No Bog Toad"));
        assertTrue(play("spawn ixlaro:bog_toad 10 65 10").startsWith("No Bog Toad"));
    }

    @Test
    void toadsHuntPlainOgresButLeaveCaptainsBrutesLordsAndPlagueOgres() {
        BogToad toad = summon("bog_toad", 60, 65, 0);
        for (String kind : List.of("ogre_grunt_captain", "ogre_brute", "ogre_lord", "plague_ogre")) {
            // With AI off, these ogres stand still and test only the toad's choice of target.
            this.<Mob>summon(kind, 63, 65, 3).setNoAi(true);
        }
        play("tick 200");
        assertNull(toad.getTarget());
        Mob grunt = summon("ogre_grunt", 57, 65, 0);
        grunt.setNoAi(true);
        for (int i = 0; i < 400 && toad.getTarget() == null; i++) {
            play("tick 1");
        }
        assertEquals(grunt, toad.getTarget());
        // canAttack also rules out plague ogres directly, not only in target choice.
        assertFalse(toad.canAttack(summon("plague_ogre", 57, 65, 5)));
    }

    @Test
    void projectilesDealAQuarterLessBeforeArmor() {
        BogToad shot = summon("bog_toad", 60, 65, 0);
        BogToad hit = summon("bog_toad", 60, 65, 10);
        Arrow arrow = summon("minecraft:arrow", 0, 70, 0);
        shot.hurt(shot.damageSources().arrow(arrow, player), 8.0F);
        hit.hurt(hit.damageSources().mobAttack(player), 6.0F);
        // An arrow hit of 8 scaled by three quarters equals the 6-point melee hit, so both toads
        // end at the same health.
        assertEquals(hit.getHealth(), shot.getHealth(), 1.0E-4F);
        // Confirms both hits landed, so the equal health is not simply two unhurt toads.
        assertTrue(shot.getHealth() < 50.0F);
    }
    @Test
    void toadFoodSpeedsAPolesGrowthIntoABogToad() {
        BogPole pole = summon("bog_pole", 5.5, 63, 5.5);
        play("give @s minecraft:slime_ball 64", "give @s minecraft:spider_eye 1", "give @s minecraft:apple 1");
        // An apple is refused with PASS, and a spider eye is eaten with CONSUME.
        assertTrue(play("hold 2", "interact " + pole.getId()).endsWith("PASS"));
        assertTrue(play("hold 1", "interact " + pole.getId()).endsWith("CONSUME"));
        for (int i = 0; i < 40; i++) {
            play("hold 0", "interact " + pole.getId());
        }
        // Twenty-four is 64 minus the 40 slime balls, so every slime ball was eaten.
        assertEquals(24, player.getMainHandItem().getCount());
        String log = "";
        // Waits up to 1500 ticks for the pole to be removed; the last tick's log must hold the
        // grow-up sound.
        for (int i = 0; i < 1500 && !pole.isRemoved(); i++) {
            log = play("tick 1");
        }
        assertTrue(pole.isRemoved() && log.contains("tadpole.grow_up"), log);
        assertEquals(1, count(BogToad.class));
    }

    @Test
    void growthWaitsAMinuteWhileSixToadsAreNear() {
        BogPole pole = summon("bog_pole", 5.5, 63, 5.5);
        List<Mob> toads = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            toads.add(summon("bog_toad", 10 + i, 65, 12));
            toads.get(i).setNoAi(true);
        }
        play("give @s minecraft:slime_ball 64", "hold 0");
        for (int i = 0; i < 41; i++) {
            play("interact " + pole.getId());
        }
        // At tick 1100 the pole is past ripeness but held back by the six toads.
        play("tick 1100");
        assertFalse(pole.isRemoved());
        // Ripe at tick 1040 with six toads near: put back 1200 ticks, so it grows at tick 2240.
        play("kill " + toads.get(0).getId(), "tick 1100");
        // At tick 2200 it is still short of 2240, and the 50 ticks that follow pass it.
        assertFalse(pole.isRemoved());
        play("tick 50");
        assertTrue(pole.isRemoved());
        // The five surviving toads plus the one grown from the pole make six.
        assertEquals(6, count(BogToad.class));
    }

    @Test
    void aHurtPoleCallsTheToadsWithinTwelveBlocksOnItsLivingAttacker() {
        play("fill 40 62 40 43 64 43 minecraft:water");
        BogPole pole = summon("bog_pole", 41.5, 63, 41.5);
        // The near toad stands about six and a half blocks from the pole and the far one about
        // sixteen, outside the twelve-block call.
        Mob near = summon("bog_toad", 48, 65, 41);
        Mob far = summon("bog_toad", 41, 65, 57);
        // Out of the call wherever the pole swims in its pool; only the call may give it a target, though it
        // would see Dev within its follow range.
        far.setNoAi(true);
        play("tick 5");
        // Magic damage has no living attacker, so it calls no toad.
        pole.hurt(pole.damageSources().magic(), 1.0F);
        assertNull(near.getTarget());
        play("tick 20", "tp @s 41.5 65 37", "attack " + pole.getId());
        assertEquals(player, near.getTarget());
        assertNull(far.getTarget());
        // The attack also leaves the pole scared.
        assertTrue(pole.isScared());
    }

    @Test
    void aPoleWhoseAdultToadIsOutOfSwimmingReachSwimsOn() {
        // A deep pool, and a toad in a dry trench beside it: in sight of the pole, but out of the water's reach.
        play("fill 40 59 40 43 64 43 minecraft:water", "fill 44 63 41 53 64 42 minecraft:air");
        this.<Mob>summon("bog_toad", 51.5, 63, 41.5).setNoAi(true);
        BogPole pole = summon("bog_pole", 41.5, 63, 41.5);
        double[] last = {pole.getX(), pole.getY(), pole.getZ()};
        int still = 0;
        int longest = 0;
        for (int i = 0; i < 100; i++) {
            // Keeping the air full removes surfacing as a reason to stop, leaving only the distant
            // toad to draw it.
            pole.setAirSupply(BogPole.MAX_AIR);
            play("tick 20");
            // Moving less than 0.2 blocks (0.04 squared) in 20 ticks counts as standing still.
            still = pole.distanceToSqr(last[0], last[1], last[2]) < 0.04 ? still + 1 : 0;
            longest = Math.max(longest, still);
            last = new double[] {pole.getX(), pole.getY(), pole.getZ()};
        }
        // Fewer than ten still intervals in a row means it never stood still for 200 ticks.
        assertTrue(longest < 10, "the pole stood still for " + longest * 20 + " ticks");
    }

    @Test
    void aPoleShortOfAirRisesToBreathe() {
        BogPole pole = summon("bog_pole", 5.5, 62, 5.5);
        play("tick 1");
        pole.setAirSupply(100);
        // Ticks up to 600 times until the air is within 40 of the maximum.
        for (int i = 0; i < 600 && pole.getAirSupply() < BogPole.MAX_AIR - 40; i++) {
            play("tick 1");
        }
        assertTrue(pole.getAirSupply() >= BogPole.MAX_AIR - 40);
        // The health still reads 14, so the climb cost no drowning damage.
        assertEquals(14.0F, pole.getHealth());
    }

    @Test
    void theSwampSpawnerAddsPolesInSwampWaterOnlyAndNotPastTheCap() {
        // The water is not in a swamp yet, so 600 ticks add no poles; the dirt block sits at the
        // centre of the water.
        play("fill -48 63 -48 48 64 48 minecraft:water", "setblock 0 64 0 minecraft:dirt", "tick 600");
        assertEquals(0, count(BogPole.class));
        play("fillbiome -48 63 -48 48 64 48 minecraft:swamp");
        // Checks every 100 ticks, up to 6000 ticks, for the first spawned pole.
        for (int i = 0; i < 60 && count(BogPole.class) == 0; i++) {
            play("tick 100");
        }
        List<BogPole> poles = player.level().getEntitiesOfClass(BogPole.class, player.getBoundingBox().inflate(64.0));
        assertFalse(poles.isEmpty());
        // Every spawned pole is in water and more than 20 blocks from Dev.
        assertTrue(poles.stream().allMatch(p -> p.distanceTo(player) > 20 && p.isInWater()));
        play("kill @e[type=ixlaro:bog_pole]");
        for (int i = 0; i < 6; i++) {
            this.<Mob>summon("bog_pole", i, 63, 2).setNoAi(true);
        }
        play("tick 800");
        // With six poles already present, 800 ticks add no more.
        assertEquals(6, count(BogPole.class));
    }
}
