/*
 * Weapon and tool behaviour is driven through the shared session's text commands and then checked
 * by reading effects, block states, durability and health back from the world. Most tests use the
 * inherited player and level. The two glancing-blow tests instead call bruteIn, which starts a
 * second Game from a temporary config and stores it and its player in the game and dev fields, so
 * those fields hold nothing until bruteIn has run. Both games write into the same out list, which
 * the helpers scan for entity ids and for messages.
 */
package com.ixlaro.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModItems;
import com.ixlaro.ModMobEffects;

import example.Game;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Bog iron sword and hoe, glancing blows, bone club, hunter's spear, skinning knife. */
class WeaponJobsTest extends GameSession {

    /**
     * Checks y 64, the layer whose top faces the hoe test clicks with useon.
     */
    private boolean farmland(int x, int z) {
        return level.getBlockState(new BlockPos(x, 64, z)).is(Blocks.FARMLAND);
    }

    @Test
    void bogIronSwordPoisonsAndSpendsItsCooldownOnlyOnAPoison() {
        LivingEntity resistant = summon("minecraft:pig", 1.5, -1.5);
        LivingEntity first = summon("minecraft:pig", -0.5, -1.5);
        LivingEntity early = summon("minecraft:pig", 0.5, -1.5);
        LivingEntity later = summon("minecraft:pig", 0.5, 2.5);
        // The resistant pig is struck before the first pig; the first pig is still poisoned, so
        // the blocked poison did not start the sword's cooldown.
        play("effect give " + resistant.getId() + " ixlaro:poison_resistance 30", "give @s ixlaro:bog_iron_sword",
                "attack " + resistant.getId(), "attack " + first.getId());
        assertFalse(resistant.hasEffect(MobEffects.POISON));
        assertEquals(80, first.getEffect(MobEffects.POISON).getDuration());
        // At 119 ticks after the poisoning the cooldown still holds; one tick more, at 120, the
        // next hit poisons again.
        play("tick 119", "attack " + early.getId(), "tick 1", "attack " + later.getId());
        assertFalse(early.hasEffect(MobEffects.POISON));
        assertTrue(later.hasEffect(MobEffects.POISON));
    }

    @Test
    void bogIronHoeTillsASecondTileBesideTheClickedOne() {
        // Dev faces south: clockwise is west.
        play("give @s ixlaro:bog_iron_hoe", "useon 0 64 2");
        // Two tiles tilled wear the hoe by two, one per tile.
        assertTrue(farmland(0, 2) && farmland(-1, 2));
        assertEquals(2, player.getMainHandItem().getDamageValue());
        // Within the 20-tick cooldown the hoe tills only what it touches.
        play("useon 2 64 -2");
        assertTrue(farmland(2, -2) && !farmland(1, -2) && !farmland(3, -2));
        // A blocked clockwise side gives the other side; a side face never gives a second tile.
        play("tick 20", "setblock -3 65 -3 minecraft:stone", "useon -2 64 -3", "useon 2 64 -5 north");
        // At -2,64,-3 the clockwise (west) tile -3 has stone on it, so the east tile -1 is tilled
        // instead; the click on the north face of 2,64,-5 tills that tile alone.
        assertTrue(farmland(-1, -3) && !farmland(-3, -3) && farmland(2, -5) && !farmland(1, -5) && !farmland(3, -5));
    }

    /**
     * Set by bruteIn and used only by the config-driven tests; the inherited player belongs to the
     * other game.
     */
    private Game game;
    private ServerPlayer dev;

    /** A second game that reads these config lines, with a brute in it. */
    private LivingEntity bruteIn(String... config) throws Exception {
        // Each call gets a fresh directory, so the config lines of one test never reach another.
        Path dir = Files.createTempDirectory("ixlaro-config");
        Files.write(dir.resolve("ixlaro-common.toml"), List.of(config));
        // out::add sends this game's messages into the same list the session's helpers read.
        game = new Game(out::add, dir);
        dev = game.player();
        game.run("summon ixlaro:ogre_brute 0.5 65 -2");
        // The summon's last message carries the new entity as #id; the greedy pattern keeps the
        // digits after the last '#', and a message without them leaves the text whole, so parseInt
        // throws.
        return (LivingEntity) dev.level().getEntity(Integer.parseInt(out.get(out.size() - 1).replaceAll(".*#(\\d+).*", "$1")));
    }

