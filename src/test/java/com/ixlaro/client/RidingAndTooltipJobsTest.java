package com.ixlaro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModMobEffects;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.item.CandleHelmetItem;
import com.ixlaro.network.ScreenShakePayload;
import com.mojang.blaze3d.vertex.PoseStack;
import example.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Mob;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Riding input (charge key, headbutt click, use cancel, rider offset), camera shake and item tooltips. */
class RidingAndTooltipJobsTest extends GameSession {
    private final Minecraft client = Minecraft.getInstance();

    /** A tamed, saddled boar at (2, 2) that Dev rides facing +z, past its first charge cooldown. */
    private MudsnoutBoar ridden() {
        MudsnoutBoar boar = summon("mudsnout_boar", 2, 2);
        play("give @s ixlaro:acorn 64", "give @s minecraft:saddle", "tick 1");
        for (int i = 0; i < 20 && !boar.isTamed(); i++) {
            play("interact " + boar.getId());
        }
        play("hold 1", "interact " + boar.getId(), "tick 25", "hold 2", "interact " + boar.getId(), "tick 40");
        assertEquals(boar, player.getVehicle());
        return boar;
    }

    private static int count(String seen, String text) {
        return seen.split(text, -1).length - 1;
    }

    @Test
    void theHeldChargeKeyWindsUpAndOnReleaseRamsAndDazesAMobAhead() {
        ridden();
        Mob zombie = summon("minecraft:zombie", 2, 8);
        String held = play("key jump down", "tick 20");
        assertTrue(held.contains("Charge  ") && held.contains("snort_first") && !held.contains("launch"), held);
        String run = play("key jump up", "tick 15");
        assertTrue(run.contains("charge_launch") && run.contains("[Ramming Speed]"), run);
        assertTrue(zombie.getHealth() < 20 && zombie.hasEffect(ModMobEffects.DAZED), run);
    }

