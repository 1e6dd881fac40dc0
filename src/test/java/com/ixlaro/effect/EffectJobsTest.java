/*
 * Checks the mod's other effects through the example's commands and direct CombatEffects calls,
 * reading the results from logged text, attribute values and effect durations. Tests share the
 * player from GameSession and summon mobs at fixed spots; time moves only through tick commands,
 * so each expected hit or expiry is tied to a tick count.
 */
package com.ixlaro.effect;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** The effect jobs, played through the example as a user would, with the mod loaded by it. */
class EffectJobsTest extends GameSession {

    private String attribute(String id) {
        // The greedy match strips everything up to the last " is ", leaving just the value, such
        // as "0.42".
        return play("attribute @s " + id + " get").replaceAll(".* is ", "");
    }

    @Test
    void bleedingHitsEveryFortyTicksAndCreditsTheLivingSource() {
        LivingEntity zombie = summon("minecraft:zombie", 3, 3);
        CombatEffects.applyBleeding(zombie, BleedingEffect.Severity.NORMAL, player);
        // Normal severity lasts 320 ticks and adds hunger at amplifier 1.
        assertEquals(320, zombie.getEffect(ModMobEffects.BLEEDING).getDuration());
        assertEquals(1, zombie.getEffect(MobEffects.HUNGER).getAmplifier());
        String log = play("tick 80");
        // 80 ticks at one hit per 40 gives exactly two hits, each credited to Dev as the living
        // source.
        assertEquals(2, log.split("took 1 damage \\(wither by Dev\\)", -1).length - 1, log);

        // A source that is no longer alive leaves plain wither damage.
        LivingEntity other = summon("minecraft:zombie", 4, 4);
        LivingEntity killer = summon("minecraft:pig", 5, 5);
        CombatEffects.applyBleeding(other, BleedingEffect.Severity.GREATER, killer);
        play("kill " + killer.getId());
        // Greater severity hits for 1.20, and with the pig killed the log names no attacker.
        assertTrue(play("tick 40").contains("Zombie #" + other.getId() + " took 1.20 damage (wither)"), out.toString());
    }

    @Test
    void bleedImmuneTypesTakeNoTierOfBleedingNorItsHunger() {
        LivingEntity skeleton = summon("minecraft:skeleton", 3, 3);
        CombatEffects.applyBleeding(skeleton, BleedingEffect.Severity.LESSER, player);
        // No effect at all is left, so the hunger that bleeding adds is withheld too.
        assertTrue(skeleton.getActiveEffects().isEmpty());
        assertTrue(play("effect give " + skeleton.getId() + " ixlaro:greater_bleeding").startsWith("Unable to apply"));
        // Hunger given on its own is taken, so the immunity covers bleeding and not hunger itself.
        assertTrue(play("effect give " + skeleton.getId() + " minecraft:hunger").startsWith("Applied"));
    }

    @Test
    void healingIsCutByTheStrongestBleedingTier() {
        player.setHealth(10.0F);
        play("effect give @s ixlaro:lesser_bleeding 30");
        player.heal(4.0F);
        assertEquals(14.0F, player.getHealth());
        play("effect give @s ixlaro:bleeding 30");
        player.heal(4.0F);
        // With lesser and normal both active, normal's cut applies: 4 heals only 3, from 14 to 17.
        assertEquals(17.0F, player.getHealth());
        play("effect give @s ixlaro:greater_bleeding 30");
        player.setHealth(10.0F);
        player.heal(4.0F);
        // All three tiers are on, and greater alone halves the heal, 10 + 2 = 12, rather than
        // stacking the cuts.
        assertEquals(12.0F, player.getHealth());
        // Regeneration at amplifier 2 heals 1 point every 12 ticks; under greater bleeding the log
        // shows half of that.
        assertTrue(play("effect give @s minecraft:regeneration 10 2", "tick 12").contains("healed 0.50"));
    }

    @Test
    void crippledStopsASprintAtTheEndOfTheTick() {
        play("sprint on", "tick 1");
        assertTrue(player.isSprinting());
        play("effect give @s ixlaro:crippled 5", "tick 1");
        assertFalse(player.isSprinting());
    }

