/*
 * Exercises the bogrot effect, the swamp potion brewing chains and the effect immunity rules
 * through commands sent with the inherited play and summon, checking the text each command logs
 * and the state it leaves on entities. Time moves only through tick commands, so each expected hit
 * is tied to an exact tick count since the effect was given. BogrotMechanics and
 * EffectImmunityRules are also called directly, which checks damage scaling, the remaining
 * scheduled damage and refusals without running the clock.
 */
package com.ixlaro.effect;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModMobEffects;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

/** Bogrot, the swamp potions' brewing and the effect immunity rules, played through the example with the mod loaded by it. */
class BogrotJobsTest extends GameSession {
    /**
     * Potions do not stack, so giving this four times fills hotbar slots 0 to 3, one base for each
     * brewing chain below.
     */
    private static final String AWKWARD = "give @s minecraft:potion[potion_contents={potion:\"minecraft:awkward\"}]";

    @Test
    void bogrotHitsOnItsOwnScheduleSlowsAndGivesOffMotes() {
        LivingEntity zombie = summon("minecraft:zombie", -12, -12);
        String hit = "Zombie #" + zombie.getId() + " took 2 damage (magic)";
        play("effect give " + zombie.getId() + " ixlaro:bogrot 20");
        // 0.207 is 0.23 × 0.9: the zombie's base movement speed cut by a tenth while bogrot is on.
        assertTrue(play("attribute " + zombie.getId() + " minecraft:generic.movement_speed get").endsWith("is 0.207"), out.toString());
        // At amplifier 0 the first hit lands at tick 100, so 99 ticks must log motes but no
        // damage.
        String log = play("tick 99");
        assertFalse(log.contains(hit), log);
        assertTrue(log.contains("particle ixlaro:bogrot_mote at (-12.00, "), log);
        assertTrue(play("tick 1").contains(hit), out.toString());
        // The next 200 ticks hold exactly two more hits, one every 100 ticks; splitting with limit
        // -1 gives one more piece than there are matches.
        assertEquals(2, play("tick 200").split("took 2 damage", -1).length - 1, out.toString());

        // Amplifier 1 and up hits every 80 ticks; a player takes half.
        play("effect give @s ixlaro:bogrot 20 2", "tick 79");
        // Amplifier 2 moves the first hit to tick 80, so after 79 ticks the player is still at
        // full health.
        assertEquals(20.0F, player.getHealth());
        assertTrue(play("tick 1").contains("Dev #" + player.getId() + " took 1 damage (magic)"), out.toString());
        play("effect clear @s", "tick 20");
        // Twenty ticks after clearing, the speed is back to the player's base 0.1, so the slowing
        // modifier goes with the effect.
        assertEquals("0.1", play("attribute @s minecraft:generic.movement_speed get").replaceAll(".* is ", ""));
    }

    @Test
    void bogrotRestartsItsScheduleOnReapplyAndScalesByKind() {
        LivingEntity zombie = summon("minecraft:zombie", -12, -12);
        String id = String.valueOf(zombie.getId());
        // This earlier run leaves a part-elapsed schedule behind; the reapply below must count
        // from zero again.
        play("effect give " + id + " ixlaro:bogrot 20", "tick 50", "effect clear " + id, "tick 200");
        // A stale time from the earlier run gives no hit at once.
        assertFalse(play("effect give " + id + " ixlaro:bogrot 20", "tick 99").contains("took"), out.toString());
        assertTrue(play("tick 1").contains("took 2 damage"), out.toString());

        // Damage per hit depends on the target's kind: 3.0 for an ogre lord, 2.3 for a grunt and
        // 1.0 for a player, half the zombie's 2.
        assertEquals(3.0F, BogrotMechanics.tickDamage(summon("ixlaro:ogre_lord", 12, 12)), 1e-4);
        assertEquals(2.3F, BogrotMechanics.tickDamage(summon("ixlaro:ogre_grunt", -12, 12)), 1e-4);
        assertEquals(1.0F, BogrotMechanics.tickDamage(player), 1e-4);
        // 250 ticks at one hit per 100 leaves 2 hits, and 199 ticks at amplifier 3's one per 80
        // also leaves 2; at 2 damage each, both come to 4. A negative duration leaves none.
        assertEquals(4.0F, BogrotMechanics.remainingScheduledDamage(BogrotMechanics.standard(250), zombie), 1e-4);
        assertEquals(4.0F, BogrotMechanics.remainingScheduledDamage(BogrotMechanics.instance(199, 3), zombie), 1e-4);
        assertEquals(0.0F, BogrotMechanics.remainingScheduledDamage(BogrotMechanics.standard(-1), zombie), 1e-4);
    }

