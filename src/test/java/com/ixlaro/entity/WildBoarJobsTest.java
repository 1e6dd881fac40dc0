/*
 * Runs the wild Mudsnout Boar through game sessions: boars are summoned, the player is moved,
 * given food or made to strike, and play's output is searched for sound, particle and damage lines
 * while targets, positions and flags are read off the boar. turnsOnPlayerNearby is the shared
 * hostility probe, and jockey mounts an archer using the local difficulty. Tests cover grudges,
 * headbutts and charges, arrow deflection, fleeing ogres, wallowing and grazing, spawn rules,
 * jockey patrols and army boars.
 */
package com.ixlaro.entity;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModEntities;
import com.ixlaro.ModMobEffects;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The wild boar jobs (9 to 11), played through the example. */
class WildBoarJobsTest extends GameSession {

    private MudsnoutBoar boar(double x, double z) {
        return summon("ixlaro:mudsnout_boar", x, z);
    }

    /** Steps up to the boar, healed: does it target the player within 100 ticks? */
    private boolean turnsOnPlayerNearby(MudsnoutBoar boar) {
        // Healed and placed 3 blocks along x, the player is checked every 5 ticks, stopping early
        // once they are the boar's target.
        player.setHealth(20.0F);
        play(String.format("tp @s %.2f 65 %.2f", boar.getX() + 3.0, boar.getZ()));
        for (int t = 0; t < 100 && boar.getTarget() != player; t += 5) {
            play("tick 5");
        }
        return boar.getTarget() == player;
    }

    private void jockey(MudsnoutBoar boar) {
        boar.addJockey(level, level.getCurrentDifficultyAt(boar.blockPosition()));
    }

    @Test
    void aHitBoarHoldsAGrudgeThatFoodDoesNotCalm() {
        // With a raw toad leg in hand, 80 ticks pass without a snort line.
        play("give @s ixlaro:raw_toad_leg");
        MudsnoutBoar boar = boar(3.5, 0.5);
        assertFalse(play("tick 80").contains("snort")); // food in hand calms it
        play("attack " + boar.getId());
        // Knocked back, it winds up and charges home.
        assertTrue(play("tick 120").contains("took 9 damage (mob by Mudsnout Boar)"));
        // Three minutes on, the grudge is gone and food calms the boar again.
        play("tp @s 0.5 65 60.5");
        for (int t = 0; t < 3600; t += 100) {
            play("tp " + boar.getId() + " 3.5 65 0.5", "tick 100");
        }
        assertFalse(turnsOnPlayerNearby(boar));
    }

    @Test
    void aChasingBoarIsPushedOutOfThePlayerAndItsHeadbuttsLand() {
        MudsnoutBoar boar = boar(3.5, 0.5);
        play("attack " + boar.getId());
        // The player is healed every tick; each tick with a 9-damage headbutt line counts a hit
        // and requires the boar's horizontal distance from the player to exceed 0.8 blocks.
        int hits = 0;
        for (int t = 0; t < 300; t++) {
            player.setHealth(20.0F);
            if (play("tick 1").contains("took 9 damage (mob by Mudsnout Boar)")) {
                hits++;
                assertTrue(Math.hypot(boar.getX() - player.getX(), boar.getZ() - player.getZ()) > 0.8, "inside the player");
            }
        }
        assertTrue(hits >= 5, hits + " headbutts landed");
    }

    @Test
    void aWarnedPlayerIsChasedBrieflyAndAShyBoarKeepsItsDistance() {
        MudsnoutBoar boar = boar(3.5, 0.5);
        // Without food or a blow, the first snort sounds within 59 ticks while the boar has no
        // target; two ticks later the player is its target.
        assertTrue(play("tick 59").contains("mudsnout_charge_snort_first"));
        assertNull(boar.getTarget());
        play("tick 2");
        assertSame(player, boar.getTarget());
        play("tp @s 0.5 65 40.5", "tick 10");
        assertNull(boar.getTarget()); // past 12 blocks
        // Facing away from a player within 6 blocks, it trots off.
        MudsnoutBoar shy = boar(6.4, -40.5);
        // Yaw -90 turns the boar toward +x, away from the player at x 0.5, 5.9 blocks off.
        shy.moveTo(6.4, 65, -40.5, -90.0F, 0.0F);
        play("tp @s 0.5 65 -40.5");
        // Up to 16 ticks, two at a time, for it to reach 6.6 blocks.
        for (int t = 0; t < 16 && shy.distanceTo(player) < 6.6; t += 2) {
            play("tick 2");
        }
        assertTrue(shy.distanceTo(player) >= 6.6);
    }

