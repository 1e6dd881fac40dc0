package com.ixlaro.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlaro.ContentDisplayOrder;
import com.ixlaro.GameSession;
import com.ixlaro.IxlaRo;
import com.ixlaro.ModMobEffects;

import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import vazkii.patchouli.client.book.page.PageEntity;

/** Jobs 51 and 52: the optional mods. "Present" runs the example in a child JVM (-Dmods is read once per JVM). */
class OptionalModsJobsTest extends GameSession {
    private static final String MAGE = "attribute @e[type=ixlaro:ogre_mage] ";
    /** Two swamp forts of the seed-0 world (chunks [2, 20] and [41, 15]) and outpost chunks [5, 18], [4, 24], [41, 27] near them. */
    private static final List<String> OUTPOSTS = List.of("fillbiome 40 64 328 40 64 328 minecraft:swamp",
            "fillbiome 664 64 248 664 64 248 minecraft:swamp", "place structure ixlaro:outpost 80 288",
            "place structure ixlaro:outpost 64 384", "place structure ixlaro:outpost 656 432");
    private static String present;

    /**
     * The example with jei, irons_spellbooks, spell_power and wildscapes present; Wildscapes' structure sets come as
     * its data would: swamp villages every 37 chunks (one at [37, 37], 10 chunks from [41, 27]) and witch camps
     * every 27 (one at [0, 27], 9 chunks from [5, 18] and 4 from [4, 24]).
     */
    private static synchronized String present() throws Exception {
        if (present == null) {
            Path data = Files.createTempDirectory("wildscapes");
            Path sets = Files.createDirectories(data.resolve("data/wildscapes/worldgen/structure_set"));
            Files.writeString(sets.resolve("swamp_village.json"), set(37));
            Files.writeString(sets.resolve("witch_camp.json"), set(27));
            String cp = System.getProperty("java.class.path") + File.pathSeparator + data;
            if (OptionalModsJobsTest.class.getClassLoader() instanceof URLClassLoader loader) { // a launcher's -cp
                for (URL url : loader.getURLs()) {
                    cp = Path.of(url.toURI()) + File.pathSeparator + cp;
                }
            }
            Process java = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", cp,
                    "-Dmods=jei,irons_spellbooks,spell_power,wildscapes", "example.Main").redirectErrorStream(true).start();
            java.getOutputStream().write(String.join("\n", List.of("summon ixlaro:ogre_mage 3 65 3",
                    MAGE + "irons_spellbooks:nature_magic_resist base get", MAGE + "irons_spellbooks:fire_magic_resist base get",
                    MAGE + "irons_spellbooks:spell_resist base get", MAGE + "spell_power:resistance.generic base get",
                    String.join("\n", OUTPOSTS), "")).getBytes(StandardCharsets.UTF_8));
            java.getOutputStream().close();
            present = new String(java.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(java.waitFor(60, TimeUnit.SECONDS) && java.exitValue() == 0, present);
        }
        return present;
    }

    private static String set(int spacing) {
        return "{\"structures\": [], \"placement\": {\"type\": \"minecraft:random_spread\", \"salt\": 0, \"spacing\": "
                + spacing + ", \"separation\": " + (spacing - 1) + "}}";
    }

    @Test
    void jeiListsEveryEffectWithItsDescriptionAndTheItemsInDisplayOrder() throws Exception {
        assertFalse(String.join("\n", out).contains("JEI"), "no JEI runtime without jei");
        String shown = present();
        assertTrue(shown.contains("JEI plugin ixlaro:jei_plugin (com.ixlaro.compat.jei.IxlaRoJeiPlugin)"), shown);
        int effects = ModMobEffects.MOB_EFFECTS.getEntries().size();
        assertTrue(shown.contains("JEI ingredient type EffectIngredient: " + effects + " ingredients"), shown);
        // Each effect: its uid, then its name and the description from the lang file (no bare key).
        assertEquals(effects, shown.lines().filter(line -> line.matches("  ixlaro:\\w+: [^-]+ - .+")).count(), shown);
        assertTrue(shown.contains("  ixlaro:bog_sight: Bog Sight - Enemies within 20 blocks glow"), shown);
        assertFalse(shown.contains(".description"), shown);
        // The items: the creative destroyer left out, the artifacts just before the banners.
        assertTrue(shown.contains("JEI extra item stacks (" + ContentDisplayOrder.jeiItems().size() + "): ixlaro:bog_iron_ore,"), shown);
        assertTrue(shown.contains("ixlaro:padded_earmuffs, ixlaro:ogre_brute_banner"), shown);
        assertFalse(shown.contains("creative_destroyer"), shown);
    }

