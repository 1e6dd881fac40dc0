package com.ixlaro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModItems;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreArcher;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** Ogre gear, the boar calling horn and the spawn eggs, played through the example. */
class OgreGearJobsTest extends GameSession {

    private boolean cooling() {
        return player.getCooldowns().isOnCooldown(ModItems.BOAR_CALLING_HORN.get());
    }

    private boolean log(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).is(Blocks.OAK_LOG);
    }

    /** A boar tamed with acorns from slot 1; the horn, given first, is in slot 0. */
    private MudsnoutBoar tamedBoar(int x, int z) {
        MudsnoutBoar boar = summon("mudsnout_boar", x, z);
        play("give @s ixlaro:acorn 64", "hold 1", "tick 1");
        for (int i = 0; i < 20 && !boar.isTamed(); i++) {
            play("interact " + boar.getId());
        }
        play("hold 0");
        return boar;
    }

    @Test
    void brutesHelmGivesFourMaxHealthOnTheHeadAndTheLoinclothKeepsItsBuffsUp() {
        play("give @s ixlaro:brutes_helm", "tick 1");
        assertEquals(20.0F, player.getMaxHealth());
        play("use", "tick 1");
        assertEquals(24.0F, player.getMaxHealth());
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        play("tick 1");
        assertEquals(20.0F, player.getMaxHealth());

        play("give @s ixlaro:ogre_loincloth", "use", "tick 200");
        assertTrue(player.hasEffect(MobEffects.DAMAGE_BOOST) && player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
        player.setItemSlot(EquipmentSlot.LEGS, ItemStack.EMPTY);
        play("tick 60");
        assertFalse(player.hasEffect(MobEffects.DAMAGE_BOOST) || player.hasEffect(MobEffects.DAMAGE_RESISTANCE));
    }

    @Test
    void theStomachInItsBeltSlotEatsWhenFullInOneTickAndHealsSlowly() {
        play("give @s ixlaro:raw_toad_leg 8", "give @s ixlaro:ogre_stomach", "hold 0");
        assertTrue(play("use").endsWith("FAIL")); // full, without the stomach
        assertTrue(play("hold 1", "curio ring").contains("can't put 1 Ogre Stomach in the ring slot"));
        play("curio belt", "hold 0");
        long before = level.getGameTime();
        assertTrue(play("use").contains("CONSUME"));
        assertEquals(7, player.getMainHandItem().getCount());
        assertEquals(before + 1, level.getGameTime());

        // Full and hurt: every 40 ticks it heals a sixth of the saturation, 1 at most; not without natural regeneration.
        player.setHealth(12.0F);
        play("tick 40", "gamerule naturalRegeneration false", "tick 80");
        assertEquals(13.0F, player.getHealth(), 1.0E-4F);
        // Hungry, a plain food takes one tick too; not full after it, no healing even with saturation left.
        play("gamerule naturalRegeneration true", "effect give @s minecraft:hunger 10 255", "tick 40", "effect clear @s");
        before = level.getGameTime();
        play("use");
        assertEquals(before + 1, level.getGameTime());
        assertTrue(player.getFoodData().getFoodLevel() < 20 && player.getFoodData().getSaturationLevel() > 0.0F);
        play("tick 80");
        assertEquals(13.0F, player.getHealth(), 1.0E-4F);

        // A food that gives absorption keeps its eating time (32 ticks).
        player.getMainHandItem().set(DataComponents.FOOD, new FoodProperties(4, 9.6F, true, 1.6F, Optional.empty(),
                List.of(new FoodProperties.PossibleEffect(new MobEffectInstance(MobEffects.ABSORPTION, 2400, 0), 1.0F))));
        before = level.getGameTime();
        play("use");
        assertEquals(before + 32, level.getGameTime());
        assertTrue(player.hasEffect(MobEffects.ABSORPTION));
    }

    @Test
    void timberFellsTheConnectedLogsButNotWhenSneakingUnenchantedOrOnceTheAxeBreaks() {
        play("give @s ixlaro:bog_iron_axe", "enchant @s ixlaro:timber", "tick 1",
                "fill 2 65 2 2 70 2 minecraft:oak_log", "setblock 3 71 3 minecraft:oak_log", "setblock 2 72 5 minecraft:oak_log");
        String seen = play("mine 2 65 2", "tick 1");
        // The column and its diagonal neighbour go; a log two blocks off stays. Each log wears the axe and drops itself.
        assertFalse(log(2, 65, 2) || log(2, 68, 2) || log(2, 70, 2) || log(3, 71, 3));
        assertTrue(log(2, 72, 5));
        assertEquals(7, player.getMainHandItem().getDamageValue());
        assertEquals(7, seen.split("Oak Log #", -1).length - 1, seen);

        play("fill 5 65 -5 5 67 -5 minecraft:oak_log", "sneak on", "mine 5 65 -5", "sneak off");
        assertTrue(log(5, 66, -5));
        // Three uses left: the logs above go first, the axe breaks on the third and the felling stops there.
        player.getMainHandItem().set(DataComponents.DAMAGE, player.getMainHandItem().getMaxDamage() - 3);
        play("fill 5 68 -5 5 72 -5 minecraft:oak_log", "mine 5 66 -5");
        assertTrue(player.getMainHandItem().isEmpty());
        assertFalse(log(5, 66, -5) || log(5, 67, -5) || log(5, 69, -5));
        assertTrue(log(5, 70, -5) && log(5, 72, -5));

        play("give @s ixlaro:bog_iron_axe", "fill 8 65 -8 8 67 -8 minecraft:oak_log", "mine 8 65 -8");
        assertTrue(log(8, 66, -8));
    }

    @Test
    void theHornCallsTheTamedBoarBesideThePlayerAndSaysWhenNoneAnswers() {
        play("give @s ixlaro:boar_calling_horn");
        assertTrue(play("use 1").contains("No tamed boar of yours answers the horn."));
        assertTrue(!cooling() && player.getMainHandItem().getDamageValue() == 0);

        // A boar with a rider stays where it is, and the call costs nothing.
        MudsnoutBoar boar = tamedBoar(12, 12);
        OgreArcher archer = summon("ogre_archer", 12, 12);
        play("ride " + archer.getId() + " mount " + boar.getId());
        assertTrue(play("use 1").contains("Your boar is being ridden and cannot come."));
        assertTrue(archer.getVehicle() == boar && boar.distanceTo(player) > 10.0F && !cooling());

        archer.discard();
        assertTrue(play("use 1").contains("Your boar comes running."));
        // The use is held one tick, in which the boar may already take a step from the spot.
        assertTrue(boar.distanceToSqr(2.5, 65.0, 0.5) < 0.09, boar.position().toString());
        assertTrue(cooling() && player.getMainHandItem().getDamageValue() == 1);
        assertEquals("Dev uses 1 Boar Calling Horn: PASS", play("use 1"));
    }

    @Test
    void aBoarInAnUnloadedChunkIsRecalledOnALaterTickAndAGoneOneIsGivenUp() {
        play("give @s ixlaro:boar_calling_horn");
        MudsnoutBoar boar = tamedBoar(2, 2);
        play("tp @s 300.5 65 300.5", "tick 5");
        // The call is queued (the use answers first); the boar comes once its chunk has loaded.
        String seen = play("use 1");
        assertTrue(seen.indexOf("Boar Calling Horn: SUCCESS") < seen.indexOf("Your boar comes running."), seen);
        assertTrue(boar.getX() == 302.5 && player.getMainHandItem().getDamageValue() == 1);

        play("tp @s 0.5 65 0.5", "tick 400");
        boar.discard();
        play("tp @s 300.5 65 300.5", "tick 5");
        // Remembered but gone: the search runs 200 ticks (the call's own tick is one), then gives up once.
        assertFalse(play("use 1", "tick 198").contains("answers"));
        assertTrue(play("tick 1").contains("No tamed boar of yours answers the horn."));
        assertFalse(play("tick 200").contains("answers"));
    }

    @Test
    void eachSpawnEggSpawnsItsMobOnTheClickedFace() {
        int x = -30;
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("ixlaro") && id.getPath().endsWith("_spawn_egg") && !id.getPath().startsWith("boar_jockey")) {
                x += 4;
                play("give @s " + id, "hold 0", "useon " + x + " 64 12");
                assertTrue(player.getMainHandItem().isEmpty(), id + " not used up");
                List<Mob> mobs = level.getEntitiesOfClass(Mob.class, new AABB(x, 65, 12, x + 1, 66, 13));
                assertEquals(1, mobs.size(), id.toString());
                assertEquals(id.toString().replace("_spawn_egg", ""), BuiltInRegistries.ENTITY_TYPE.getKey(mobs.get(0).getType()).toString());
            }
        }
        assertEquals(-30 + 13 * 4, x);
    }

    @Test
    void theJockeyEggPutsAnArcherOnTheBoarUnlessThereIsNoRoomAbove() {
        play("give @s ixlaro:boar_jockey_spawn_egg 2", "useon 3 64 3");
        List<MudsnoutBoar> boars = level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(3, 65, 3, 4, 66, 4));
        assertTrue(boars.size() == 1 && boars.get(0).getFirstPassenger() instanceof OgreArcher);
        assertEquals(1, player.getMainHandItem().getCount());

        play("setblock 3 67 -3 minecraft:stone", "useon 3 64 -3");
        boars = level.getEntitiesOfClass(MudsnoutBoar.class, new AABB(3, 65, -3, 4, 66, -2));
        assertTrue(boars.size() == 1 && !boars.get(0).isVehicle());
        assertEquals(1, level.getEntitiesOfClass(OgreArcher.class, new AABB(-10, 60, -10, 10, 80, 10)).size());
    }
}
