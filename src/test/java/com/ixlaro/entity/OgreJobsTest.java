/*
 * Drives ogre mobs through scripted game sessions: each test summons mobs, advances and queries
 * the world through play, searches the text it returns for hit and status lines, and then checks
 * entity state directly. nextHitOnPlayer is the shared probe: it ticks one at a time until a line
 * reports the player taking damage, heals the player back to 20 and hands that line back. The
 * tests cover attack variety, natural spawn limits, alliances and targeting, damage scaling and
 * armor, saved armor variants, army ownership and a trap hold.
 */
package com.ixlaro.entity;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The Plague Ogre and the ogre grunt family, played through the example with the mod loaded by it. */
class OgreJobsTest extends GameSession {

    /** Ticks until a mob hurts the player, puts its health back and returns that line. */
    private String nextHitOnPlayer(int maxTicks) {
        // Advancing a single tick per pass catches the first hit on its own; after maxTicks ticks
        // the empty string lets callers fail with the unmatched text as their message.
        for (int i = 0; i < maxTicks; i++) {
            // Only a line shaped as "Dev #<id> took ... by ..." counts, so damage lines about
            // other mobs in the same output are skipped.
            String hit = play("tick 1").lines().filter(l -> l.matches("Dev #\\d+ took .* by .*")).findFirst().orElse("");
            if (!hit.isEmpty()) {
                // Healing right away keeps the player alive across dozens of hits and makes every
                // hit start from the same health.
                player.setHealth(20.0F);
                return hit;
            }
        }
        return "";
    }

    @Test
    void plagueOgreSlamsAndBitesWithBogrot() {
        PlagueOgre ogre = summon("ixlaro:plague_ogre", 3, 3);
        boolean bit = false, slammed = false;
        // Runs until both an attack id of 2 with exactly 11 damage and an attack id of 1 have been
        // seen, giving up after 60 hits; the id is read right after the hit line comes back.
        for (int hits = 0; hits < 60 && !(bit && slammed); hits++) {
            String hit = nextHitOnPlayer(200);
            assertTrue(hit.contains("(mob by Plague Ogre)"), hit);
            // Each plague ogre hit must leave Bogrot, and clearing effects at the end of the pass
            // makes the next check depend on the next hit alone.
            assertTrue(player.hasEffect(ModMobEffects.BOGROT), hit);
            int attack = ogre.getSyncedGruntAttackId();
            bit |= attack == 2 && hit.contains("took 11 damage");
            slammed |= attack == 1;
            play("effect clear @s");
        }
        assertTrue(bit && slammed);
        // The ogre itself refuses Bogrot, so the effect command's output starts with its failure
        // text.
        assertTrue(play("effect give " + ogre.getId() + " ixlaro:bogrot").startsWith("Unable to apply"));
    }

    @Test
    void plagueOgresSpawnInSwampAtNightUpToTheCap() {
        play("time set night");
        // At night but before the swamp fill, the same spot yields no Plague Ogre.
        assertTrue(play("spawn ixlaro:plague_ogre 10 65 10").startsWith("No Plague Ogre"));
        play("fillbiome -80 64 -80 80 66 80 minecraft:swamp");
        // Four swamp samples at 64 blocks, none loaded at 128: three natural ogres at most.
        for (int i = 0; i < 3; i++) {
            assertTrue(play("spawn ixlaro:plague_ogre " + (10 + 2 * i) + " 65 10").contains("spawns at"));
        }
        assertTrue(play("spawn ixlaro:plague_ogre 20 65 10").startsWith("No Plague Ogre"));
        // With the ogres killed the cap is free again, so the refusal after switching to peaceful
        // comes from the difficulty.
        play("difficulty peaceful", "kill @e[type=ixlaro:plague_ogre]");
        assertTrue(play("spawn ixlaro:plague_ogre 10 65 10").startsWith("No Plague Ogre"));
    }

