/*
 * Tests gear through game sessions. wear equips a set by giving, holding and using each of its
 * four pieces; shoot heals the player and fires an arrow or trident at them from 4 blocks;
 * arrowDamage turns that into health lost; and crit keeps jumping and striking until enough
 * critical sounds have shown. The tests check Charge, speed and sounds for Blackhide, leaps,
 * effects and damage cuts for Boghide, and Bogrot, rupture and spread for the Bogfang blade.
 */
package com.ixlaro.item;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModItems;
import static com.ixlaro.ModMobEffects.BOGROT;
import static com.ixlaro.ModMobEffects.BOGSTRIDE;
import static com.ixlaro.ModMobEffects.CHARGE;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForgeMod;

import org.junit.jupiter.api.Test;

/** The Blackhide and Boghide sets and the Bogfang blade, played through the example. */
class GearSetJobsTest extends GameSession {

    private void wear(String set) {
        // Each piece is given, held in slot 0 and used, which puts it on.
        for (String piece : "helmet chestplate leggings boots".split(" ")) play("give @s ixlaro:" + set + "_" + piece, "hold 0", "use");
    }

    private boolean charged() {
        return player.hasEffect(CHARGE);
    }

    private double speed() {
        return player.getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    /** Shoots at Dev, healed, from 4 blocks; returns what Dev saw. */
    private String shoot(boolean trident) {
        AbstractArrow missile = trident ? new ThrownTrident(EntityType.TRIDENT, level) : new Arrow(EntityType.ARROW, level);
        player.setHealth(20.0F);
        play("tp @s 0.5 65 0.5");
        // Starting 4 blocks west of the player, it flies +x at speed 2 with no spread.
        missile.setPos(-3.5, 65.9, 0.5);
        missile.shoot(1.0, 0.0, 0.0, 2.0F, 0.0F);
        level.addFreshEntity(missile);
        // Output of the first 3 ticks joined to 20 more, so both impact lines and later ones come
        // back.
        return play("tick 3") + play("tick 20");
    }

    private float arrowDamage() {
        shoot(false);
        // shoot reset health to 20, so the loss is the missile's damage.
        return 20.0F - player.getHealth();
    }

    /** Falling hits (a jump spoiled by a knock is tried again); returns what the last showed. */
    private String crit(LivingEntity target, int times) {
        String seen = "";
        // At most 10 jumps: an attempt counts only when the attack.crit sound showed, and the
        // assert fails if any remain.
        for (int i = 0; times > 0 && i < 10; i++) {
            while (!player.onGround()) play("tick 1");
            // Each attempt waits for the ground, jumps, strikes 8 ticks in while falling, then
            // ticks 10 more so the results show.
            seen = play("jump", "tick 8", "attack " + target.getId()) + play("tick 10");
            times -= seen.contains("attack.crit") ? 1 : 0;
        }
        assertEquals(0, times);
        return seen;
    }

    @Test
    void blackhideMomentumBuildsAChargeThatRamsTwiceThenWinds() {
        wear("blackhide");
        LivingEntity first = summon("minecraft:pig", 0.5, 30.0);
        summon("minecraft:pig", 0.5, 52.0);
        // 65 ticks of sprinting forward build the charge, announced by the hoglin anger sound;
        // speed rises from the base 0.1 to 0.125.
        assertTrue(play("sprint on", "walk 1", "tick 65").contains("hoglin.angry"));
        assertTrue(charged() && speed() == 0.125);
        String seen = play("tick 120");
        // The first pig takes 4 and is carried past z 40; counting the split pieces finds exactly
        // two 4-damage rams, and then the horse breath sound ends the charge.
        assertTrue(seen.contains(first.label() + " took 4 damage (player by Dev)") && first.getZ() > 40.0);
        assertEquals(2, seen.split("took 4 damage").length - 1);
        assertTrue(seen.contains("horse.breathe") && !charged());
    }

    @Test
    void aChargedSwingHitsHarderAndTheChargeEndsThreeWays() {
        wear("blackhide");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 24.0);
        // A bog iron sword in hand, 70 ticks of sprint to charge, then standing still for the
        // swing.
        play("give @s ixlaro:bog_iron_sword", "hold 0", "sprint on", "walk 1", "tick 70", "walk 0");
        String seen = play("attack " + zombie.getId(), "tick 1");
        // 6.5 x 1.25, less armor; the charge is spent.
        assertTrue(seen.contains("took 8.00 damage") && seen.contains("mace.smash_ground"));
        assertEquals(2.6, zombie.getDeltaMovement().z, 1e-6);
        assertTrue(!charged() && speed() == 0.1);

        // Out of the way: the run would push the zombie along ahead of it and ram it.
        play("kill " + zombie.getId(), "sprint on", "walk 1", "tick 70");
        ItemStack helmet = player.getItemBySlot(EquipmentSlot.HEAD);
        // Taking the helmet off ends the charge within a tick.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        play("tick 1");
        assertTrue(!charged() && speed() == 0.1);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        // With the helmet back, 61 ticks recharge; 235 more pass without the breath sound, then it
        // comes within 10 ticks and the charge is gone.
        play("tick 61");
        assertFalse(play("tick 235").contains("horse.breathe"));
        int t = 0;
        while (!play("tick 1").contains("horse.breathe")) assertTrue(++t < 10);
        assertFalse(charged());
        // Winded for three seconds, then momentum builds again.
        play("tick 59");
        assertEquals(0.1, speed());
        play("tick 2");
        assertTrue(speed() > 0.1);
        // The charge outlives ten ticks of standing still, not more.
        play("tick 70", "sprint off", "walk 0", "tick 9");
        assertTrue(charged());
        play("tick 2");
        assertFalse(charged());
    }

