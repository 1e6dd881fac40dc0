/*
 * Plays the tamed Mudsnout Boar through commands run by the player Dev: taming by repeated
 * feeding, healing, breeding and growing up, saddling through the interaction and the saddle menu,
 * sitting, riding, and which players the boar answers to. Helpers summon a boar and read its id
 * from the output, feed it up to twenty times until it is tamed, read the held stack size, and
 * write the boar to a fresh tag to inspect its saved fields. The tests use the session's output
 * lines to check messages, action bars and menu text.
 */
package com.ixlaro.entity;

import com.ixlaro.GameSession;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** The tamed boar's jobs (taming, feeding, breeding, saddle, sit, riding), played through the example. */
class BoarJobsTest extends GameSession {

    private MudsnoutBoar boar(int x, int z) {
        play("summon ixlaro:mudsnout_boar " + x + " 65 " + z, "tick 1");
        // Takes the digits after the '#' in the first output line as the new boar's entity id.
        return (MudsnoutBoar) player.level().getEntity(Integer.parseInt(out.get(0).replaceAll(".*#(\\d+).*", "$1")));
    }

    /** Feeds the held food until the boar is tamed; returns the number of feedings. */
    private int tame(MudsnoutBoar boar) {
        int feedings = 0;
        // The cap of 20 feedings stops the loop if the boar never tames.
        while (!boar.isTamed() && feedings < 20) {
            play("interact " + boar.getId());
            feedings++;
        }
        return feedings;
    }

    private int held() {
        return player.getMainHandItem().getCount();
    }

    private CompoundTag saved(MudsnoutBoar boar) {
        // Reads saved fields such as Trust and TrustedPlayer, which have no getters here.
        return boar.saveWithoutId(new CompoundTag());
    }

    @Test
    void rawToadLegsTameTheBoarAndThenHealItButAreKeptAtFullHealth() {
        MudsnoutBoar boar = boar(2, 2);
        play("give @s ixlaro:raw_toad_leg 64");
        int feedings = tame(boar);
        // Taming takes between 6 and 15 feedings.
        assertTrue(feedings >= 6 && feedings <= 15, "tamed after " + feedings);
        assertTrue(boar.isOwner(player));
        assertTrue(out.contains("Dev has made the advancement [Swine Friend]"), out.toString());
        // Each feeding used exactly one leg.
        assertEquals(64 - feedings, held());

        // The harmless mistake: a raw leg to a tamed boar at full health is refused and kept.
        assertTrue(play("interact " + boar.getId()).endsWith("CONSUME"));
        assertEquals(64 - feedings, held());
        boar.setHealth(boar.getMaxHealth() - 10.0F);
        play("interact " + boar.getId());
        // From ten below its maximum, one leg heals four, leaving it six below.
        assertEquals(boar.getMaxHealth() - 6.0F, boar.getHealth(), 1.0E-4F);
        assertEquals(63 - feedings, held());
    }

    @Test
    void twoBoarsInLoveBreedATamedBabyThatGrowsUp() {
        MudsnoutBoar mother = boar(2, 2);
        MudsnoutBoar father = boar(2, -3);
        play("give @s ixlaro:acorn 64");
        tame(mother);
        tame(father);
        int before = held();
        // One acorn each puts both tamed boars in love.
        play("interact " + mother.getId(), "interact " + father.getId());
        assertTrue(mother.isInLove() && father.isInLove());
        assertEquals(before - 2, held());
        // Already in love: refused and kept.
        play("interact " + mother.getId());
        assertEquals(before - 2, held());

        play("tick 200");
        List<MudsnoutBoar> babies = player.level().getEntitiesOfClass(MudsnoutBoar.class, player.getBoundingBox().inflate(32.0), MudsnoutBoar::isBaby);
        assertEquals(1, babies.size(), out.toString());
        MudsnoutBoar baby = babies.get(0);
        assertTrue(baby.isTamed() && baby.isOwner(player));
        // A baby's maximum health is 14 times its health trait, and an adult's is 48 times it, as
        // checked further down.
        assertEquals(14.0F * baby.getHealthTrait(), baby.getMaxHealth(), 1.0E-3F);
        assertFalse(mother.isInLove() || father.isInLove());
        // The parents' breeding cooldown keeps the next acorn in hand.
        play("interact " + mother.getId());
        assertEquals(before - 2, held());

        // Every feeding adds a tenth of the growing-up time.
        for (int i = 0; i < 10; i++) {
            play("interact " + baby.getId());
        }
        // One tick lets the growth added by the ten feedings take effect.
        play("tick 1");
        assertFalse(baby.isBaby());
        assertEquals(48.0F * baby.getHealthTrait(), baby.getMaxHealth(), 1.0E-3F);
    }