    @Test
    void spellResistancesAndWildscapesSpacingOnlyWhenTheModsArePresent() throws Exception {
        // Absent: the attributes do not exist, the mage is as it is, and every outpost chunk near the forts is picked.
        String absent = play("summon ixlaro:ogre_mage 3 65 3", MAGE + "irons_spellbooks:nature_magic_resist base get",
                MAGE + "spell_power:resistance.generic base get");
        assertTrue(absent.contains("Summoned new Ogre Mage"), absent);
        assertTrue(absent.contains("Can't find element 'irons_spellbooks:nature_magic_resist'"), absent);
        assertTrue(absent.contains("Can't find element 'spell_power:resistance.generic'"), absent);
        String picks = play(OUTPOSTS.toArray(String[]::new));
        for (String chunk : List.of("[5, 18]", "[4, 24]", "[41, 27]")) {
            assertTrue(picks.contains("ixlaro:outpost picks chunk " + chunk), picks);
        }

        String shown = present();
        assertTrue(shown.contains("Nature Magic Resist for Ogre Mage is 1.4"), shown);
        assertTrue(shown.contains("Fire Magic Resist for Ogre Mage is 0.9"), shown);
        assertTrue(shown.contains("Spell Resist for Ogre Mage is 1.0"), shown); // not in the mage's profile
        assertTrue(shown.contains("Generic for Ogre Mage is 14.0"), shown);
        // A witch camp 9 chunks away leaves [5, 18] (camps keep 8), one 4 away refuses [4, 24]; a village 10 away refuses [41, 27].
        assertTrue(shown.contains("ixlaro:outpost picks chunk [5, 18]"), shown);
        assertTrue(shown.contains("ixlaro:outpost does not pick chunk [4, 24]"), shown);
        assertTrue(shown.contains("ixlaro:outpost does not pick chunk [41, 27]"), shown);
    }

    /** No mixin runtime here: the config that mods.toml names must name the mixin, whose handlers fit PageEntity.renderEntity. */
    @Test
    void patchouliMixinIsNamedByTheClientMixinConfigAndFitsItsTarget() throws Exception {
        assertTrue(new String(IxlaRo.class.getResourceAsStream("/META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8)
                .contains("[[mixins]]\nconfig=\"ixlaro.mixins.json\""));
        JsonObject config = JsonParser.parseReader(new InputStreamReader(IxlaRo.class.getResourceAsStream("/ixlaro.mixins.json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        Class<?> mixin = Class.forName(config.get("package").getAsString() + "." + config.getAsJsonArray("client").get(0).getAsString());
        Method target = Arrays.stream(PageEntity.class.getMethods()).filter(m -> m.getName().equals("renderEntity")).findFirst().orElseThrow();
        List<Method> handlers = Arrays.stream(mixin.getDeclaredMethods()).filter(m -> m.getName().startsWith("ixlaro$")).toList();
        assertEquals(2, handlers.size());
        for (Method handler : handlers) {
            List<Class<?>> params = List.of(handler.getParameterTypes());
            assertEquals(Modifier.isStatic(target.getModifiers()), Modifier.isStatic(handler.getModifiers()));
            assertEquals(List.of(target.getParameterTypes()), params.subList(0, params.size() - 1));
            assertEquals(CallbackInfo.class, params.get(params.size() - 1));
        }
    }
}