    @Test
    void anAttackClickHeadbuttsAnEmptyHandedUseIsCancelledAndTheRiderLeans() {
        MudsnoutBoar boar = ridden();
        Mob zombie = summon("minecraft:zombie", boar.getX(), boar.getZ() + 2.5);
        String click = play("attack " + zombie.getId(), "tick 20");
        assertTrue(click.contains("by Mudsnout Boar") && !click.contains("Dev attacks") && zombie.getHealth() < 20, click);
        assertTrue(play("key use down", "key use up").contains("Dev's use click does nothing"));
        assertFalse(play("hold 0", "key use down", "key use up").contains("does nothing"));
        // The rider leans with the boar, turning the short way across the wrap.
        MudsnoutBoar seen = (MudsnoutBoar) client.player.getVehicle();
        seen.yBodyRotO = 170;
        seen.yBodyRot = -170;
        // As the boar's model sets it from its body bone each frame.
        seen.setRiderPose(0.1F, 0.2F, 0);
        PoseStack pose = new PoseStack();
        NeoForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(client.player, pose, 0.5F));
        Vector3f moved = pose.pose().getTranslation(new Vector3f());
        // Halfway from 170 to -170 is 180 (facing -z); leaning back moves the rider +z.
        assertEquals(0, moved.x, 1E-4);
        assertEquals(1.3 * Math.sin(0.2), moved.z, 1E-4);
        assertEquals(0.1 + 1.3 * (Math.cos(0.2) - 1), moved.y, 1E-4);
    }

    @Test
    void ramAWallAndTheViewShakesForHalfASecondFading() {
        ridden();
        play("fill 0 65 12 4 68 12 minecraft:stone", "key jump down", "tick 45", "key jump up");
        String run = play("tick 40");
        List<String> shakes = run.lines().filter(line -> line.startsWith("The view shakes: yaw ")).toList();
        assertEquals(10, shakes.size(), run);
        for (int age = 0; age < 10; age++) {
            // 5 degrees at intensity 1: the impact is 0.8 and fades over 10 ticks.
            String[] words = shakes.get(age).split("[ ,]+");
            double bound = 4.0 * (1.0 - age / 10.0) + 0.01;
            assertTrue(Math.abs(Double.parseDouble(words[4])) <= bound && Math.abs(Double.parseDouble(words[6])) <= bound);
        }
    }

    @Test
    void aTapCommitsTheShortestChargeAPressInCooldownIsDroppedAndDismountingCancels() {
        MudsnoutBoar boar = ridden();
        // Let go at once: the windup runs to its 8-tick minimum, then launches.
        String tap = play("key jump down", "key jump up", "tick 7");
        assertEquals(3, count(tap, "Charge  "));
        assertFalse(tap.contains("launch"));
        assertTrue(play("tick 1").contains("charge_launch"));
        // Pressed in the cooldown, the request is dropped, not kept.
        String early = play("tick 10", "key jump down", "tick 150", "key jump up");
        assertEquals(0, count(early, "Charge  "));
        // Getting off mid-windup stands the boar down; back on, the key still held winds up anew.
        assertTrue(play("key jump down", "tick 6").contains("Charge  "));
        String off = play("sneak on", "tick 60");
        assertFalse(player.isPassenger() || off.contains("launch") || off.contains("Charge  "));
        assertTrue(play("sneak off", "interact " + boar.getId(), "tick 6").contains("Charge  "));
    }

    @Test
    void clicksQueuedInOneTickMakeOneHeadbuttAndNoneReachesTheTarget() {
        MudsnoutBoar boar = ridden();
        Mob zombie = summon("minecraft:zombie", boar.getX(), boar.getZ() + 2.5);
        KeyMapping attack = client.options.keyAttack;
        client.level.sync();
        client.crosshairPickEntity = client.level.getEntity(zombie.getId());
        for (int i = 0; i < 7; i++) {
            attack.press(i % 2 == 0);
        }
        out.clear();
        client.tick();
        assertFalse(attack.isDown());
        String seen = String.join("\n", out) + play("tick 20");
        assertTrue(count(seen, "by Mudsnout Boar") == 1 && !seen.contains("Dev attacks"), seen);
        // Off the boar the click is the player's.
        play("sneak on", "tick 1");
        attack.press(true);
        client.tick();
        attack.press(false);
        assertTrue(out.contains("Dev attacks " + zombie.label()), out.toString());
    }

    @Test
    void aShakeIsFeltLessWithDistanceFadesAndOnlyAStrongerOneReplacesIt() {
        play("tick 1");
        shake(12, 0.8F, 0.4F);
        play("tick 5");
        shake(0, 0.1F, 0.2F);
        // At the 24-block edge nothing is felt.
        shake(24, 1, 0.2F);
        shake(6, 0.8F, 0.6F);
        assertEquals(0, ScreenShakeState.intensity(client.level.getGameTime() + 10));
        // Leaving the world drops it.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        shake(30, 0, 0);
    }

    /** A shake sent as the boar's wall impact sends it, then the shake the client owes now. */
    private void shake(double away, float intensity, float felt) {
        double x = player.getX() + away;
        PacketDistributor.sendToPlayersNear(level, null, x, 65, 0.5, 24, new ScreenShakePayload(x, 65, 0.5, intensity));
        play("");
        assertEquals(felt, ScreenShakeState.intensity(client.level.getGameTime()), 1E-4F);
    }

    /** Each item's tooltip (a candle helmet lit), with the client config's switch on or off. */
    private static List<String> tooltips(boolean custom, Path dir, String... items) throws Exception {
        Files.writeString(dir.resolve("ixlaro-common.toml"), "giveCompendiumOnJoin = false\n");
        Files.writeString(dir.resolve("ixlaro-client.toml"), "showCustomTooltips = " + custom + "\n");
        List<String> seen = new ArrayList<>();
        Game game = new Game(seen::add, dir);
        List<String> tips = new ArrayList<>();
        for (String item : items) {
            game.run("give @s ixlaro:" + item);
            game.run("hold " + tips.size());
            CandleHelmetItem.setLit(game.player().getMainHandItem(), true);
            seen.clear();
            game.run("tooltip");
            tips.add(String.join("\n", seen));
        }
        return tips;
    }

    @Test
    void tooltipsShowTheModsLinesForEachKindOfItemAndNoneWhenTheClientConfigTurnsThemOff(@TempDir Path dir) throws Exception {
        String[] items = {"gold_coin", "boghide_boots", "boghide_helmet", "blackhide_chestplate", "ogre_stomach", "candle_helmet"};
        List<String> on = tooltips(true, dir, items);
        assertEquals("| Gold Coin\n| Rough ogre gold, bitten to test it.\n| Ogres take it as tribute.", on.get(0));
        // Only the boots tell of the piece bonus.
        assertTrue(on.get(1).contains("Piece Bonus") && on.get(1).contains("Set Bonus"));
        assertTrue(!on.get(2).contains("Piece Bonus") && on.get(2).contains("Set Bonus"));
        assertTrue(on.get(3).contains("Set Bonus") && on.get(4).contains("a full belly"));
        assertTrue(on.get(5).contains("Lit") && !on.get(5).contains("Unlit"));
        List<String> off = tooltips(false, dir, items);
        for (int i = 0; i < items.length; i++) {
            assertEquals(on.get(i).lines().findFirst().get(), off.get(i));
        }
    }
}
