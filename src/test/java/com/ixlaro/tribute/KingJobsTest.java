/*
 * Drives the Ogre King features through the session's command script and then checks chat output,
 * the dumped screen text, inventory counts and the favor stored by TributeManager. Most tests set
 * favor by command, summon the king near the player, interact, and wait 40 ticks so the dialogue
 * is fully typed before any button is clicked. Some tests call handleDialogueAction directly,
 * bypassing the screen, to show that the server re-checks coins, favor, distance and cooldowns on
 * its own. Camera, HUD and screen state are read from the Minecraft client instance after each
 * scripted step.
 */
package com.ixlaro.tribute;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModItems;
import com.ixlaro.client.QuestDialogueScreen;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.entity.OgreLord;
import com.ixlaro.item.KingsTributeBagItem;
import com.ixlaro.network.KingDialogueActionPayload;

import example.Game;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** The Ogre King's talk and its shot, the crown's army, the tribute bundle and the login compendium. */
class KingJobsTest extends GameSession {
    /**
     * Camera entity, hideGui and the open screen are read from this instance after play commands
     * have run.
     */
    private final Minecraft client = Minecraft.getInstance();

    /** An Ogre King beside Dev with the talk opened and typed out. */
    private OgreLord talk(int favor) {
        // Favor is set before the king exists so his first talk already reflects it. The 40 ticks
        // after the interact cover the 12-tick bar ease-in and the typed line, which is finished
        // by about tick 25, so the buttons are showing when this returns.
        play("ixlaro favor set " + favor);
        OgreLord king = summon("ogre_lord", 3, 0.5);
        play("tick 1", "interact " + king.getId(), "tick 40");
        return king;
    }

    private int favor() {
        // Favor is stored per player UUID in this level.
        return TributeManager.getFavor(level, player.getUUID());
    }

    private int count(Item kind) {
        // Sums stack sizes over the main inventory list only, so one stack of 12 coins counts as
        // 12 and armor or offhand slots are ignored.
        return player.getInventory().items.stream().filter(s -> s.is(kind)).mapToInt(ItemStack::getCount).sum();
    }

    @Test
    void theKingsButtonsTradeTakeTheOfferingAndOpenTheErrands() {
        // Purse of 12 coins plus one unopened bundle, which the offer button counts as 13
        // offerings.
        play("give @s ixlaro:gold_coin 12", "give @s ixlaro:kings_tribute_bundle");
        OgreLord king = talk(70);
        String screen = play("screen");
        // At 70 favor the duel is shown but disabled, because it needs 75.
        assertTrue(screen.contains("Tribute-friend. The King listens.") && screen.contains("[Trade]")
                && screen.contains("[Offer coins (13)]") && screen.contains("[Duel] greyed out: Needs 75 favor"), screen);
        // The trade costs 8 coins, leaving 4 coins and the bundle.
        assertTrue(play("click Trade").contains("The King takes 8 gold coins and gives you a Golden Ogre Tooth."), out.toString());
        assertEquals(1, count(ModItems.GOLDEN_OGRE_TOOTH.get()));
        // Clicking a button closes the talk, so it is opened again before the next click.
        play("interact " + king.getId(), "tick 40");
        // 4 coins plus the bundle make 5 offerings, worth 14 favor here: 70 + 14 = 84.
        assertTrue(play("click Offer coins (5)").contains("The King accepts 5 offerings (+14 favor)."), out.toString());
        assertEquals(84, favor());
        assertEquals(0, count(ModItems.GOLD_COIN.get()) + count(ModItems.KINGS_TRIBUTE_BUNDLE.get()));
        // The talk reopens at the next tick, with the new favor and the emptied purse.
        assertTrue(play("tick 40", "screen").contains("[Duel]: The King accepts a duel\n[Challenge]"), out.toString());
        // Searches all output gathered so far, which includes the reopened screen's dump.
        assertTrue(out.contains("[Offer coins (0)] greyed out"), out.toString());
        play("click Errands");
        assertTrue(client.screen instanceof QuestDialogueScreen);
    }

