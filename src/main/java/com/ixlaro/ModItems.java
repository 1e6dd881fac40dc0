package com.ixlaro;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items under the "ixlaro" namespace. Nothing is in the registry until ITEMS is registered on the
 * mod event bus.
 */
public final class ModItems {
	private ModItems() {
	}

	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ixlaro");

	// Bog toad parts. Venom and eye are brewing ingredients (ModPotions).
	public static final DeferredItem<Item> BOG_TOAD_VENOM = ITEMS.registerSimpleItem("bog_toad_venom");
	public static final DeferredItem<Item> TOAD_EYE = ITEMS.registerSimpleItem("toad_eye");

	/** Raw and cooked legs are foods, and taming foods for Mudsnout Boars (cooked counts double). */
	public static final DeferredItem<Item> RAW_TOAD_LEG = ITEMS.registerSimpleItem("raw_toad_leg",
		new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
	public static final DeferredItem<Item> COOKED_TOAD_LEG = ITEMS.registerSimpleItem("cooked_toad_leg",
		new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build()));

	/** The boars' favourite taming food, worth three raw legs. */
	public static final DeferredItem<Item> ACORN = ITEMS.registerSimpleItem("acorn");

	/** What a Bogjaw Trap turns back into when it is picked up. */
	public static final DeferredItem<Item> BOGJAW_TRAP = ITEMS.registerSimpleItem("bogjaw_trap");

	// Ogre weapons: the grunt's club and the guard's spear, held by the ogres that carry them.
	public static final DeferredItem<Item> BONE_CLUB = ITEMS.registerSimpleItem("bone_club");
	public static final DeferredItem<Item> HUNTERS_SPEAR = ITEMS.registerSimpleItem("hunters_spear");
	/** The knife the Ogre Trapper's renderer shows in its hand while the knife is out. */
	public static final DeferredItem<Item> TRAPPER_KNIFE = ITEMS.registerSimpleItem("trapper_knife");
}
