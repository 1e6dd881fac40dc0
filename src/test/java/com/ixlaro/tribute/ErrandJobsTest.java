/*
 * Errands are played both through the dialogue screen, with interact, click and screen commands
 * and ticks for the text to type out, and directly through QuestManager.view and act. Results are
 * read back from TributeManager's per-player data and favor. giverOffering sets the favor to 60
 * and re-summons givers until one offers the wanted quest, because the offer follows the giver's
 * UUID; the favor totals asserted later are 60 plus each reward. A giver must be found or summoned
 * before talk, accept or any act call.
 */
package com.ixlaro.tribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModItems;
import com.ixlaro.client.QuestDialogueScreen;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreLord;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Errands: the giver's dialogue, accepting, kills, turning in and abandoning, and the tracker on the HUD. */
class ErrandJobsTest extends GameSession {

    /** A giver of the type standing beside the player whose offer holds the quest (the deal follows its UUID). */
    private OgreGrunt giverOffering(String type, OgreQuest quest) {
        // Favor 60 is the base the later totals build on: 65 after the captain's feast, 68 after
        // the king's.
        play("ixlaro favor set 60");
        // Each summon has a new UUID and so a new deal; 80 tries bound the search.
        for (int i = 0; i < 80; i++) {
            OgreGrunt giver = summon(type, 2, 2);
            if (QuestManager.view(player, giver).choices().contains(quest.ordinal())) {
                return giver;
            }
            // Rejected givers are removed so they do not crowd the spot the next one is summoned
            // to.
            giver.discard();
        }
        throw new AssertionError(quest + " never offered");
    }

    /** Ogres wander: the giver is fetched back beside the player, then spoken to. */
    private String talk(OgreGrunt giver) {
        // The 40 ticks let the greeting type out before its choices are shown.
        return play("tp " + giver.getId() + " 2 65 2", "interact " + giver.getId(), "tick 40");
    }

    /** Talks to the giver and takes the quest through the screen's buttons. */
    private String accept(OgreGrunt giver, String name) {
        talk(giver);
        // A lord's screen lists errands only after the Errands choice.
        if (giver instanceof OgreLord) {
            play("click Errands", "tick 40");
        }
        // The screen text after Accept is returned so callers can check progress and buttons.
        return play("click " + name, "tick 40", "click Accept", "tick 40", "screen");
    }

    private int count(Item item) {
        // Only the main inventory list is summed; armor and offhand stacks are not counted.
        return player.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(s -> s.getCount()).sum();
    }

    private void slay(LivingEntity victim) {
        // The 1000 damage from a player-attack source makes each kill count as the player's own.
        victim.hurt(player.damageSources().playerAttack(player), 1000.0F);
    }

    @Test
    void aCaptainsFeastIsAcceptedOnHisScreenAndHandedOverForXpFavorCoinsAndTheAdvancement() {
        OgreGrunt captain = giverOffering("ogre_grunt_captain", OgreQuest.CAPTAIN_FEAST);
        // 12 beef against a need of 10 leaves 2 after the handover.
        play("give @s minecraft:cooked_beef 12", "interact " + captain.getId(), "tick 1", "screen");
        assertTrue(Minecraft.getInstance().screen instanceof QuestDialogueScreen);
        // The line types out first; the choices come after it.
        assertFalse(out.toString().contains("[Captain's Feast]"), out.toString());
        assertTrue(play("tick 40", "screen").contains("[Captain's Feast]: Bring cooked meat: 10\nReward: 5 favor + 3 Gold Coin"), out.toString());
        String ready = accept(captain, "Captain's Feast");
        assertTrue(ready.contains("Bring cooked meat: 10 / 10") && ready.contains("[Hand over]"), ready);

        // Hand over takes 10 beef and pays 3 coins, 10 experience and 5 favor.
        String done = play("click Hand over", "tick 40", "screen");
        assertTrue(done.contains("Dev gains 10 experience") && done.contains("Bonus: 3 Gold Coin")
                && done.contains("Dev has made the advancement [Hired Hand]") && done.contains("Good work."), done);
        assertEquals(2, count(Items.COOKED_BEEF));
        assertEquals(3, count(ModItems.GOLD_COIN.get()));
        assertEquals(65, TributeManager.getFavor(level, player.getUUID()));
        play("click Leave", "tick 1");
        assertNull(Minecraft.getInstance().screen);
        // Leaving gives the camera back to the player.
        assertEquals(player.getId(), Minecraft.getInstance().getCameraEntity().getId());
    }