    @Test
    void theTalkMovesTheCameraOntoTheKingWithBarsAndTypedWords() {
        play("ixlaro favor set 80");
        OgreLord king = summon("ogre_lord", 3, 0.5);
        // No wait after the interact: the camera switch and the hidden GUI must happen at once.
        play("tick 1", "interact " + king.getId());
        Entity camera = client.getCameraEntity();
        assertNotSame(client.player, camera);
        assertTrue(client.options.hideGui);
        // Framed once, on the first tick.
        play("tick 1");
        // The aim point is 85% of the king's eye height above his feet, taken before sampling so
        // the later look check compares against a fixed spot.
        Vec3 face = king.position().add(0, king.getEyeHeight() * 0.85, 0);
        List<Integer> bars = new ArrayList<>();
        List<Integer> typed = new ArrayList<>();
        // Eight samples three ticks apart cover roughly ticks 2 to 25 after the framing tick.
        for (int i = 0; i < 8; i++) {
            String screen = play("tick 3", "screen");
            // Pulls the lower y of the bar drawn from y=0 out of the screen dump; the greedy
            // prefix makes it take the last such bar.
            bars.add(Integer.parseInt(screen.replaceAll("(?s).*from y=0 to y=(\\d+),.*", "$1")));
            // Length of the text between the king's name line and the next '@', i.e. how much of
            // the line has typed; 0 while the name is not yet shown.
            typed.add(screen.contains("King @") ? screen.replaceAll("(?s).*The Ogre King @\\S+\n(.*?) @.*", "$1").length() : 0);
            // The buttons, tested here through [Leave], must appear exactly when the full
            // 33-character line is typed.
            assertEquals(screen.contains("[Leave]"), typed.get(i) == 33, screen);
        }
        // The bars ease in over 12 ticks, then the line types out, and only then do the buttons show.
        assertTrue(bars.get(0) < bars.get(2) && bars.get(3) == 30 && bars.get(7) == 30, bars.toString());
        // Sample 2 (about tick 9) is still blank, sample 4 (about tick 15) has started typing, and
        // sample 7 has the whole line.
        assertTrue(typed.get(2) == 0 && typed.get(4) > 0 && typed.get(4) < typed.get(6) && typed.get(7) == 33, typed.toString());
        // The camera stands before the king, looking at his face.
        Vec3 toFace = face.subtract(camera.getEyePosition());
        // A dot product above 0.99 keeps the view within about 8 degrees of the face, and the
        // camera must be closer than 4 blocks.
        assertTrue(camera.getLookAngle().dot(toFace.normalize()) > 0.99 && toFace.length() < 4, toFace.toString());
        // The errands carry the same shot on and type their own line before their buttons show; leaving gives
        // the view back to Dev's eyes.
        play("tick 40", "click Errands");
        // The errand screen keeps the same camera entity instead of reframing.
        assertSame(camera, client.getCameraEntity());
        // Checked right after the click, before the errand line has typed, so its buttons must
        // still be hidden.
        assertFalse(play("screen").contains("[Decline]"), out.toString());
        // One tick after declining is enough for the player's own view and GUI to come back.
        play("tick 40", "click Decline", "tick 1");
        assertSame(client.player, client.getCameraEntity());
        assertFalse(client.options.hideGui);
    }

    @Test
    void aYieldEndsTheDuelAndItsBlowsProvokeNoOne() {
        OgreLord king = talk(80);
        // Resistance at amplifier 4 cancels all damage, so the king's blows cannot end the test;
        // the attack starts the fight.
        play("click Duel", "effect give @s minecraft:resistance 600 4", "attack " + king.getId());
        // A quarter of max health is the yield threshold.
        king.setHealth(king.getMaxHealth() / 4.0F);
        assertTrue(play("tick 1").contains("The King yields. You have beaten him."), out.toString());
        // 600 ticks is 30 seconds; no death message credited to the king means nobody stays
        // hostile after the yield.
        assertFalse(play("tick 600").contains("by Ogre King"), out.toString());
        assertNull(king.getTarget());
    }

    @Test
    void theKingsBossBarFollowsHisHealthWhileHeIsSeen() {
        OgreLord king = summon("ogre_lord", 3, 0.5);
        // The bar is 220 pixels wide at full health.
        assertTrue(play("tick 1", "screen").contains("ogre_king_boss_bar_full.png 220x32 @103,4"), out.toString());
        // Strength 30 makes one hit large; the bar then shrinks to 175 of 220 pixels, about 80%
        // health.
        play("effect give @s minecraft:strength 600 30", "attack " + king.getId(), "tick 1");
        assertTrue(play("screen").contains("ogre_king_boss_bar_full.png 175x32 @103,4"), out.toString());
        // 100 blocks away the king is no longer seen, so no boss bar is drawn.
        assertFalse(play("tp @s 100.5 65 0.5", "tick 1", "screen").contains("boss_bar"), out.toString());
    }