    @Test
    void plagueOgresSideWithToadsAndGruntsFightThem() {
        // The player goes some 48 blocks off, so the targets checked below come from the mobs
        // themselves.
        play("tp @s -40 65 0");
        PlagueOgre plague = summon("ixlaro:plague_ogre", 8, 0);
        BogToad toad = summon("ixlaro:bog_toad", 8, 4);
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 14, 0);
        // A plague ogre and a bog toad count each other as allies and the ogre may not attack the
        // toad; grunts stand outside that pair but count an ogre brute as their own.
        assertTrue(plague.isAlliedTo(toad) && toad.isAlliedTo(plague) && !plague.canAttack(toad));
        assertTrue(!plague.isAlliedTo(grunt) && !grunt.isAlliedTo(plague));
        assertTrue(grunt.isAlliedTo(summon("ixlaro:ogre_brute", 20, 0)));
        // With the toad dead, 100 ticks give the grunt time to settle on the plague ogre as its
        // target.
        play("kill " + toad.getId(), "tick 100");
        assertSame(plague, grunt.getTarget());
    }

    @Test
    void aGruntSwingsItsClubAndRecoversBeforeTheNext() {
        summon("ixlaro:ogre_grunt", -6, -6);
        // Failing if the grunt has not entered its looping combat walk within 100 ticks.
        for (int i = 0; !play("tick 1", "look").contains("Ogre Movement: COMBAT WALK (loop)"); i++) {
            assertTrue(i < 100);
        }
        assertTrue(nextHitOnPlayer(200).contains("(mob by Ogre Grunt)"));
        // Just after the first hit, look must still show a regular attack overlay; the full output
        // log is the failure message.
        assertTrue(play("look").contains("Ogre Attack Overlay: REGULAR_ATTACK_"), out.toString());
        // Game time of the first hit: the second one must come at least 55 ticks later.
        long at = player.level().getGameTime();
        assertTrue(nextHitOnPlayer(400).contains("(mob by Ogre Grunt)"));
        assertTrue(player.level().getGameTime() - at >= 55);
    }

    @Test
    void eachKindLandsItsOwnAttack() {
        // The mage's only blow is its fangs (Poison), the archer's its arrows.
        for (String kind : List.of("grunt_captain", "brute", "guard", "lord", "mage", "archer")) {
            // Every kind is fought from the same spot and killed, with 40 ticks to settle, before
            // the next is summoned.
            play("tp @s 0.5 65 0.5");
            LivingEntity ogre = summon("ixlaro:ogre_" + kind, 4, 4);
            String hit = nextHitOnPlayer(300);
            // The closing parenthesis pins the match to the whole display name of this ogre.
            assertTrue(hit.contains(" by " + ogre.getName().getString() + ")"), kind + ": " + hit);
            assertTrue(!kind.equals("mage") || player.hasEffect(MobEffects.POISON));
            play("kill " + ogre.getId(), "tick 40");
        }
        // The merchant picks no fight, but strikes back at whoever hurts it.
        OgreMerchant merchant = summon("ixlaro:ogre_merchant", 3, 3);
        // 100 ticks with the player close by leave the merchant without a target; one blow makes
        // the player its target within 5 ticks.
        play("tick 100");
        assertNull(merchant.getTarget());
        play("attack " + merchant.getId(), "tick 5");
        assertSame(player, merchant.getTarget());
    }

    @Test
    void aCaptainsIronSwordAddsToHisCut() {
        OgreGrunt captain = summon("ixlaro:ogre_grunt_captain", 20, 20);
        Mob zombie = summon("minecraft:zombie", 22, 20);
        // With armor 0 nothing is absorbed, so the whole scaled blow lands: 15.5 x 12 / 10.5 =
        // 17.714.
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(0.0D);
        play("tick 1");
        // His combo's first cut scales his 10.5 and the sword's 5 by 16 x 0.75 / 10.5.
        assertTrue(captain.doScaledHurtTarget(zombie, OgreDamage.multiplier(OgreDamage.Tier.CAPTAIN, OgreDamage.Blow.LIGHT)));
        assertEquals(20.0F - 17.714F, zombie.getHealth(), 1.0E-3F);
    }

    @Test
    void gruntArmorVariantsAddArmorThatAReloadKeeps() {
        // Each variant index adds its entry to a base armor of 4, so variant 4 gives 12; an index
        // outside 0 to 4 makes the test throw.
        double[] extra = {0, 1, 1, 4, 8};
        // Forty grunts give the random variants room to show up; each is discarded before the
        // next.
        for (int i = 0; i < 40; i++) {
            OgreGrunt grunt = summon("ixlaro:ogre_grunt", 10, i - 20);
            assertEquals(4.0D + extra[grunt.getArmorVariant()], grunt.getAttributeValue(Attributes.ARMOR));
            // Saving and reading back into the same grunt must leave its armor as it was, so the
            // variant bonus is not counted twice on load.
            grunt.readAdditionalSaveData(grunt.saveWithoutId(new CompoundTag()));
            assertEquals(4.0D + extra[grunt.getArmorVariant()], grunt.getAttributeValue(Attributes.ARMOR));
            grunt.discard();
        }
        OgreGrunt captain = summon("ixlaro:ogre_grunt_captain", 10, 0);
        assertTrue(captain.getArmorVariant() == 0 && captain.getAttributeValue(Attributes.ARMOR) == 8.0D);
    }

    @Test
    void armyOgresSpareTheirOwnerAndTakeOnMonsters() {
        OgreGrunt army = summon("ixlaro:ogre_grunt", 4, 4);
        // ArmyOwner goes in through the saved tag and is read back, the same route a load takes.
        CompoundTag tag = army.saveWithoutId(new CompoundTag());
        tag.putUUID("ArmyOwner", player.getUUID());
        army.readAdditionalSaveData(tag);
        Mob zombie = summon("minecraft:zombie", 12, 0);
        assertTrue(army.isAlliedTo(player) && !army.isAlliedTo(summon("ixlaro:ogre_grunt", -30, -30)));
        // Two spells of 40 ticks around a blow from the owner: the grunt still goes for the zombie
        // and the player is left at full health.
        play("tick 40", "attack " + army.getId(), "tick 40");
        assertSame(zombie, army.getTarget());
        assertEquals(20.0F, player.getHealth());
    }

    @Test
    void aTrapHoldsAnOgreThatStillSwings() {
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 8, 0.5);
        // A trap owned by the player lies between player and grunt; the loop waits up to 100 ticks
        // for the grunt to carry Hamstrung.
        player.level().addFreshEntity(BogjawTrap.placed(player.level(), player, new Vec3(4.5, 65, 0.5)));
        for (int i = 0; i < 100 && !grunt.hasEffect(ModMobEffects.HAMSTRUNG); i++) {
            play("tick 1");
        }
        Vec3 caught = grunt.position();
        // Held for the trap's 50 ticks, it does not step but swings at a player close by.
        play("tp @s " + (caught.x - 2.0D) + " 65 " + caught.z);
        assertTrue(nextHitOnPlayer(45).contains("(mob by Ogre Grunt)"));
        // While it swings, the grunt's position stays within 1e-9 squared blocks of where it was
        // caught.
        assertEquals(0.0D, grunt.position().distanceToSqr(caught), 1.0E-9D);
        play("tp @s -8 65 0.5", "tick 60");
        // Once the player leaves and 60 ticks pass, it has moved more than half a block (0.25
        // squared).
        assertTrue(grunt.position().distanceToSqr(caught) > 0.25D);
    }

    @Test
    void illagersRavagersAndWardensTurnOnOgres() {
        // A merchant picks no fight, so only the hook sets these targets; the player is out of range.
        play("tp @s -45 65 0");
        OgreMerchant merchant = summon("ixlaro:ogre_merchant", 0, 0);
        Mob pillager = summon("minecraft:pillager", 3, 0);
        Mob ravager = summon("minecraft:ravager", -3, 3);
        Mob warden = summon("minecraft:warden", 0, -4);
        Mob busy = summon("minecraft:pillager", -3, -3), zombie = summon("minecraft:zombie", -20, -20);
        busy.setTarget(zombie); // one with a living target keeps it
        // Within 20 ticks the warden's listening line names the merchant.
        assertTrue(play("tick 20").contains("Warden #" + warden.getId() + " listens toward Ogre Merchant"));
        assertSame(merchant, pillager.getTarget());
        assertSame(merchant, ravager.getTarget());
        assertSame(merchant, warden.getTarget());
        assertSame(zombie, busy.getTarget());
    }

    @Test
    void ogreDamageScalesFallsOffAndPiercesArmor() {
        // GRUNT with HEAVY scales by 15.6 / 10.5, about 1.486.
        assertEquals(15.6F / 10.5F, OgreDamage.multiplier(OgreDamage.Tier.GRUNT, OgreDamage.Blow.HEAVY), 1.0E-6F);
        assertEquals(0.725F, OgreDamage.falloff(6.75D, 10.0D, 0.45F), 1.0E-6F);
        // With a range of 0 the factor is exactly 1.0.
        assertEquals(1.0F, OgreDamage.falloff(5.0D, 0.0D, 0.3F));
        // 10.5 against armor 20: 4.305; with half of it pierced 8.505, and the armor is back after.
        OgreGrunt grunt = summon("ixlaro:ogre_grunt", 20, 20);
        Mob plain = summon("minecraft:zombie", 22, 20);
        Mob pierced = summon("minecraft:zombie", 20, 22);
        // With armor 20 the vanilla absorb rule counts 20 - 10.5 / 2 = 14.75 armor, leaving 10.5 x
        // (1 - 14.75 / 25) = 4.305; half pierced leaves armor 10, so 10 - 5.25 = 4.75 and 10.5 x
        // 0.81 = 8.505.
        List.of(plain, pierced).forEach(zombie -> zombie.getAttribute(Attributes.ARMOR).setBaseValue(20.0D));
        assertTrue(grunt.doScaledHurtTarget(plain, 1.0F, 0.0F) && grunt.doScaledHurtTarget(pierced, 1.0F, 0.5F));
        assertEquals(20.0F - 4.305F, plain.getHealth(), 1.0E-3F);
        assertEquals(20.0F - 8.505F, pierced.getHealth(), 1.0E-3F);
        // The piercing lasts for that blow only: the pierced zombie reads armor 20 again.
        assertEquals(20.0D, pierced.getAttributeValue(Attributes.ARMOR));
    }
}