    @Test
    void saddledBoarOpensItsMenuSitsAndIsRidden() {
        MudsnoutBoar boar = boar(2, 2);
        // The acorns fill hotbar slot 0 and the saddle fills slot 1, which the "hold" numbers
        // below rely on.
        play("give @s ixlaro:acorn 64", "give @s minecraft:saddle", "hold 0");
        tame(boar);
        play("hold 1", "interact " + boar.getId());
        assertTrue(boar.isSaddled());
        assertTrue(player.getMainHandItem().isEmpty());

        // Sneaking while holding acorns opens the boar's menu, which lists the saddle.
        assertTrue(play("sneak on", "hold 0", "interact " + boar.getId(), "screen").contains("Saddle x1"), out.toString());
        // Slot 2 is empty, and an empty-handed sneak click makes the boar sit; the same click
        // again stands it up.
        play("hold 2", "interact " + boar.getId(), "tick 30");
        assertTrue(play("look").contains("SIT (loop)"), out.toString());
        play("interact " + boar.getId(), "tick 30");
        assertFalse(boar.isPoseLocked());

        // Without sneaking, an empty-handed click mounts the saddled boar.
        play("sneak off", "interact " + boar.getId());
        assertEquals(boar, player.getVehicle());
        assertTrue(out.stream().anyMatch(line -> line.startsWith("Dev sees on the action bar: Speed: ")), out.toString());
        double z = boar.getZ();
        play("walk 1", "tick 60");
        // Walking forward for 60 ticks must carry the boar more than four blocks along z.
        assertTrue(boar.getZ() - z > 4.0, "moved " + (boar.getZ() - z));
        // Sneaking while riding dismounts Dev.
        play("walk 0", "sneak on", "tick 1");
        assertFalse(player.isPassenger());

        // The killed boar drops its saddle as an item.
        assertTrue(play("kill " + boar.getId(), "tick 1", "look").contains(" Saddle at "), out.toString());
    }

    @Test
    void theSaddleMenuMovesTheSaddleByClickAndShiftClickRefusesOtherItemsAndClosesOutOfReach() {
        MudsnoutBoar boar = boar(2, 2);
        play("give @s ixlaro:acorn 64", "hold 0");
        tame(boar);
        int acorns = held();
        // The saddle goes to hotbar slot 1, because the acorns hold slot 0.
        play("give @s minecraft:saddle", "sneak on", "interact " + boar.getId());
        // Slot 29 is hotbar slot 1: picked up, put down on the saddle slot.
        assertTrue(play("slot 29", "slot 0").endsWith("slot 0: it holds 1 Saddle, Dev carries nothing"), out.toString());
        assertTrue(boar.isSaddled());
        assertTrue(play("render").contains("mudsnout_boar_saddled.png"), out.toString());
        // Shift-clicked out to the last hotbar slot, and back in.
        play("slot 0 shift");
        assertFalse(boar.isSaddled());
        assertTrue(player.getInventory().getItem(8).is(Items.SADDLE));
        assertTrue(play("screen", "render").contains("Saddle x1 @277,179") && out.toString().contains("mudsnout_boar.png"), out.toString());
        play("slot 36 shift");
        assertTrue(boar.isSaddled());
        // The acorns are refused by a shift-click and by a click, and go back to the inventory when the menu closes.
        String refused = play("slot 28 shift", "slot 28", "slot 0");
        assertTrue(refused.contains("slot 28: it holds " + acorns + " Acorn, Dev carries nothing")
                && refused.endsWith("slot 0: it holds 1 Saddle, Dev carries " + acorns + " Acorn"), refused);
        // Closing the menu returns the carried acorns to the inventory.
        assertTrue(play("close", "screen").contains("No screen is open"), out.toString());
        assertEquals(acorns, held());
        play("interact " + boar.getId());
        // A teleport of about 18 blocks takes Dev out of reach, which closes the menu.
        assertTrue(play("tp @s 20 65 20", "tick 1").contains("Dev's menu closes"), out.toString());
        assertTrue(play("slot 0").contains("No menu is open"));
    }

