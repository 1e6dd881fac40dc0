/*
 * Checks the client's particles and renderers by playing command lines through the shared session
 * and counting or matching lines in the text log the game writes. Each test builds a scene
 * (effect-stricken pigs, worn armor, summoned mobs, placed blocks), advances ticks, then looks for
 * lines naming a particle type, its provider or a renderer. The config test starts a second Game
 * over its own directory, and the stain tests drive one particle straight from the client's
 * particle engine, catching the alpha of each vertex it draws.
 */
package com.ixlaro.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModParticles;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.item.CandleHelmetItem;
import com.mojang.blaze3d.vertex.VertexConsumer;
import example.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.particle.Particle;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client's particles (bleeding, bogrot, dazed, candle flame) and renderers. */
class ParticleAndRendererJobsTest extends GameSession {
    private final Minecraft client = Minecraft.getInstance();

    /**
     * Splitting with limit -1 keeps trailing empty pieces, so a match at the very end still
     * counts: "a x b x" split on "x" gives three pieces, hence 2. Pattern.quote makes the dots and
     * parentheses in the searched text literal.
     */
    private static int count(String log, String text) {
        return log.split(Pattern.quote(text), -1).length - 1;
    }

    /** n pigs in rows before Dev (who faces +z), away from the water, all given the effect. */
    private String pigs(int n, String effect, String... then) {
        for (int i = 0; i < n; i++) {
            // x runs i % 10 - 5.5, so -5.5 to 3.5, and each ten pigs start a new row one block
            // further out: 30 pigs stand at z 10.5, 11.5 and 12.5.
            play("summon minecraft:pig " + (i % 10 - 5.5) + " 65 " + (10.5 + i / 10));
        }
        // The selector reaches every pig in the level, including any summoned by earlier calls in
        // the same test.
        play("effect give @e[type=minecraft:pig] ixlaro:" + effect);
        // play clears the log first, so only what the trailing lines produce comes back.
        return play(then);
    }

    /** A stain as the provider makes it, on the grass before Dev. */
    private Particle stain() {
        // 65.01 lies just above the grass at y 64; clearing that block later is what should end
        // the stain.
        return client.particleEngine.createParticle(ModParticles.BLOOD_STAIN.get(), 0.5, 65.01, 10.5, 0, 0, 0);
    }

    @Test
    void aBleedingMobDripsAtOnceAndTheDropletLandsAsAStain() {
        String log = pigs(1, "bleeding 60", "tick 20");
        assertEquals(1, count(log, "(BloodDropletParticle.Provider)"), log);
        // On the grass, a hair above the block's top.
        assertTrue(log.matches("(?s).*blood_stain at \\([-\\d.]+, 65\\.0[12], [-\\d.]+\\) \\(BloodStainParticle\\.Provider\\).*"), log);
    }

    @Test
    void aBogrotSickMobHasFliesByItsAmplifierBubblesAndMotes() {
        // The pigs stand on opposite sides of x 0, so a fly logged at a negative x belongs to the
        // weak one alone.
        int weak = summon("minecraft:pig", -6.5, 12.5).getId();
        int strong = summon("minecraft:pig", 6.5, 12.5).getId();
        String log = play("effect give " + weak + " ixlaro:bogrot 30 0", "effect give " + strong + " ixlaro:bogrot 30 1", "tick 40");
        // One fly about the weak case, two about the strong one; none dies within 40 ticks.
        assertEquals(1, count(log, "particle ixlaro:bogrot_fly at (-"), log);
        // One fly for amplifier 0 plus two for amplifier 1 makes three providers.
        assertEquals(3, count(log, "(BogrotFlyParticle.Provider)"), log);
        assertTrue(log.contains("(BogrotBubbleParticle.Provider)") && log.contains("(BogrotBodyParticle.Provider)"), log);
    }

