/*
 * Plays the Bogjaw Trap and the Ogre Trapper through game sessions. Traps come either from summon
 * or from BogjawTrap.placed and thrown with an owner; playerTrap places one owned by the player
 * and ticks it until it is armed. Checks read the trap's phase, whether a mob carries Hamstrung
 * (the clamped helper), damage and sound lines in play's output, ogre paths around no-go columns,
 * and the trapper's trap state, attack id and pursuit goal.
 */
package com.ixlaro.entity;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;
import com.ixlaro.tribute.TributeManager;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Bogjaw Trap and Ogre Trapper jobs, played through the example with the mod loaded by it. */
class TrapJobsTest extends GameSession {

    /**
     * Gives the player's trap the 10 ticks that the first test shows are enough for it to arm.
     */
    private BogjawTrap playerTrap(double x, double z) {
        BogjawTrap trap = BogjawTrap.placed(level, player, new Vec3(x, 65, z));
        level.addFreshEntity(trap);
        play("tick 10");
        return trap;
    }

    private static boolean clamped(LivingEntity e) {
        return e.hasEffect(ModMobEffects.HAMSTRUNG);
    }

    @Test
    void aTrapArmsClampsSnapsAndRustsAway() {
        BogjawTrap trap = summon("ixlaro:bogjaw_trap", 0.5, 3.5);
        // Ten ticks after the summon, the trap opens with the iron trapdoor sound and is armed.
        assertTrue(play("tick 10").contains("block.iron_trapdoor.open"));
        assertEquals(BogjawTrap.PHASE_ARMED, trap.getPhase());
        // A zombie one block along z walks into it; two ticks clamp it with Slowness at amplifier
        // 6 and with Hamstrung.
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 4.5);
        play("tick 2");
        assertEquals(BogjawTrap.PHASE_CLAMPED, trap.getPhase());
        assertEquals(6, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(clamped(zombie));
        // Three ticks later the jaws deal damage and add Greater Bleeding, and after 100 more the
        // trap is gone.
        assertTrue(play("tick 3").contains("Zombie #" + zombie.getId() + " took"), out.toString());
        assertTrue(zombie.hasEffect(ModMobEffects.GREATER_BLEEDING));
        play("tick 100");
        assertTrue(trap.isRemoved());
        // Left armed with nothing to take, a trap rusts after 6000 ticks.
        BogjawTrap idle = summon("ixlaro:bogjaw_trap", -9.5, -9.5);
        // It is still there after 6000 ticks and gone 10 ticks later, which puts its removal
        // inside that last window.
        play("tick 6000");
        assertFalse(idle.isRemoved());
        play("tick 10");
        assertTrue(idle.isRemoved());
    }

    @Test
    void aStickTakesAnArmedTrapBackAndABareHandSetsItOff() {
        BogjawTrap trap = summon("ixlaro:bogjaw_trap", 0.5, 3.5);
        // With a stick in slot 0, hitting the armed trap takes it back: the entity is removed and
        // slot 1 holds a Bogjaw Trap item.
        play("give @s minecraft:stick", "tick 10", "attack " + trap.getId());
        assertTrue(trap.isRemoved());
        assertEquals("Dev holds 1 Bogjaw Trap", play("hold 1"));
        BogjawTrap other = summon("ixlaro:bogjaw_trap", 0.5, 3.5);
        // The empty slot 2 is held for the blow on the next trap, so it clamps the player, and 3
        // ticks later 14 damage lands.
        play("tick 10", "hold 2", "attack " + other.getId());
        assertTrue(clamped(player));
        assertTrue(play("tick 3").contains(player.label() + " took 14 damage"));
    }