    @Test
    void aWindupChargeRamsAndDazes() {
        MudsnoutBoar boar = boar(2.5, 0.5);
        play("attack " + boar.getId());
        StringBuilder log = new StringBuilder();
        // The player is kept 10 blocks along x from the boar every tick, for up to 600 ticks,
        // until the launch sound shows; the second snort must have come before it.
        for (int t = 0; t < 600 && log.indexOf("charge_launch") < 0; t++) {
            log.append(play(String.format("tp @s %.2f 65 %.2f", boar.getX() + 10.0, boar.getZ()), "tick 1"));
        }
        assertTrue(log.indexOf("mudsnout_charge_snort_second") >= 0);
        // Within 25 ticks the charge deals 16.38 and leaves Dazed.
        assertTrue(play("tick 25").contains(player.label() + " took 16.38 damage (mob by Mudsnout Boar)"));
        assertTrue(player.hasEffect(ModMobEffects.DAZED));
    }

    @Test
    void aDeflectedPlayerArrowDoesNoHarmButEarnsAGrudge() {
        play("give @s ixlaro:raw_toad_leg");
        // Up to 100 fresh boars are shot once each, and the first deflection settles the test.
        for (int i = 0; i < 100; i++) {
            MudsnoutBoar boar = boar(8.5, 0.5);
            play("tick 1");
            float health = boar.getHealth();
            // The player-owned arrow starts 2.5 blocks short of the boar and flies +x at speed 2
            // with no spread.
            Arrow arrow = new Arrow(level, 6.0, 65.7, 0.5, new ItemStack(Items.ARROW), null);
            arrow.setOwner(player);
            arrow.shoot(1.0, 0.0, 0.0, 2.0F, 0.0F);
            level.addFreshEntity(arrow);
            // The shield block sound marks the deflection: the boar loses no health, becomes the
            // arrow's owner and sends it back along -x faster than 1, and despite the food in hand
            // it turns on the player.
            if (play("tick 2").contains("item.shield.block")) {
                assertEquals(health, boar.getHealth());
                assertTrue(arrow.getOwner() == boar && arrow.getDeltaMovement().x < -1.0);
                assertTrue(turnsOnPlayerNearby(boar));
                return;
            }
            // Each boar that did not deflect is killed, so the next one stands alone.
            play("kill " + boar.getId());
        }
        throw new AssertionError("none of 100 arrows deflected");
    }