    @Test
    void thePlayersKillsOfThePreyCountOnTheTrackerUpToTheTargetAndAreReported() {
        OgreGrunt captain = giverOffering("ogre_grunt_captain", OgreQuest.ZOMBIES);
        accept(captain, "Rotting Walkers");
        assertTrue(play("click Leave", "tick 10", "screen").contains("Errand @16,15\nSlay zombies @16,26\n0 / 25"), out.toString());
        // Kills by others, and other mobs, do not count; the panel fades out a while after each change.
        LivingEntity skeleton = summon("minecraft:skeleton", 0, 2);
        // A skeleton slain by the player is the wrong prey, and a zombie removed by kill was not
        // slain by the player; neither counts.
        slay(skeleton);
        play("summon minecraft:zombie 0 65 2", "kill @e[type=minecraft:zombie]");
        assertFalse(play("tick 200", "screen").contains("Errand"), out.toString());
        play("give @s ixlaro:bog_iron_sword");
        LivingEntity zombie = summon("minecraft:zombie", 0, 2);
        // Up to four sword hits, 15 ticks apart, until the zombie dies.
        for (int i = 0; i < 4 && zombie.isAlive(); i++) {
            play("attack " + zombie.getId(), "tick 15");
        }
        assertTrue(out.contains("Dev sees on the action bar: Slay zombies 1 / 25"), out.toString());
        assertTrue(play("screen").contains("1 / 25"), out.toString());
        // 26 kills for a target of 25: progress stops at 25.
        for (int i = 0; i < 26; i++) {
            slay(summon("minecraft:zombie", 0, 2));
        }
        assertEquals(25, TributeManager.playerData(level).getQuest(player.getUUID()).progress());
        assertTrue(play("tick 10", "screen").contains("Report to the captain"), out.toString());
        talk(captain);
        String report = play("click Report", "tick 40", "screen");
        assertTrue(report.contains("Bonus: 2 Gold Coin") && report.contains("Good work."), report);
        assertFalse(play("click Leave", "tick 10", "screen").contains("Errand"), out.toString());
    }

    @Test
    void anAbandonedErrandWaitsThreeMinutesAndAFinishedOneStaysOutOfTheNextOffers() {
        OgreGrunt captain = giverOffering("ogre_grunt_captain", OgreQuest.CAPTAIN_FEAST);
        accept(captain, "Captain's Feast");
        assertTrue(play("click Abandon errand", "tick 40", "screen").contains("No more work now. Come back later."), out.toString());
        assertFalse(play("click Leave", "tick 10", "screen").contains("Errand"), out.toString());
        // Abandon, 40, Leave, 10 and 3549 ticks make 3599: still cooling. One tick more makes
        // 3600, three minutes, and offers return.
        play("tick 3549");
        assertEquals(QuestManager.COOLDOWN, QuestManager.view(player, captain).state());
        play("tick 1");
        assertEquals(QuestManager.OFFER, QuestManager.view(player, captain).state());

        int feast = OgreQuest.CAPTAIN_FEAST.ordinal();
        play("give @s minecraft:cooked_beef 10");
        assertTrue(QuestManager.act(player, captain, QuestManager.ACCEPT, feast));
        // act's true return confirms accept and turn-in without the screen; beef was given first
        // so the feast is ready.
        assertTrue(QuestManager.act(player, captain, QuestManager.TURN_IN, -1));
        assertEquals(1, TributeManager.playerData(level).getQuest(player.getUUID()).completed());
        // After 6000 ticks the offers are full again, yet the finished feast is not among them.
        play("tick 6000");
        QuestManager.View next = QuestManager.view(player, captain);
        assertEquals(QuestManager.CHOICES, next.choices().size());
        assertFalse(next.choices().contains(feast), next.toString());
    }