    @Test
    void onlyTheOwnerAndTheCurrentFeederCount() {
        ServerPlayer alex = new ServerPlayer(game.server(), player.serverLevel(), "Alex", 0);
        alex.setPos(1.5, 65.0, 1.5);
        player.level().addFreshEntity(alex);
        MudsnoutBoar boar = boar(2, 2);
        play("give @s ixlaro:raw_toad_leg 64");
        alex.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.RAW_TOAD_LEG.get(), 64));
        // Alex's five feedings are counted while no one else has fed the boar.
        for (int i = 0; i < 5; i++) {
            boar.mobInteract(alex, InteractionHand.MAIN_HAND);
        }
        assertEquals(5, saved(boar).getInt("Trust"));
        // Another feeder starts over; hitting the feeder wipes the trust.
        play("interact " + boar.getId());
        // Dev's first feeding resets the count to one and makes Dev the trusted player.
        assertEquals(1, saved(boar).getInt("Trust"));
        assertEquals(player.getUUID(), saved(boar).getUUID("TrustedPlayer"));
        play("attack " + boar.getId());
        assertEquals(0, saved(boar).getInt("Trust"));

        tame(boar);
        // Dev holds the saddle in slot 1 and saddles the now tamed boar.
        play("give @s minecraft:saddle", "hold 1", "interact " + boar.getId(), "tick 25");
        // A stranger's food, sneak and click do nothing to someone else's boar.
        assertEquals(InteractionResult.PASS, boar.mobInteract(alex, InteractionHand.MAIN_HAND));
        // Fifty-nine is 64 minus Alex's five earlier feedings, so the refused food was kept.
        assertEquals(59, alex.getMainHandItem().getCount());
        alex.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        alex.setShiftKeyDown(true);
        assertEquals(InteractionResult.PASS, boar.mobInteract(alex, InteractionHand.MAIN_HAND));
        alex.setShiftKeyDown(false);
        assertEquals(InteractionResult.PASS, boar.mobInteract(alex, InteractionHand.MAIN_HAND));
        assertFalse(alex.isPassenger());
        assertFalse(boar.isPoseLocked());

        // A ridden boar does not sit.
        play("hold 2", "interact " + boar.getId());
        assertTrue(player.isPassenger());
        boar.toggleSit();
        assertFalse(boar.isPoseLocked());
    }

    @Test
    void aSavedBoarComesBackWithOwnerSaddleSitAndTraits() {
        MudsnoutBoar boar = boar(2, 2);
        play("give @s ixlaro:acorn 64");
        tame(boar);
        // Slot 1 is empty at this point, so the sneak click makes the boar sit before it is saved.
        play("sneak on", "hold 1", "interact " + boar.getId(), "sneak off");
        CompoundTag tag = saved(boar);
        // Writes fields into the saved tag by hand so that loading reads a saddle flag and the set
        // trait values.
        tag.putBoolean("Saddled", true);
        tag.putFloat("SpeedTrait", 1.5F);
        tag.putFloat("HealthTrait", 0.9F);
        MudsnoutBoar loaded = boar(3, 3);
        // Loads the tag into a second boar, which takes on the first one's owner and state.
        loaded.load(tag);
        assertTrue(loaded.isOwner(player) && loaded.isTamed());
        // The old Saddled flag becomes a saddle in the slot; a sitting boar loads sitting.
        assertTrue(loaded.isSaddled());
        assertTrue(loaded.getSaddleSlot().getItem(0).is(Items.SADDLE));
        assertTrue(loaded.isPoseLocked());
        play("tick 25", "interact " + loaded.getId());
        // With traits 1.5 and 0.9, the action bar names the speed Blazing and the health Frail.
        assertTrue(out.contains("Dev sees on the action bar: Speed: Blazing, Health: Frail"), out.toString());
    }
}