    @Test
    void aDazedMobKeepsOneSwirlThatEndsWithTheDaze() {
        // The daze lasts 2 seconds, 40 ticks, so after 35 ticks it is still on and the swirl must
        // not have been made twice.
        String dazed = pigs(1, "dazed 2", "tick 35");
        assertEquals(1, count(dazed, "(DazedParticle.Provider)"), dazed);
        assertEquals(0, count(play("tick 30"), "ixlaro:dazed"));
        // The old swirl went with the daze, so a new daze gets a new one.
        assertEquals(1, count(play("effect give @e[type=minecraft:pig] ixlaro:dazed 2", "tick 5"), "ixlaro:dazed at "));
    }

    @Test
    void aLitCandleHelmetKeepsOneFlameOnTheWickAndSmokesWhileWorn() {
        play("give @s ixlaro:candle_helmet");
        CandleHelmetItem.setLit(player.getMainHandItem(), true);
        // Using the lit helmet from the hand puts it on the head.
        String log = play("use", "tick 200");
        // The wick: 0.72 above Dev's eyes.
        assertEquals(1, count(log, "candle_helmet_flame at (0.50, 67.34, 0.50) (CandleHelmetFlameParticle.Provider)"), log);
        assertTrue(log.contains("candle_helmet_smoke at (0.50, 67.34, 0.50) (CandleHelmetSmokeParticle.Provider)"), log);
    }

    @Test
    void withCustomParticlesOffInTheClientConfigTheVanillaOnesShow(@TempDir Path dir) throws Exception {
        // Written before the Game is built on this directory, so the client config is read with
        // the custom particles off.
        Files.writeString(dir.resolve("ixlaro-client.toml"), "useCustomEffectParticles = false\n");
        List<String> seen = new ArrayList<>();
        Game off = new Game(seen::add, dir);
        off.run("summon minecraft:pig 0.5 65 10.5");
        for (String effect : List.of("bleeding", "bogrot", "dazed")) {
            off.run("effect give @e[type=minecraft:pig] ixlaro:" + effect + " 30");
        }
        off.run("tick 48");
        String log = String.join("\n", seen);
        assertTrue(log.contains("minecraft:damage_indicator") && log.contains("minecraft:spore_blossom_air") && log.contains("minecraft:bubble_pop"), log);
        // A star every 24 ticks instead of the swirl; none of the mod's own.
        assertEquals(2, count(log, "particle minecraft:crit at "), log);
        assertFalse(log.matches("(?s).*ixlaro:(blood|bogrot_fly|bogrot_bubble|dazed).*"), log);
    }

    @Test
    void anOgreLookingDownAtDevBowsItsHeadNoFurtherThanItsDownwardLimit() {
        // Keeps Dev alive while the trapper attacks during the sixty ticks.
        play("effect give @s minecraft:resistance 1000 4");
        summon("ogre_trapper", 3.5, 0.5);
        String log = "";
        // Only the last render's log is kept, by which time the head has turned toward Dev.
        for (int i = 0; i < 20; i++) {
            log = play("tick 3", "render");
        }
        // The trapper looks some 18 degrees down at Dev; its head bows 10 at most (0.17 rad), 22.5 being its upward limit.
        float pitch = Float.parseFloat(log.replaceAll("(?s).*head rot\\((-?[0-9.]+),.*", "$1"));
        // 10 degrees is about 0.1745 rad, so 0.175 allows for rounding while 0.1 rules out a head
        // that did not bow at all.
        assertTrue(pitch > 0.1F && pitch <= 0.175F, log);
    }