    @Test
    void blackhideTurnsSomeArrowsButNoTrident() {
        wear("blackhide");
        for (int i = 0; i < 40; i++) assertFalse(shoot(true).contains("shield.block"));
        int i = 0;
        while (!shoot(false).contains("shield.block")) assertTrue(++i < 100);
    }

    @Test
    void boghideBootsSwimFasterAndSprintLeapOntoEnemies() {
        // The boots alone, in water at y 63, give swim speed 1.35 and Bogstride, which goes once
        // back on land.
        play("give @s ixlaro:boghide_boots", "hold 0", "use", "tp @s 5.5 63 5.5", "tick 5");
        assertEquals(1.35, player.getAttributeValue(NeoForgeMod.SWIM_SPEED), 1e-6);
        assertTrue(player.hasEffect(BOGSTRIDE));
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 8.0);
        LivingEntity pig = summon("minecraft:pig", 1.5, 5.0);
        play("tp @s 0.5 65 0.5", "tick 1");
        assertFalse(player.hasEffect(BOGSTRIDE));
        // 0.42 is the plain jump; sprinting turns it into a 0.72 leap.
        assertTrue(play("jump").contains("upward speed 0.42"));
        play("tick 20", "sprint on");
        assertTrue(play("jump").contains("upward speed 0.72"));
        String seen = play("tick 30");
        // The leap hits the zombie for 4.92, leaves the pig in its path untouched, adds no Speed
        // or Slowness with the boots alone, and costs the boots 1 durability.
        assertTrue(seen.contains(zombie.label() + " took 4.92 damage (player by Dev)"));
        assertEquals(pig.getMaxHealth(), pig.getHealth());
        assertFalse(player.hasEffect(MobEffects.MOVEMENT_SPEED) || zombie.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
        assertEquals(1, player.getItemBySlot(EquipmentSlot.FEET).getDamageValue());
        // The next jump is plain again and the boots are still on cooldown 140 ticks later.
        assertTrue(play("jump").contains("upward speed 0.42"));
        play("tick 140");
        assertTrue(player.getCooldowns().isOnCooldown(ModItems.BOGHIDE_BOOTS.get()));
    }

    @Test
    void fullBoghideAmbushesRefusesBogrotAndGuardsInMarsh() {
        wear("boghide");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 8.0);
        play("tick 1", "sprint on", "jump", "tick 30", "sprint off");
        assertEquals(0, player.getEffect(MobEffects.MOVEMENT_SPEED).getAmplifier());
        assertEquals(1, zombie.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        // Marked: Dev's hits land a quarter harder.
        assertTrue(play("attack " + zombie.getId()).contains("took 1.18 damage"));
        // With the full set, 140 ticks see the cooldown out, unlike the boots alone.
        play("tick 140");
        assertFalse(player.getCooldowns().isOnCooldown(ModItems.BOGHIDE_BOOTS.get()));

        assertTrue(play("effect give @s ixlaro:bogrot 30").contains("Unable to apply"));
        // Arrow damage on grass outside a swamp is the base; on mud, then in a swamp biome, it
        // falls to 0.9 of that.
        float plains = arrowDamage();
        play("setblock 0 64 0 minecraft:mud");
        assertEquals(plains * 0.9F, arrowDamage(), 1e-4);
        play("setblock 0 64 0 minecraft:grass_block", "fillbiome -8 60 -8 8 70 8 minecraft:swamp");
        assertEquals(plains * 0.9F, arrowDamage(), 1e-4);
    }