    @Test
    void theCrownCallsOneArmyAndTheBundleOpensOnce() {
        play("give @s ixlaro:ogre_kings_crown", "use", "tick 1");
        // Army members are grunts or boars whose army owner is this player; other mobs map to null
        // and never match.
        List<Mob> army = level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(8.0), m -> player.getUUID().equals(
                m instanceof OgreGrunt o ? o.getArmyOwnerId() : m instanceof MudsnoutBoar b ? b.getArmyOwnerId() : null));
        // Five in all, with at least one rider on a boar.
        assertEquals(5, army.size(), army.toString());
        assertTrue(army.stream().anyMatch(m -> m.getVehicle() instanceof MudsnoutBoar), army.toString());
        // On cooldown: the same army stays.
        play("use", "tick 1");
        // Counting every mob within 40 blocks proves the second use spawned nothing.
        assertEquals(army.size(), level.getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(40.0)).size());

        // The bundle lands in slot 1 because the crown fills slot 0; "hold 1" selects it.
        play("give @s ixlaro:kings_tribute_bundle", "hold 1");
        assertTrue(play("use").contains("The bundle holds 10 gold coins."));
        ItemStack bundle = player.getMainHandItem();
        assertTrue(KingsTributeBagItem.isOpened(bundle));
        // Using an opened bundle only passes and adds nothing, so the coin count stays at 10.
        assertTrue(play("use").endsWith("PASS"));
        assertEquals(10, count(ModItems.GOLD_COIN.get()));
        // An opened bundle is no offering.
        player.getInventory().items.replaceAll(s -> s.is(ModItems.GOLD_COIN.get()) ? ItemStack.EMPTY : s);
        play("ixlaro favor set 50");
        OgreLord king = summon("ogre_lord", 0.5, -3);
        king.handleDialogueAction(player, KingDialogueActionPayload.OFFER_COINS);
        assertTrue(out.toString().contains("You carry nothing to offer."), out.toString());
        assertEquals(50, favor());
        // The same bundle object is still in slot 1, so the refused offer did not touch it.
        assertSame(bundle, player.getInventory().items.get(1));
    }

    @Test
    void theCompendiumIsGivenAtTheFirstLoginOnly() throws Exception {
        // Off in the repository's config: nothing given, nothing marked.
        assertTrue(player.getInventory().items.stream().allMatch(ItemStack::isEmpty));
        // The session's own config leaves the gift off, so the persistent flag stays false too.
        assertFalse(player.getPersistentData().getBoolean("IxlaRoCompendiumGiven"));
        // A fresh game with an empty temporary config directory uses default config; its joining
        // player gets the compendium in slot 0.
        ServerPlayer dev = new Game(line -> { }, Files.createTempDirectory("ixlaro-config")).player();
        assertEquals("Ixlaro Compendium", dev.getInventory().items.get(0).getHoverName().getString());
        // A repeated login event gives no second copy: one non-empty stack remains.
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(dev));
        assertEquals(1, dev.getInventory().items.stream().filter(s -> !s.isEmpty()).count());
    }

    @Test
    void theKingWeighsEachActionAgainOnTheServer() {
        OgreLord king = talk(70);
        // Without coins, short of favor, or too far: nothing.
        king.handleDialogueAction(player, KingDialogueActionPayload.TRADE);
        assertTrue(out.toString().contains("The King wants 8 gold coins for a tooth."), out.toString());
        // At 70 favor the duel is refused; 20 blocks away the challenge is refused too.
        king.handleDialogueAction(player, KingDialogueActionPayload.DUEL);
        play("tp @s 20.5 65 0.5");
        king.handleDialogueAction(player, KingDialogueActionPayload.CHALLENGE);
        play("tp @s 0.5 65 0.5", "tick 1");
        // None of the three refused actions changed favor or gave the king a target.
        assertEquals(70, favor());
        assertNull(king.getTarget());

        // A duel ends when he falls to a quarter of his health: he yields, remembers, and rests.
        play("ixlaro favor set 80");
        // At 80 favor the duel is accepted, and after one tick the king targets the player.
        king.handleDialogueAction(player, KingDialogueActionPayload.DUEL);
        play("tick 1");
        assertSame(player, king.getTarget());
        king.setHealth(king.getMaxHealth() / 4.0F);
        assertTrue(play("tick 1").contains("The King yields. You have beaten him."), out.toString());
        assertNull(king.getTarget());
        // While he rests a new duel request gives him no target.
        king.handleDialogueAction(player, KingDialogueActionPayload.DUEL);
        play("tick 1");
        assertNull(king.getTarget());
        play("interact " + king.getId(), "tick 40");
        String screen = play("screen");
        // The screen remembers the win and shows the 10-minute rest on the disabled duel.
        assertTrue(screen.contains("You beat the King once.") && screen.contains("[Duel] greyed out: The King rests: 10 min"), screen);

        // A challenge costs favor once, and the peace that tribute bought is off.
        play("click Challenge");
        // The challenge is requested twice but charged once: 80 - 25 = 55, and the king turns
        // hostile despite the earlier tribute.
        king.handleDialogueAction(player, KingDialogueActionPayload.CHALLENGE);
        play("tick 1");
        assertEquals(55, favor());
        assertSame(player, king.getTarget());
    }
}