    @Test
    void eachEntityBlockEntityAndArmorPieceIsDrawnByItsRenderer() {
        // Item, renderer, geometry: the hide sets' leggings have their own; the candle helmet's flame bone glows.
        for (String piece : List.of("brutes_helm OgreHelmet ogre_helmet", "ogre_loincloth OgreLoincloth ogre_loincloth",
                "bogsteel_chestplate BogsteelChestplate bogsteel_chestplate", "candle_helmet CandleHelmet candle_helmet",
                "blackhide_leggings BlackhideArmor blackhide_layer_2", "boghide_boots BoghideArmor boghide_layer_1")) {
            // Each entry is item, renderer prefix and geometry; the texture drops any _layer_N, so
            // blackhide_layer_2 reads blackhide.png.
            String[] p = piece.split(" ");
            String log = play("give @s ixlaro:" + p[0], "use", "render");
            assertTrue(log.contains(p[1] + "Renderer drew entity_cutout_no_cull ixlaro:textures/armor/"
                + p[2].replaceAll("_layer_.", "") + ".png" + (p[0].equals("candle_helmet") ? ", eyes ixlaro:textures/armor/candle_helmet_flame_glow.png" : "")
                + "; model ixlaro:geo/armor/" + p[2] + ".geo.json"), log);
            // Emptying every slot keeps the next piece's render from showing the last one as well.
            List.of(EquipmentSlot.values()).forEach(slot -> player.setItemSlot(slot, ItemStack.EMPTY));
        }
        String[] types = ("bog_toad bog_pole bogjaw_trap mudsnout_boar ogre_grunt ogre_grunt_captain ogre_brute ogre_guard ogre_mage"
            + " ogre_archer ogre_lord ogre_merchant ogre_trapper plague_ogre bog_fangs ogre_spear").split(" ");
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            // Mobs stand two blocks apart along z 15.5 so each has its own spot; the label
            // identifies its line in the log.
            labels.add(summon(types[i], i * 2 - 15.5, 15.5).label());
        }
        String log = play("give @s ixlaro:candle_helmet", "useon 2 64 0", "give @s ixlaro:haunch_platter", "useon -2 64 0", "render");
        for (String label : labels) {
            assertTrue(log.matches("(?s).*" + Pattern.quote(label) + ": \\w+Renderer drew .*"), label);
        }
        assertTrue(log.contains("CandleHelmetBlockRenderer drew") && log.contains("HaunchPlatterBlockRenderer drew"), log);
        // The grunt's armor variant picks its texture and, with a hat, the hat geometry; the guard holds its spear.
        assertTrue(log.matches("(?s).*entity/(ogre_grunt(_boots)?\\.png.*grunt\\.geo|ogre_grunt_(hat|hat_chestplate|full_blackhide)\\.png.*grunt_hat\\.geo).*"), log);
        assertTrue(log.contains("item NONE ixlaro:hunters_spear"), log);
    }

    @Test
    void everyModelDrawsFromShippedArtAndPlaysOnlyAnimationsItsFileHas() {
        // Unlike play's output this builder keeps every render, so the checks at the end see them
        // all.
        StringBuilder log = new StringBuilder(play("effect give @s minecraft:resistance 1000 4"));
        for (String set : List.of("blackhide_helmet blackhide_chestplate blackhide_leggings blackhide_boots",
                "boghide_helmet boghide_chestplate boghide_leggings boghide_boots", "brutes_helm bogsteel_chestplate ogre_loincloth")) {
            for (String piece : set.split(" ")) {
                play("give @s ixlaro:" + piece, "use");
            }
            log.append(play("render"));
            List.of(EquipmentSlot.values()).forEach(slot -> player.setItemSlot(slot, ItemStack.EMPTY));
        }
        play("give @s ixlaro:candle_helmet", "use", "give @s ixlaro:candle_helmet", "useon 2 64 0", "give @s ixlaro:haunch_platter", "useon -2 64 0");
        for (int servings = 5; servings >= 0; servings--) {
            // Each render is followed by taking a serving, so the platter is drawn at five
            // servings down to none.
            log.append(play("render", "useon -2 65 0"));
        }
        String[] types = ("bog_toad bogjaw_trap mudsnout_boar mudsnout_boar ogre_grunt ogre_grunt ogre_grunt_captain ogre_brute ogre_guard"
            + " ogre_mage ogre_archer ogre_lord ogre_merchant ogre_trapper plague_ogre").split(" ");
        for (int i = 0; i < types.length; i++) {
            Entity mob = summon(types[i], i * 2 - 14.5, 12.5);
            // A baby boar (the snoutlet), a plain grunt and a grunt in a hat.
            if (types[i].equals("ogre_grunt")) {
                CompoundTag tag = mob.saveWithoutId(new CompoundTag());
                tag.putInt("ArmorVariant", i % 2);
                mob.load(tag);
            } else if (i == 3) {
                ((MudsnoutBoar) mob).setBaby(true);
            }
        }
        summon("bog_pole", 5.5, 63.0, 5.5);
        for (int i = 0; i < 30; i++) {
            log.append(play("tick 10", "render"));
        }
        String all = log.toString();
        assertFalse(all.contains("Unable to find animation"), all);
        assertTrue(all.contains("ogre_grunt_hat.geo.json") && all.contains("snoutlet.geo.json") && all.contains("haunch_platter_5.geo.json"), all);
        Matcher texture = Pattern.compile("ixlaro:(textures/\\S+\\.png)").matcher(all);
        while (texture.find()) {
            // Every texture the renderers named must exist as a resource under the mod's assets.
            assertNotNull(getClass().getResource("/assets/ixlaro/" + texture.group(1)), texture.group());
        }
    }

    @Test
    void theMageGlowsOnlyOnceItCasts() {
        String glow = "eyes ixlaro:textures/entity/ogre_mage_glow.png";
        summon("ogre_mage", 8.5, 0.5);
        assertFalse(play("render").contains(glow));
        String log = "";
        // At most 300 ticks, stopping at the first frame whose render shows the glow.
        for (int tick = 0; tick < 300 && !log.contains(glow); tick++) {
            log = play("tick 1", "render");
        }
        // The glow must appear in the same render as the CAST overlay.
        assertTrue(log.matches("(?s).*" + glow + ".*Overlay: CAST.*"), log);
    }

    @Test
    void theBudgetsCapLiveDropletsAndFliesAndScaleStainsWithTheParticleSetting() {
        String all = pigs(30, "bleeding 60", "tick 20");
        // 30 bleeding pigs, but no more than 24 droplets and 24 stains are logged.
        assertEquals(24, count(all, "particle ixlaro:blood_droplet at "));
        assertEquals(24, count(all, "particle ixlaro:blood_stain at "));
        // Gone stains free their places; at the lowest setting 12 may lie at once (1 a mob).
        play("kill @e[type=minecraft:pig]", "tick 200");
        client.options.particles().set(ParticleStatus.MINIMAL);
        String minimal = pigs(30, "bleeding 60", "tick 20");
        assertEquals(24, count(minimal, "particle ixlaro:blood_droplet at "));
        assertEquals(12, count(minimal, "particle ixlaro:blood_stain at "));
        play("kill @e[type=minecraft:pig]", "tick 100");
        // 40 bogrot pigs give only 32 flies.
        assertEquals(32, count(pigs(40, "bogrot 30", "tick 40"), "particle ixlaro:bogrot_fly at "));
    }

    @Test
    void aStainFadesOverItsLastSecondLivesHalfAsLongBelowAllAndGoesWithItsGround() {
        for (ParticleStatus status : List.of(ParticleStatus.ALL, ParticleStatus.DECREASED)) {
            client.options.particles().set(status);
            Particle stain = stain();
            List<Float> alphas = new ArrayList<>();
            // Records the alpha of every corner the stain draws.
            VertexConsumer drawn = new VertexConsumer() {
                @Override
                public VertexConsumer setColor(float r, float g, float b, float alpha) {
                    alphas.add(alpha);
                    return this;
                }
            };
            // Ticks before each render and stops once the stain is dead, so only frames of a live
            // stain are counted.
            for (stain.tick(); stain.isAlive(); stain.tick()) {
                stain.render(drawn, client.gameRenderer.getMainCamera(), 0.0F);
            }
            // Four corners a frame: 120-180 ticks at ALL, half that below; the last 20 fade to nothing.
            int most = status == ParticleStatus.ALL ? 720 : 360;
            assertTrue(alphas.size() >= most * 2 / 3 && alphas.size() <= most, status + " " + alphas.size());
            // The last 20 ticks times four corners give 80 alphas below full.
            assertEquals(80, alphas.stream().filter(a -> a < 1.0F).count(), alphas.toString());
            assertEquals(0.0F, alphas.get(alphas.size() - 1));
        }
        Particle stain = stain();
        // Removing the grass under the stain should end it within ten ticks.
        play("setblock 0 64 10 minecraft:air");
        for (int i = 0; i < 10; i++) {
            stain.tick();
        }
        assertFalse(stain.isAlive());
    }
}