    @Test
    void theKingsErrandIsHisOwnAndEarnsTheRoyalErrand() {
        OgreGrunt lord = giverOffering("ogre_lord", OgreQuest.KING_FEAST);
        play("give @s minecraft:cooked_beef 20");
        assertTrue(accept(lord, "King's Feast").contains("[Hand over]"), out.toString());
        assertTrue(play("click Leave", "tick 10", "screen").contains("Report to the King"), out.toString());
        // A captain turns the king's servant away, and cannot take the errand off him.
        OgreGrunt captain = summon("ogre_brute", -2, 2);
        assertEquals(QuestManager.BUSY, QuestManager.view(player, captain).state());
        assertFalse(QuestManager.act(player, captain, QuestManager.ABANDON, -1));
        talk(captain);
        String busy = play("screen");
        assertTrue(busy.contains("You already work for another.") && !busy.contains("[Abandon errand]"), busy);
        play("click Leave", "tick 10");
        assertEquals(OgreQuest.KING_FEAST.ordinal(), TributeManager.playerData(level).getQuest(player.getUUID()).quest());

        talk(lord);
        String done = play("click Errands", "tick 40", "click Hand over", "tick 40");
        assertTrue(done.contains("Dev has made the advancement [Hired Hand]")
                && done.contains("Dev has reached the goal [Royal Errand]") && done.contains("Dev gains 16 experience"), done);
        assertEquals(0, count(Items.COOKED_BEEF));
        // The king's reward is 8 favor, bringing 60 to 68; all 20 beef are taken.
        assertEquals(68, TributeManager.getFavor(level, player.getUUID()));
        play("click Leave", "tick 1");
    }

    @Test
    void onlyOfferedQuestsAreTakenAndAPaymentMustStillBeHeld() {
        OgreGrunt captain = giverOffering("ogre_grunt_captain", OgreQuest.CAPTAIN_FEAST);
        // A king's quest, or one the captain did not deal, cannot be accepted from him.
        QuestManager.act(player, captain, QuestManager.ACCEPT, OgreQuest.KING_FEAST.ordinal());
        assertEquals(-1, TributeManager.playerData(level).getQuest(player.getUUID()).quest());
        assertFalse(QuestManager.act(player, captain, QuestManager.TURN_IN, -1));

        play("give @s minecraft:cooked_beef 10");
        QuestManager.act(player, captain, QuestManager.ACCEPT, OgreQuest.CAPTAIN_FEAST.ordinal());
        // With 10 beef held the feast is ready at once; selling off 5 drops it back to active, and
        // turning in then fails without paying or taking beef.
        assertEquals(QuestManager.READY, QuestManager.view(player, captain).state());
        player.getInventory().items.get(0).shrink(5);
        assertEquals(QuestManager.ACTIVE, QuestManager.view(player, captain).state());
        assertFalse(QuestManager.act(player, captain, QuestManager.TURN_IN, -1));
        assertEquals(0, count(ModItems.GOLD_COIN.get()));
        assertEquals(5, count(Items.COOKED_BEEF));

        // A grunt gives no errands, and nor does a captain to a player who just struck an ogre.
        OgreGrunt grunt = summon("ogre_grunt", 2, -2);
        assertFalse(grunt.canGiveErrandsTo(player));
        // Striking the grunt is enough to make the captain refuse errands, so talking to him opens
        // no screen.
        play("attack " + grunt.getId());
        assertFalse(captain.canGiveErrandsTo(player));
        play("interact " + captain.getId(), "tick 5");
        assertNull(Minecraft.getInstance().screen);
    }
}