    @Test
    void threeBogfangCritsRuptureAndBogburstSpreadsToOgres() {
        // Resistance at amplifier 4 shields the player from the ogres, and the blade carries
        // Bogburst 2.
        play("give @s ixlaro:bogfang_blade", "hold 0", "effect give @s minecraft:resistance 1000 4",
                "enchant @s ixlaro:bogburst 2");
        LivingEntity ogre = summon("ogre_grunt", 0.5, 2.5);
        LivingEntity[] others = {summon("ogre_grunt", 3.5, 3.5), summon("ogre_grunt", -2.5, 3.5), summon("ogre_grunt", 0.5, 6.5)};
        // Ogre's Bane: 15% more on ogres.
        assertTrue(play("effect give @s ixlaro:ogres_bane 600", "tick 20", "attack " + ogre.getId(), "tick 10").contains("took 7.24 damage"));
        // The first hit puts 900 ticks of Bogrot on, give or take 20.
        assertEquals(900, ogre.getEffect(BOGROT).getDuration(), 20);
        crit(ogre, 2);
        // Before the third crit, the other three ogres stand in a row 2 blocks behind it.
        for (int i = 0; i < 3; i++) others[i].setPos(ogre.getX() + i - 1, 65.0, ogre.getZ() + 2.0);
        String seen = crit(ogre, 1);
        // The rupture spends the rot; splitting the last output at the ogre's damage lines gives 3
        // pieces, the crit's amount then the rupture's.
        assertFalse(ogre.hasEffect(BOGROT));
        String[] took = seen.split(ogre.label() + " took ");
        assertEquals(3, took.length);
        // The rupture lands in full, not cut to its excess over the crit that has just set the hurt cooldown.
        assertTrue(Float.parseFloat(took[2].split(" ")[0]) > Float.parseFloat(took[1].split(" ")[0]), seen);
        // Each other ogre carries more than 480 ticks of rot, and the advancement and challenge
        // lines both appear.
        for (LivingEntity other : others) assertTrue(other.getEffect(BOGROT).getDuration() > 480);
        assertTrue(seen.contains("made the advancement [Rupture]") && seen.contains("completed the challenge [Bogburst Chain]"));
    }

    @Test
    void plainHitsAndTheCooldownKeepTheRuptureAway() {
        play("give @s ixlaro:bogfang_blade", "hold 0", "enchant @s ixlaro:bogburst 1");
        LivingEntity zombie = summon("minecraft:zombie", 0.5, 2.5);
        // Plain hits put the rot on but do not count toward the three crits.
        String hit = "attack " + zombie.getId();
        // Resistance at amplifier 4 keeps the zombie alive; two plain hits 20 ticks apart put the
        // rot on.
        play("effect give " + zombie.getId() + " minecraft:resistance 1000 4", "tick 20", hit, "tick 20", hit, "tick 20");
        crit(zombie, 2);
        // Neighbours before the third crit: one 3.5 blocks off, one 6 blocks off, and a pig about
        // 2.1 blocks off.
        LivingEntity near = summon("minecraft:zombie", zombie.getX() + 3.5, zombie.getZ());
        LivingEntity far = summon("minecraft:zombie", zombie.getX() - 6.0, zombie.getZ());
        LivingEntity pig = summon("minecraft:pig", zombie.getX() + 1.5, zombie.getZ() + 1.5);
        crit(zombie, 1);
        assertFalse(zombie.hasEffect(BOGROT));
        // Level 1: five blocks, fifteen seconds; enemies only.
        assertTrue(near.getEffect(BOGROT).getDuration() <= 300);
        assertFalse(far.hasEffect(BOGROT) || pig.hasEffect(BOGROT));
        // Within the eight-second cooldown three more crits only keep the rot on.
        play(hit, "tick 20");
        crit(zombie, 3);
        assertTrue(zombie.hasEffect(BOGROT));
    }
}