    @Test
    void aThrownTrapStrikesWhatItHitsThenLandsAndArms() {
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 3.5);
        // Thrown 1.5 blocks up at 0.4 per tick along +z toward the zombie two blocks ahead: within
        // 30 ticks it hits, arms and rests within 1.5 blocks of the zombie's z.
        BogjawTrap trap = BogjawTrap.thrown(level, player, new Vec3(0.5, 66.5, 1.5), new Vec3(0, 0, 0.4));
        level.addFreshEntity(trap);
        assertTrue(play("tick 30").contains("Zombie #" + zombie.getId() + " took"), out.toString());
        assertTrue(trap.getPhase() >= BogjawTrap.PHASE_ARMED);
        assertTrue(Math.abs(trap.getZ() - 3.5) < 1.5);
    }

    @Test
    void theTrapItemSetsAndThrowsTrapsThatSpareTheirOwner() {
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 4.5);
        // One of two items used on the block under the zombie sets a trap that clamps it within 10
        // ticks, leaving one item in hand.
        play("give @s ixlaro:bogjaw_trap 2", "useon 0 64 4", "tick 10");
        assertTrue(clamped(zombie));
        assertEquals("Dev holds 1 Bogjaw Trap", play("hold 0"));
        LivingEntity other = summon("minecraft:zombie", -5.5, 4.5);
        // A plain use throws the last item, which hits the second zombie and leaves the hand
        // empty.
        play("tp @s -5.5 65 0.5", "use");
        assertTrue(play("tick 20").contains("Zombie #" + other.getId() + " took"), out.toString());
        assertEquals("Dev holds an empty hand", play("hold 0"));
        // The thrown trap is found in a box around where it landed; its owner stands on it for 4
        // ticks and it stays armed without clamping them.
        BogjawTrap thrown = level.getEntitiesOfClass(BogjawTrap.class, new AABB(-8, 60, 0, -3, 70, 8)).get(0);
        play("tp @s " + thrown.getX() + " 65 " + thrown.getZ(), "tick 4");
        assertEquals(BogjawTrap.PHASE_ARMED, thrown.getPhase());
        assertFalse(clamped(player));
    }

    @Test
    void ogreTrapsSpareOgresBystandersAndAppeasedPlayersButNotProvokedOnes() {
        // 60 favor goes in through TributeManager before the summoned trap arms.
        TributeManager.addFavor(level, player, 60);
        summon("ixlaro:bogjaw_trap", 0.5, 3.5);
        play("tick 10");
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 1.5, 3.5);
        LivingEntity pig = summon("minecraft:pig", -0.5, 3.5);
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 4.5);
        // The grunt, pig and zombie stand one block from the trap and the player steps beside it;
        // only the zombie is taken.
        play("tp @s 0.5 65 2.5", "tick 2");
        assertTrue(clamped(zombie));
        assertFalse(grunt.hasEffect(ModMobEffects.HAMSTRUNG) || pig.hasEffect(ModMobEffects.HAMSTRUNG)
                || player.hasEffect(ModMobEffects.HAMSTRUNG));
        // A blow at an ogre ends the peace: the next ogre trap takes the player.
        play("attack " + grunt.getId());
        summon("ixlaro:bogjaw_trap", 0.5, 2.5);
        play("tick 10");
        assertTrue(clamped(player));
    }

    @Test
    void playerTrapsTakeThreatsAndSpareTheOwnerPetsAndIdleMobs() {
        play("tp @s 8.5 65 -9.5");
        playerTrap(8.5, -9.5);
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 8.5, -8.5);
        LivingEntity pig = summon("minecraft:pig", 9.5, -9.5);
        MudsnoutBoar pet = summon("ixlaro:mudsnout_boar", 7.5, -9.5);
        // Targets are set by hand: the grunt threatens the owner, while the pet, in the player's
        // army for 1000 ticks, goes for the grunt.
        pet.joinArmy(player, 1000);
        grunt.setTarget(player);
        pet.setTarget(grunt);
        play("tick 2");
        // Only the grunt is clamped; owner, idle pig and army pet are spared.
        assertTrue(clamped(grunt));
        assertFalse(player.hasEffect(ModMobEffects.HAMSTRUNG) || pig.hasEffect(ModMobEffects.HAMSTRUNG)
                || pet.hasEffect(ModMobEffects.HAMSTRUNG));
        // The owner's own blow without a stick sets their trap off on them.
        BogjawTrap trap = playerTrap(0.5, 2.5);
        // The owner strikes their own armed trap bare-handed and is clamped.
        play("attack " + trap.getId());
        assertTrue(clamped(player));
    }

    @Test
    void theOgreKingIsHeldByAPlayerTrapOnceAMinute() {
        // A summoned trap sits where the king stands and player traps sit at two other corners;
        // moving the king onto each shows which one takes it.
        summon("ixlaro:bogjaw_trap", 10.5, 10.5);
        playerTrap(-10.5, 10.5);
        playerTrap(-10.5, -10.5);
        OgreLord king = summon("ixlaro:ogre_lord", 10.5, 10.5);
        king.setTarget(player);
        // Targeting the player on the summoned trap, it stays free.
        play("tick 2");
        assertFalse(king.hasEffect(ModMobEffects.HAMSTRUNG));
        play("tp " + king.getId() + " -10.5 65 10.5", "tick 2");
        // On the first player trap it is clamped, and afterwards it reports that it cannot be
        // trapped.
        assertTrue(clamped(king));
        assertFalse(king.canBeTrapped());
        // With Hamstrung cleared and moved onto the second player trap, it is still not clamped.
        play("effect clear " + king.getId(), "tp " + king.getId() + " -10.5 65 -10.5", "tick 2");
        assertFalse(king.hasEffect(ModMobEffects.HAMSTRUNG));
    }

    @Test
    void ogrePathsStepAroundArmedTrapsThatWouldTakeThem() {
        // A zombie target makes the grunt a fighting ogre, and the player is moved far off.
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 0.5, -12.5);
        grunt.setTarget(summon("minecraft:zombie", 0.5, -16.5));
        play("tp @s 30 65 30");
        playerTrap(0.5, -6.5);
        summon("ixlaro:bogjaw_trap", 10.5, -6.5);
        play("tick 30");
        // The player's trap takes a fighting ogre; a trap of the ogres' side never takes one.
        assertTrue(grunt.isNoGoColumn(1, -6) && grunt.isNoGoColumn(-1, -7) && !grunt.isNoGoColumn(2, -6));
        assertFalse(grunt.isNoGoColumn(10, -6));
        Path path = grunt.getNavigation().createPath(0.5, 65, -0.5, 0);
        // A path to the far side must still be found.
        assertTrue(path.canReach());
        // Node 0, the start, is skipped; for every later node the 2 by 2 columns from its corner
        // must stay off no-go columns.
        for (int i = 1; i < path.getNodeCount(); i++) {
            Node node = path.getNode(i);
            for (int dx = 0; dx < 2; dx++) {
                for (int dz = 0; dz < 2; dz++) {
                    assertFalse(grunt.isNoGoColumn(node.x + dx, node.z + dz), node.x + "," + node.z);
                }
            }
        }
    }

    @Test
    void ogreTrapperSetsATrapThatArms() {
        OgreTrapper trapper = summon("ixlaro:ogre_trapper", 12.5, 0.5);
        BogjawTrap trap = null;
        // Up to 400 single ticks, searching a 60 by 60 box for a trap whose owner id is the
        // trapper's UUID.
        for (int i = 0; i < 400 && trap == null; i++) {
            play("tick 1");
            trap = level.getEntitiesOfClass(BogjawTrap.class, new AABB(-30, 50, -30, 30, 90, 30),
                    t -> trapper.getUUID().equals(t.getOwnerId())).stream().findFirst().orElse(null);
        }
        assertNotNull(trap);
        // With its trap out, the trapper's state is TRAP_GONE, and 60 ticks later the trap has
        // armed.
        assertEquals(OgreTrapper.TRAP_GONE, trapper.getTrapState());
        play("tick 60");
        assertTrue(trap.getPhase() >= BogjawTrap.PHASE_ARMED);
    }

    @Test
    void aTrapperStandingByItsOwnTrapWalksOutToItsLureSpot() {
        OgreTrapper trapper = summon("ixlaro:ogre_trapper", 0.5, -13.5);
        // The trapper's own trap lies one block ahead of it.
        level.addFreshEntity(BogjawTrap.placed(level, trapper, new Vec3(0.5, 65, -12.5)));
        trapper.setTarget(player);
        play("tick 100");
        // After 100 ticks with the player as target it has walked past z = -6, and its own trap's
        // column (0, -13) is not a no-go column for it.
        assertTrue(trapper.getZ() > -6.0, out.toString());
        assertFalse(trapper.isNoGoColumn(0, -13));
    }

    @Test
    void aTrapperHurtPastSeventyPercentDrawsItsKnifeFirst() {
        OgreTrapper trapper = summon("ixlaro:ogre_trapper", 4.5, -3.5);
        // At health 90 and targeting the player, its synced attack id is 7 within 20 ticks, and 30
        // ticks later the knife is out.
        trapper.setHealth(90.0F);
        trapper.setTarget(player);
        play("tick 20");
        assertEquals(7, trapper.getSyncedAttackId());
        play("tick 30");
        assertTrue(trapper.isKnifeOut());
    }

    @Test
    void aTrapperWaitsBetweenItsTrapAndAFarTargetUntilTheTargetIsHamstrung() {
        OgreTrapper trapper = summon("ixlaro:ogre_trapper", 0.5, -14.5);
        // The trapper stands between its trap at z = -20.5 and the player; after 15 ticks its
        // pursuit goal is overridden to exactly (0.5, 65, -11.5).
        level.addFreshEntity(BogjawTrap.placed(level, trapper, new Vec3(0.5, 65, -20.5)));
        trapper.setTarget(player);
        play("tick 15");
        assertEquals(0.0, trapper.getPursuitGoalOverride(player).distanceToSqr(new Vec3(0.5, 65, -11.5)), 1.0E-9);
        // Once the player carries Hamstrung, one tick clears the override to null.
        play("effect give @s ixlaro:hamstrung 10", "tick 1");
        assertNull(trapper.getPursuitGoalOverride(player));
    }
}