    @Test
    void hamstrungLeavesNoJumpAtAnyLevel() {
        play("effect give @s ixlaro:hamstrung 10 2");
        assertEquals("0.0", attribute("minecraft:generic.jump_strength"));
        // Only the last log line is the jump, and at level 3 it has no upward speed.
        assertEquals("Dev jumps (upward speed 0.00)", play("tick 1", "jump").lines().reduce((a, b) -> b).orElseThrow());
        play("effect clear @s");
        assertEquals("0.42", attribute("minecraft:generic.jump_strength"));
    }

    @Test
    void poisonResistanceRefusesPoisonOnly() {
        play("effect give @s ixlaro:poison_resistance 30");
        assertTrue(play("effect give @s minecraft:poison 10").startsWith("Unable to apply"));
        play("effect clear @s ixlaro:poison_resistance");
        assertTrue(play("effect give @s minecraft:poison 10").startsWith("Applied"));
    }

    @Test
    void amphibiousnessSpeedsSwimmingAndUnderwaterMining() {
        play("effect give @s ixlaro:amphibiousness 60", "tick 1");
        assertEquals("1.4", attribute("neoforge:swim_speed"));
        play("effect give @s ixlaro:amphibiousness 60 1", "tick 1");
        // From a base of 1.0, amplifier 0 gives 1.4 and amplifier 1 gives 1.7.
        assertEquals("1.7", attribute("neoforge:swim_speed"));
        // On land the underwater multiplier does not apply.
        assertTrue(play("mine 1 64 1").contains("Grass Block at speed 1.00"));
        play("tp @s 5.5 62 5.5", "tick 2");
        // Under water with the effect, dirt mines at full speed in 15 ticks.
        assertTrue(play("mine 5 61 6").contains("Dirt at speed 1.00 (15 ticks)"), out.toString());
        play("effect clear @s", "tick 1");
        assertEquals("1.0", attribute("neoforge:swim_speed"));
        // Without it, the underwater penalty drops the speed to 0.20 and stretches the time
        // fivefold, from 15 to 75 ticks.
        assertTrue(play("mine 6 61 5").contains("Dirt at speed 0.20 (75 ticks)"), out.toString());
    }

    @Test
    void bogSightMakesEnemiesInRangeGlow() {
        LivingEntity near = summon("minecraft:zombie", 10, 10);
        LivingEntity pig = summon("minecraft:pig", 5, 5);
        LivingEntity far = summon("minecraft:zombie", 28, 0);
        play("effect give @s ixlaro:bog_sight 60", "tick 10");
        assertTrue(near.isCurrentlyGlowing());
        // The pig is in range but is not an enemy, so it never glows.
        assertFalse(pig.isCurrentlyGlowing());
        assertFalse(far.isCurrentlyGlowing());
        play("effect give @s ixlaro:bog_sight 60 1", "tick 10");
        // Amplifier 1 widens the range enough to reach the zombie at (28, 0).
        assertTrue(far.isCurrentlyGlowing());
        play("effect clear @s", "tick 20");
        assertFalse(near.isCurrentlyGlowing());
    }

    @Test
    void unyieldingAddsItsModifiersPerLevelUntilItEnds() {
        // Amplifier 1 for one second, which is 20 ticks, so the tick 20 below outlasts it.
        play("effect give @s ixlaro:unyielding 1 1");
        assertEquals("8.0", attribute("minecraft:generic.armor"));
        assertEquals("4.0", attribute("minecraft:generic.armor_toughness"));
        assertEquals("0.6", attribute("minecraft:generic.knockback_resistance"));
        assertEquals("7.0", attribute("minecraft:generic.attack_damage"));
        play("tick 20");
        assertEquals("0.0", attribute("minecraft:generic.armor"));
    }

    @Test
    void dazedAndCrippledLastTheTicksAsked() {
        LivingEntity zombie = summon("minecraft:zombie", 3, 3);
        // Both helpers take their durations in ticks, as the exact values read back below show.
        CombatEffects.applyDazed(zombie, 60, player);
        CombatEffects.applyCrippled(zombie, 100, player);
        assertEquals(60, zombie.getEffect(ModMobEffects.DAZED).getDuration());
        assertEquals(100, zombie.getEffect(ModMobEffects.CRIPPLED).getDuration());
        play("tick 60");
        assertFalse(zombie.hasEffect(ModMobEffects.DAZED));
    }

    @Test
    void anUnknownEffectIsRefusedByTheCommand() {
        assertEquals("Can't find element 'ixlaro:nope' of type 'minecraft:mob_effect'", play("effect give @s ixlaro:nope"));
    }
}