    @Test
    void anAwkwardPotionBrewsTheSwampPotions() {
        play(AWKWARD, AWKWARD, AWKWARD, AWKWARD, "hold 0");
        // Redstone on bogrot brews nothing, so bogrot has no longer form.
        assertEquals("Brewed ixlaro:bogrot: Bogrot (900 ticks)", play("brew ixlaro:bog_toad_venom"));
        assertTrue(play("brew minecraft:redstone").startsWith("Nothing brews"));
        play("hold 1");
        assertTrue(play("brew minecraft:stick").startsWith("Nothing brews from 1 Potion and 1 Stick"));
        assertEquals("Brewed ixlaro:bog_sight: Bog Sight (2400 ticks) Night Vision (2400 ticks)", play("brew ixlaro:toad_eye"));
        // Redstone on Bog Sight triples both durations, from 2400 to 7200 ticks.
        assertEquals("Brewed ixlaro:long_bog_sight: Bog Sight (7200 ticks) Night Vision (7200 ticks)", play("brew minecraft:redstone"));
        // An upgraded Bog Sight no longer turns into Amphibiousness.
        assertTrue(play("brew minecraft:pufferfish").startsWith("Nothing brews"));
        play("hold 2", "brew ixlaro:toad_eye");
        // Glowstone raises Bog Sight to level 2 and halves both durations to 1200 ticks.
        assertEquals("Brewed ixlaro:strong_bog_sight: Bog Sight 2 (1200 ticks) Night Vision (1200 ticks)", play("brew minecraft:glowstone_dust"));
        play("hold 3", "brew ixlaro:toad_eye");
        assertEquals("Brewed ixlaro:amphibiousness: Amphibiousness (2400 ticks) Water Breathing (2400 ticks)", play("brew minecraft:pufferfish"));
        assertEquals("Brewed ixlaro:strong_amphibiousness: Amphibiousness 2 (1200 ticks) Water Breathing (1200 ticks)", play("brew minecraft:glowstone_dust"));
        // Strong Amphibiousness cannot also be lengthened; the long form needs a plain potion,
        // given below into slot 4.
        assertTrue(play("brew minecraft:redstone").startsWith("Nothing brews"));
        play("give @s minecraft:potion[potion_contents={potion:\"ixlaro:amphibiousness\"}]", "hold 4");
        assertEquals("Brewed ixlaro:long_amphibiousness: Amphibiousness (7200 ticks) Water Breathing (7200 ticks)", play("brew minecraft:redstone"));
    }

    private static boolean takes(LivingEntity target, Holder<MobEffect> effect) {
        // Returns whether addEffect accepted a 100-tick instance, so false means the target
        // refused the effect.
        return target.addEffect(new MobEffectInstance(effect, 100));
    }

    @Test
    void immunityRulesRefuseOnlyTheirEffects() {
        LivingEntity zombie = summon("minecraft:zombie", -12, -12);
        assertTrue(zombie.addEffect(BogrotMechanics.standard(100)));
        // Tagged bogrot_immune.
        LivingEntity skeleton = summon("minecraft:skeleton", 12, -12);
        assertFalse(skeleton.addEffect(BogrotMechanics.naturalBite()));
        // Bogrot looked up in the registry, as the effect command does, is the same effect.
        assertTrue(play("effect give " + skeleton.getId() + " ixlaro:bogrot").startsWith("Unable to apply"));
        // Plague ogres refuse bogrot without the tag check used for the skeleton.
        assertFalse(this.<LivingEntity>summon("ixlaro:plague_ogre", 12, 12).addEffect(BogrotMechanics.standard(100)));
        // Toads and bog poles refuse bogrot and poison but still take slowness, so their rule
        // names effects one by one.
        for (String kind : List.of("ixlaro:bog_toad", "ixlaro:bog_pole")) {
            LivingEntity toad = summon(kind, 5, 5);
            assertFalse(toad.addEffect(BogrotMechanics.standard(100)), kind);
            assertFalse(takes(toad, MobEffects.POISON), kind);
            assertTrue(takes(toad, MobEffects.MOVEMENT_SLOWDOWN), kind);
        }
        // Grunts refuse poison, slowness and weakness yet take hunger and bogrot.
        LivingEntity grunt = summon("ixlaro:ogre_grunt", -12, 12);
        assertFalse(takes(grunt, MobEffects.POISON));
        assertFalse(takes(grunt, MobEffects.MOVEMENT_SLOWDOWN));
        assertFalse(takes(grunt, MobEffects.WEAKNESS));
        assertTrue(takes(grunt, MobEffects.HUNGER));
        assertTrue(grunt.addEffect(BogrotMechanics.standard(100)));
        assertTrue(EffectImmunityRules.rejects(grunt, MobEffects.WEAKNESS));
        // The player has no bogrot immunity, so the helper's answer and a real addEffect agree.
        assertFalse(EffectImmunityRules.rejectsBogrot(player));
        assertTrue(player.addEffect(BogrotMechanics.standard(100)));
        assertTrue(grunt.hasEffect(ModMobEffects.BOGROT));
    }
}
