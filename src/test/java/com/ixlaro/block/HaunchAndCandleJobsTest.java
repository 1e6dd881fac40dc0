package com.ixlaro.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixlaro.GameSession;
import com.ixlaro.ModItems;
import com.ixlaro.block.entity.CandleHelmetBlockEntity;
import com.ixlaro.item.CandleHelmetItem;
import com.ixlaro.light.CandleLightSavedData;

import com.ixlaro.enchantment.ModEnchantments;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

/** The roasted haunch, the haunch platter and the candle helmet (block, worn light, orphan lights), played through the example. */
class HaunchAndCandleJobsTest extends GameSession {

    private String block(int x, int y, int z) {
        return play("block " + x + " " + y + " " + z).replaceAll(".*: ", "");
    }

    /** The light level placed at the spot, or -1 where there is no light block. */
    private int light(int x, int y, int z) {
        var state = level.getBlockState(new BlockPos(x, y, z));
        return state.is(Blocks.LIGHT) ? state.getValue(LightBlock.LEVEL) : -1;
    }

    private ItemStack drop() {
        return level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(16.0), e -> true).get(0).getItem();
    }

    @Test
    void eatingARoastedHaunchLeavesABone() {
        play("give @s ixlaro:roasted_mudsnout_haunch 2", "effect give @s minecraft:hunger 3 255", "tick 80", "use");
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(play("hold 1").endsWith("1 Mudsnout Bone"), out.toString());
        // The last haunch: the bone takes its place in hand.
        assertTrue(play("hold 0", "use", "hold 0").endsWith("Dev holds 1 Mudsnout Bone"), out.toString());

        // One with infinite materials gets no bone; a mob that eats one drops its bone.
        player.getAbilities().instabuild = true;
        ItemStack haunch = new ItemStack(ModItems.ROASTED_MUDSNOUT_HAUNCH.get(), 2);
        assertEquals(2, haunch.getItem().finishUsingItem(haunch, level, player).getCount());
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(16.0), e -> true).isEmpty());
        LivingEntity boar = summon("mudsnout_boar", 3.5, 3.5);
        haunch.getItem().finishUsingItem(haunch, level, boar);
        assertTrue(drop().is(ModItems.MUDSNOUT_BONE.get()));
    }

    @Test
    void theHaunchPlatterHandsOutFiveServingsThenNothing() {
        play("give @s ixlaro:haunch_platter", "useon 2 64 0", "hold 1");
        assertEquals("ixlaro:haunch_platter[servings=5]", block(2, 65, 0));
        for (int servings = 4; servings >= 0; servings--) {
            assertTrue(play("useon 2 65 0").endsWith("CONSUME"));
            assertEquals("ixlaro:haunch_platter[servings=" + servings + "]", block(2, 65, 0));
        }
        assertTrue(play("useon 2 65 0").endsWith("PASS"));
        assertTrue(play("hold 0").endsWith("5 Haunch Platter Serving"), out.toString());

        // With no room in the inventory the serving is dropped at the player's feet.
        play("setblock 3 65 0 ixlaro:haunch_platter", "give @s ixlaro:haunch_platter_serving 59", "give @s minecraft:stick 2240");
        assertTrue(play("useon 3 65 0").contains("Haunch Platter Serving #"), out.toString());
        assertEquals("ixlaro:haunch_platter[servings=4]", block(3, 65, 0));
    }

    @Test
    void theCandleHelmetIsSetDownLitSnuffedAndBrokenBackIntoItsItem() {
        play("give @s ixlaro:candle_helmet", "give @s ixlaro:candle_helmet", "hold 1", "useon 2 64 0");
        assertEquals("ixlaro:candle_helmet[facing=north]", block(2, 65, 0));
        var placed = (CandleHelmetBlockEntity) level.getBlockEntity(new BlockPos(2, 65, 0));
        // Flint and steel lights it once; then neither it nor another item snuffs it, an empty hand does.
        play("give @s minecraft:flint_and_steel", "give @s minecraft:stick", "hold 1", "useon 2 65 0", "useon 2 65 0", "hold 2", "useon 2 65 0");
        assertTrue(CandleHelmetItem.isLit(placed.getStack()));
        assertTrue(play("hold 3", "useon 2 65 0").contains("block.candle.extinguish"));
        assertFalse(CandleHelmetItem.isLit(placed.getStack()));
        assertTrue(play("useon 2 65 0").endsWith("PASS"));
        play("hold 1", "useon 2 65 0", "hold 3", "mine 2 65 0");
        assertEquals("minecraft:air", block(2, 65, 0));
        assertTrue(drop().is(ModItems.CANDLE_HELMET.get()) && CandleHelmetItem.isLit(drop()));

        // A taken spot does not set it down: it is worn instead.
        play("setblock 4 65 0 minecraft:stone", "hold 0", "useon 4 64 0");
        assertEquals("minecraft:stone", block(4, 65, 0));
        assertTrue(player.getItemBySlot(EquipmentSlot.HEAD).is(ModItems.CANDLE_HELMET.get()));
    }

    @Test
    void aWornLitHelmetsLightFollowsTheWearerAndGoesWithHim() {
        ItemStack helmet = new ItemStack(ModItems.CANDLE_HELMET.get());
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        play("tick 2");
        assertEquals(-1, light(0, 66, 0));
        CandleHelmetItem.setLit(helmet, true);
        play("tick 1");
        assertEquals(11, light(0, 66, 0));
        play("tp @s 2.5 65 0.5", "tick 1");
        assertEquals(-1, light(0, 66, 0));
        assertEquals(11, light(2, 66, 0));
        // A block at the head: the light goes above it. Brightwick brightens it, 3 levels at most.
        play("hold 0", "give @s ixlaro:candle_helmet", "enchant @s ixlaro:brightwick 3", "setblock 2 66 0 minecraft:stone");
        player.setItemSlot(EquipmentSlot.HEAD, player.getMainHandItem().copy());
        CandleHelmetItem.setLit(player.getItemBySlot(EquipmentSlot.HEAD), true);
        play("tick 1");
        assertEquals(14, light(2, 67, 0));
        helmet.enchant(level.registryAccess().lookup(Registries.ENCHANTMENT).flatMap(l -> l.get(ModEnchantments.BRIGHTWICK)).orElseThrow(), 5);
        assertEquals(14, CandleHelmetItem.lightLevel(helmet, level.registryAccess()));
        play("kill @s", "tick 1");
        assertEquals(-1, light(2, 67, 0));
        assertFalse(CandleLightSavedData.get(level).snapshot().containsKey(new BlockPos(2, 67, 0).asLong()));
    }

    @Test
    void orphanLightsAreClearedOnceTheirChunkIsLoaded() {
        // Walking off with the light: its chunk unloads before it is dropped, so it stays until the chunk loads again.
        ItemStack helmet = new ItemStack(ModItems.CANDLE_HELMET.get());
        CandleHelmetItem.setLit(helmet, true);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        play("tick 1", "tp @s 500.5 65 0.5", "tick 1");
        assertEquals(11, light(0, 66, 0));
        play("tp @s 0.5 65 20.5", "tick 1");
        assertEquals(-1, light(0, 66, 0));

        // Lights recorded by an earlier run are removed at the next start, only where still ours; a far one once loaded.
        player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        play("tick 1");
        CandleLightSavedData saved = CandleLightSavedData.get(level);
        BlockPos ours = new BlockPos(5, 70, 5), changed = new BlockPos(6, 70, 5), far = new BlockPos(900, 70, 0);
        for (BlockPos pos : new BlockPos[] {ours, changed, far}) {
            level.setBlock(pos, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 12), 3);
            saved.record(pos, pos == changed ? 11 : 12);
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(game.server()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(game.server()));
        play("tick 120");
        assertEquals(-1, light(5, 70, 5));
        assertEquals(12, light(6, 70, 5));
        assertEquals(12, light(900, 70, 0));
        play("tp @s 900.5 65 0.5", "tick 1");
        assertEquals(-1, light(900, 70, 0));
        // Only the light left at x 500, whose chunk has not loaded again, is still on record.
        assertEquals(java.util.Set.of(new BlockPos(500, 66, 0).asLong()), saved.snapshot().keySet());
    }
}