    @Test
    void aWildBoarFleesOgresThatCannotHurtIt() {
        MudsnoutBoar boar = boar(10.5, 20.5);
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 14.5, 20.5);
        boolean fled = false;
        // At most 200 ticks, stopping once the boar has been seen fleeing and is over 8 blocks (64
        // squared) from the grunt's spawn.
        for (int t = 0; t < 200 && !(fled && boar.distanceToSqr(14.5, 65, 20.5) > 64.0); t++) {
            play("tick 1");
            fled |= boar.isRunningForTurning();
        }
        assertTrue(fled && boar.distanceToSqr(14.5, 65, 20.5) > 64.0);
        // hurt refuses the grunt's blow but lets a plague ogre's through.
        assertFalse(boar.hurt(level.damageSources().mobAttack(grunt), 10.0F));
        assertTrue(boar.hurt(level.damageSources().mobAttack(summon("ixlaro:plague_ogre", 30.5, 30.5)), 10.0F));
    }

    @Test
    void aBoarNearMudWallowsAndGrazesAroundAndAStrayRejoinsIt() {
        MudsnoutBoar boar = boar(10.5, 10.5), stray = boar(10.5, -14.5);
        play("setblock 14 64 10 minecraft:mud");
        StringBuilder log = new StringBuilder();
        double lyingAt = -1.0, apart = 99.0;
        // Steps of 10 ticks, up to 30000, until the boar has lain in mud within 2 blocks (4
        // squared) of the mud block, the stray has come within 8 blocks, and both the grazing
        // crumb and mud placing sound have been logged.
        for (int t = 0; t < 30000 && (lyingAt < 0.0 || apart > 8.0 || log.indexOf("grazing_crumb") < 0 || log.indexOf("block.mud.place") < 0); t += 10) {
            log.append(play("tick 10"));
            // lyingAt keeps the last squared distance seen while lying and stays -1 until then.
            lyingAt = boar.isLyingInMud() ? boar.distanceToSqr(14.5, 65, 10.5) : lyingAt;
            // Only distances from the first 800 ticks count toward apart.
            apart = Math.min(apart, t < 800 ? boar.distanceTo(stray) : apart);
        }
        assertTrue(lyingAt >= 0.0 && lyingAt < 4.0 && apart <= 8.0);
        assertTrue(log.indexOf("block.mud.place") >= 0 && log.indexOf("grazing_crumb") >= 0);
    }

    @Test
    void naturalSpawnsNeedAWallowAndComeInPacksOfTwoAdultsAndABaby() {
        // The command finds no spawn for the boar here, and an unknown id gets the registry lookup
        // error instead.
        assertEquals("No Mudsnout Boar spawns at 10 65 10", play("spawn ixlaro:mudsnout_boar 10 65 10"));
        assertEquals("Can't find element 'ixlaro:nope' of type 'minecraft:entity_type'", play("spawn ixlaro:nope 1 65 1"));
        var type = ModEntities.MUDSNOUT_BOAR.get();
        BlockPos pos = new BlockPos(10, 65, 10);
        Predicate<MobSpawnType> spawns = t -> SpawnPlacements.checkSpawnRules(type, level, t, pos, level.random);
        // At (10, 65, 10) a spawner placement passes the spawn rules but chunk generation does
        // not.
        assertTrue(spawns.test(MobSpawnType.SPAWNER) && !spawns.test(MobSpawnType.CHUNK_GENERATION));
        // A stone roof three blocks up makes the spawner check fail, and so does stone in place of
        // the ground.
        play("setblock 10 68 10 minecraft:stone");
        assertFalse(spawns.test(MobSpawnType.SPAWNER), "dark");
        play("setblock 10 68 10 minecraft:air", "setblock 10 64 10 minecraft:stone");
        assertFalse(spawns.test(MobSpawnType.SPAWNER), "stone");
        SpawnGroupData group = null;
        String ages = "";
        // Three boars finalized in turn, each given the group data the last one returned, come out
        // as two adults then a baby; only "adult " carries a space, so the string reads "adult
        // adult baby".
        for (int i = 0; i < 3; i++) {
            MudsnoutBoar boar = type.create(level);
            group = boar.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), MobSpawnType.NATURAL, group);
            ages += boar.isBaby() ? "baby" : "adult ";
        }
        assertEquals("adult adult baby", ages);
    }

    @Test
    void jockeysShareTheArchersFoesAndPatrolTheirSite() {
        play("tp @s -30.5 65 10.5");
        // As the jockey egg does: mounted before the boar enters the level.
        MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().create(level);
        boar.moveTo(10.5, 65, 10.5, 0.0F, 0.0F);
        jockey(boar);
        level.addFreshEntityWithPassengers(boar);
        OgreArcher archer = (OgreArcher) boar.getFirstPassenger();
        // The archer rides, joined the level along with the boar, and is kept from despawning.
        assertTrue(archer.isMounted() && archer.isAddedToLevel() && archer.isPersistenceRequired());
        LivingEntity zombie = summon("minecraft:zombie", 16.5, 10.5);
        // Hurting the archer with the zombie as attacker makes the boar target the zombie within
        // 20 ticks.
        archer.hurt(level.damageSources().mobAttack(zombie), 1.0F);
        play("tick 20");
        assertSame(zombie, boar.getTarget());
        play("kill @e[type=ixlaro:mudsnout_boar]", "kill " + archer.getId());
        // As a structure site does: a leashed boar in the level; only with headroom.
        MudsnoutBoar site = boar(30.5, -20.5);
        site.restrictTo(new BlockPos(30, 65, -21), 12);
        // Stone two blocks up leaves no headroom, so jockey adds no rider; once it is cleared, a
        // second call mounts one.
        play("setblock 30 67 -21 minecraft:stone");
        jockey(site);
        assertFalse(site.isVehicle());
        play("setblock 30 67 -21 minecraft:air");
        jockey(site);
        double early = 0.0, farthest = 0.0;
        // Over 600 ticks, early holds the farthest squared distance reached in the first 100: it
        // must pass 3.5 blocks, and the whole patrol must stay under 13 blocks of its home.
        for (int t = 0; t < 600; t += 10) {
            play("tick 10");
            farthest = Math.max(farthest, site.distanceToSqr(30.5, 65, -20.5));
            early = t < 100 ? farthest : early;
        }
        assertTrue(early > 3.5 * 3.5 && farthest < 13.0 * 13.0);
    }

    @Test
    void anArmyBoarTakesNoBlowFromItsOwnerAndIsDismissedInTime() {
        MudsnoutBoar boar = boar(3.5, 0.5);
        boar.joinArmy(player, 40);
        // The owner's blow produces no damage line.
        assertFalse(play("attack " + boar.getId()).contains("took"));
        // After the 40-tick service and 5 more ticks, the boar is removed with poof particles and
        // the teleport sound, without a death line.
        String end = play("tick 45");
        assertTrue(end.contains("minecraft:poof") && end.contains("enderman.teleport") && boar.isRemoved());
        assertFalse(end.contains("died"));
    }
}