    @Test
    void glancingBlowsCancelHitsOnTheChestplateWearerAndOnBigOgres() throws Exception {
        // Both glance chances are 1: the wearer's chestplate always glances, and so does the brute
        // when struck.
        LivingEntity brute = bruteIn("glancingBlowChance = 1", "ogreGlancingBlowChance = 1", "glancingBlowCooldownSeconds = 5", "giveCompendiumOnJoin = false");
        game.run("give @s ixlaro:bogsteel_chestplate");
        game.run("use");
        game.run("attack " + brute.getId());
        assertEquals(brute.getMaxHealth(), brute.getHealth());
        // The wearer's glance wears the chestplate by one and holds the next for 5 s.
        game.run("kill " + brute.getId());
        var blow = dev.damageSources().mobAttack(brute);
        // false from hurt means the blow glanced and did no damage.
        assertFalse(dev.hurt(blow, 6.0F));
        assertEquals(1, dev.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        // 5 s is 100 ticks: after 99 the hold still lasts and the blow lands; after 100 the next
        // blow glances again.
        game.run("tick 99");
        assertTrue(dev.hurt(blow, 6.0F));
        game.run("tick 1");
        assertFalse(dev.hurt(blow, 8.0F));
    }

    @Test
    void chestplateChanceWinsOnAnOgreAndUnsourcedOrArmorBypassingHitsLand() throws Exception {
        LivingEntity brute = bruteIn("glancingBlowChance = 1", "ogreGlancingBlowChance = 0", "glancingBlowCooldownSeconds = 1");
        var blow = dev.damageSources().playerAttack(dev);
        // With the ogre chance at 0 a bare brute takes the hit.
        assertTrue(brute.hurt(blow, 2.0F));
        brute.setItemSlot(EquipmentSlot.CHEST, new ItemStack(ModItems.BOGSTEEL_CHESTPLATE.get()));
        // Once the brute wears the chestplate, the chestplate's chance of 1 wins over the ogre
        // chance of 0.
        assertFalse(brute.hurt(blow, 4.0F));
        assertEquals(1, brute.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
        // A mob's cooldown (1 s here) is kept in its own data; Dev steps out of reach meanwhile.
        assertTrue(brute.hurt(blow, 6.0F));
        // 20 ticks is the 1 s cooldown; the teleport keeps the brute from hitting Dev while the
        // time passes.
        game.run("tp @s 0.5 65 40");
        game.run("tick 20");
        assertFalse(brute.hurt(blow, 8.0F));
        dev.setItemSlot(EquipmentSlot.CHEST, brute.getItemBySlot(EquipmentSlot.CHEST).copy());
        // A fall has no attacker, so no glance is tried.
        assertTrue(dev.hurt(dev.damageSources().fall(), 1.0F));
        // Indirect magic bypasses armor, so the chestplate does not glance it.
        assertTrue(dev.hurt(dev.damageSources().indirectMagic(brute, brute), 2.0F));
        // A mob's blow with no cooldown running on Dev glances off the copied chestplate.
        assertFalse(dev.hurt(dev.damageSources().mobAttack(brute), 3.0F));
    }

    @Test
    void boneClubCritDazesOncePerCooldownAndFullChargePiercesArmor() {
        LivingEntity first = summon("minecraft:zombie", 0.5, -2.0);
        LivingEntity second = summon("minecraft:zombie", 1.5, -2.0);
        play("give @s ixlaro:bone_club", "tick 20", "jump", "tick 8", "attack " + first.getId());
        // The 20 ticks charge the club fully and the 8 ticks after the jump let the hit land while
        // falling, which makes it a crit.
        assertEquals(120, first.getEffect(ModMobEffects.DAZED).getDuration());
        // Full charge ignores a fifth of the armor: the 11.25 crit meets 1.6 of 2.
        float armor = first.getArmorValue();
        var blow = player.damageSources().playerAttack(player);
        assertEquals(20.0F - CombatRules.getDamageAfterAbsorb(first, 11.25F, blow, armor * 0.8F, 0.0F),
                first.getHealth(), 1.0E-3F);

        // The next crit within 200 ticks does not daze; a half-charged hit meets the full armor.
        play("tick 20", "jump", "tick 8", "attack " + second.getId());
        assertNull(second.getEffect(ModMobEffects.DAZED));
        float before = second.getHealth();
        play("tick 10", "attack " + second.getId());
        // Ten ticks after the last swing the charge is (10 + 0.5) / 20 = 0.525, and the 7.5 base
        // is scaled by 0.2 + 0.525² × 0.8.
        float raw = 7.5F * (0.2F + 0.525F * 0.525F * 0.8F);
        assertEquals(CombatRules.getDamageAfterAbsorb(second, raw, blow, armor, 0.0F), before - second.getHealth(), 1.0E-3F);
        // This crit falls about 206 ticks after the first daze but only about 178 after the
        // undazing crit, so it dazes: the cooldown counts from the last daze, not from the last
        // crit.
        play("tick 160", "jump", "tick 8", "attack " + second.getId());
        assertTrue(second.hasEffect(ModMobEffects.DAZED));
    }

    @Test
    void hunterSpearBleedsByBarbedLevelAndHeavyThrowHitsHarder() {
        play("give @s ixlaro:hunters_spear", "give @s ixlaro:hunters_spear", "give @s ixlaro:hunters_spear");
        var tiers = List.of(ModMobEffects.LESSER_BLEEDING, ModMobEffects.BLEEDING, ModMobEffects.GREATER_BLEEDING);
        for (int barbed = 0; barbed < 3; barbed++) {
            LivingEntity zombie = summon("minecraft:zombie", barbed - 0.5, -2.0);
            // Slot n holds the spear enchanted with barbed level n; at level 0 it stays
            // unenchanted.
            play("hold " + barbed, barbed > 0 ? "enchant @s ixlaro:barbed " + barbed : "", "attack " + zombie.getId());
            assertTrue(zombie.hasEffect(tiers.get(barbed)), out.toString());
        }

        // Thrown, the spear's own enchantments count.
        LivingEntity target = summon("minecraft:zombie", 0.5, 4.0);
        // Slot 2, holding the barbed 2 spear, is still held; use 20 holds the throw for 20 ticks
        // before release.
        play("enchant @s ixlaro:heavy_throw 2", "use 20");
        var spear = level.getEntitiesOfClass(ThrownTrident.class, player.getBoundingBox().inflate(8.0)).get(0);
        assertEquals(12.0, spear.getBaseDamage(), 1.0E-6);
        assertEquals(2.5 * 0.8, spear.getDeltaMovement().length(), 0.25);
        play("tick 5");
        // The greater bleeding shows the thrown spear kept the barbed 2 of the stack it was thrown
        // from.
        assertTrue(target.getZ() > 5.0 && target.hasEffect(ModMobEffects.GREATER_BLEEDING), out.toString());
    }

    @Test
    void hunterSpearHitsAndWearsAsATrident() {
        LivingEntity zombie = summon("minecraft:zombie", 0.5, -2.0);
        // 9 less the zombie's 2 armor; each hit wears it by one, each block broken by two.
        assertTrue(play("give @s ixlaro:hunters_spear", "tick 20", "attack " + zombie.getId())
                .contains(zombie.label() + " took 8.86 damage"), out.toString());
        // After one hit (1) and one broken block (2) the spear has taken 3 of 250.
        play("mine 3 64 3");
        assertEquals("Dev holds 1 Hunter's Spear (durability 247/250)", play("hold 0"));
        play("use 20");
        var spear = level.getEntitiesOfClass(ThrownTrident.class, player.getBoundingBox().inflate(8.0)).get(0);
        // Throwing wears one more, so the thrown copy carries 4.
        assertEquals(4, spear.getWeaponItem().getDamageValue());
    }

    @Test
    void skinningKnifeCutsAndItsKillsDropFreshMeat() {
        LivingEntity boar = summon("mudsnout_boar", 0.5, -1.5);
        // A second cut within 80 ticks of the first does nothing.
        play("give @s ixlaro:skinning_knife", "attack " + boar.getId(), "tick 10", "attack " + boar.getId());
        // Amplifier 1 is Slowness II.
        assertEquals(1, boar.getEffect(MobEffects.MOVEMENT_SLOWDOWN).getAmplifier());
        assertTrue(boar.hasEffect(ModMobEffects.BLEEDING));
        assertEquals(50, boar.getEffect(ModMobEffects.HAMSTRUNG).getDuration());

        LivingEntity toad = summon("bog_toad", 0.5, -1.5);
        // The boar is killed first so it drops nothing near the toad; strength 20 makes the knife
        // kill the toad in one hit.
        play("kill " + boar.getId(), "effect give @s minecraft:strength 60 20", "tick 20", "attack " + toad.getId());
        var drops = level.getEntitiesOfClass(ItemEntity.class, toad.getBoundingBox().inflate(1.0));
        for (ItemEntity drop : drops) {
            ItemStack stack = drop.getItem();
            boolean leg = stack.is(ModItems.RAW_TOAD_LEG.get());
            // Only the toad legs come out fresh; every other drop stays plain.
            assertEquals(leg, FreshFood.isFresh(stack), stack.toString());
            assertTrue(!leg || stack.get(DataComponents.FOOD).nutrition() == 4);
        }
        assertTrue(drops.stream().anyMatch(drop -> drop.getItem().is(ModItems.RAW_TOAD_LEG.get())));

        // A kill with another blade leaves the meat as it was.
        LivingEntity other = summon("bog_toad", 0.5, 2.5);
        // The sword is given into slot 1, so hold 1 swaps the knife out before the kill.
        play("give @s ixlaro:bog_iron_sword", "hold 1", "tick 20", "attack " + other.getId());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, other.getBoundingBox().inflate(1.0)).stream()
                .noneMatch(drop -> FreshFood.isFresh(drop.getItem())));
    }
}
