/*
 * Declares the mod's items as deferred entries on three registers: items, armor materials and
 * creative tabs. Each constructor runs inside a supplier only when the matching registry event
 * fires. That is why cross-references such as repair ingredients, tab icons and tab contents are
 * suppliers that call get() later. Private helpers build the repeated shapes: food properties,
 * materials with a per-piece defense map, armor whose durability scales from a factor, spawn eggs
 * and single-stack artifacts. Field order still matters where a holder is passed as a plain
 * argument rather than read inside a lambda, as the armor() helper does with its material.
 */
package com.ixlaro;

import com.google.common.collect.ImmutableMultimap;
import com.ixlaro.item.BlackhideArmorItem;
import com.ixlaro.item.BoarCallingHornItem;
import com.ixlaro.item.BoarJockeySpawnEggItem;
import com.ixlaro.item.BoghideArmorItem;
import com.ixlaro.item.BogjawTrapItem;
import com.ixlaro.item.BogsteelChestplateItem;
import com.ixlaro.item.BruteGauntletsItem;
import com.ixlaro.item.CandleHelmetItem;
import com.ixlaro.item.CurioItem;
import com.ixlaro.item.GoldenOgreToothItem;
import com.ixlaro.item.KingsTributeBagItem;
import com.ixlaro.item.ModTier;
import com.ixlaro.item.OgreHelmetItem;
import com.ixlaro.item.OgreHookbladeItem;
import com.ixlaro.item.OgreLoinclothItem;
import com.ixlaro.item.OgrebloodTotemItem;
import com.ixlaro.item.RoastedMudsnoutHaunchItem;
import com.ixlaro.item.SkinningKnifeItem;
import com.ixlaro.item.TributeCoinItem;
import com.ixlaro.network.SummonArmyPayload;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Items under the "ixlaro" namespace, the armor materials they are made of and the creative tabs
 * that list them. Nothing is in a registry until its register is added to the mod event bus.
 */
public final class ModItems {
	private ModItems() {
	}

	/**
	 * get() on any holder here returns a value only after the item registry event has bound it. So
	 * no static initializer may call get() outside a supplier.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("ixlaro");
	/**
	 * Armor materials are a registry of their own, separate from items; the material holders below
	 * are passed straight to the armor constructors.
	 */
	public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
		DeferredRegister.create(Registries.ARMOR_MATERIAL, "ixlaro");

	// Bog toad parts. Venom and eye are brewing ingredients (ModPotions).
	public static final DeferredItem<Item> BOG_TOAD_VENOM = ITEMS.registerSimpleItem("bog_toad_venom");
	public static final DeferredItem<Item> TOAD_EYE = ITEMS.registerSimpleItem("toad_eye");

	/** Raw and cooked legs are foods, and taming foods for Mudsnout Boars (cooked counts double). */
	public static final DeferredItem<Item> RAW_TOAD_LEG = ITEMS.registerSimpleItem("raw_toad_leg",
		new Item.Properties().food(new FoodProperties.Builder().nutrition(2).saturationModifier(0.3F).build()));
	/**
	 * Saturation is nutrition times the modifier times two, so the raw leg restores 2 hunger and
	 * 1.2 saturation and the cooked leg 6 hunger and 7.2 saturation.
	 */
	public static final DeferredItem<Item> COOKED_TOAD_LEG = ITEMS.registerSimpleItem("cooked_toad_leg",
		new Item.Properties().food(new FoodProperties.Builder().nutrition(6).saturationModifier(0.6F).build()));

	/** The boars' favourite taming food, worth three raw legs. */
	public static final DeferredItem<Item> ACORN = ITEMS.registerSimpleItem("acorn");

	/** What a Bogjaw Trap turns back into when it is picked up; used, it sets or throws a trap again. */
	public static final DeferredItem<BogjawTrapItem> BOGJAW_TRAP = ITEMS.register("bogjaw_trap",
		() -> new BogjawTrapItem(new Item.Properties()));

	// Materials: bog iron, hides and the boar's bones.
	public static final DeferredItem<Item> RAW_BOG_IRON = ITEMS.registerSimpleItem("raw_bog_iron");
	public static final DeferredItem<Item> BOG_IRON_INGOT = ITEMS.registerSimpleItem("bog_iron_ingot");
	public static final DeferredItem<Item> BOG_TOAD_SKIN = ITEMS.registerSimpleItem("bog_toad_skin");
	public static final DeferredItem<Item> BOGHIDE = ITEMS.registerSimpleItem("boghide");
	public static final DeferredItem<Item> BOGFANG = ITEMS.registerSimpleItem("bogfang");
	public static final DeferredItem<Item> BLACKHIDE_LEATHER = ITEMS.registerSimpleItem("blackhide_leather");
	/** What is left of a Roasted Mudsnout Haunch once it is eaten. */
	public static final DeferredItem<Item> MUDSNOUT_BONE = ITEMS.registerSimpleItem("mudsnout_bone");
	public static final DeferredItem<Item> MUDSNOUT_TUSK = ITEMS.registerSimpleItem("mudsnout_tusk");

	// Food. Stews and broth come one to a bowl, so they do not stack.
	public static final DeferredItem<Item> TOAD_STEW = ITEMS.registerSimpleItem("toad_stew", food(8, 0.6F).stacksTo(1));
	/** One serving cut from a Haunch Platter block. */
	public static final DeferredItem<Item> HAUNCH_PLATTER_SERVING = ITEMS.registerSimpleItem("haunch_platter_serving", food(5, 0.6F));
	/**
	 * The raw haunch gives 3 hunger and 1.8 saturation (3 × 0.3 × 2); the roasted one below gives
	 * 10 and 16.
	 */
	public static final DeferredItem<Item> RAW_MUDSNOUT_HAUNCH = ITEMS.registerSimpleItem("raw_mudsnout_haunch", food(3, 0.3F));
	public static final DeferredItem<RoastedMudsnoutHaunchItem> ROASTED_MUDSNOUT_HAUNCH =
		ITEMS.register("roasted_mudsnout_haunch", () -> new RoastedMudsnoutHaunchItem(food(10, 0.8F)));
	public static final DeferredItem<Item> BONE_BROTH = ITEMS.registerSimpleItem("bone_broth", food(6, 0.7F).stacksTo(1));
	/**
	 * The richest food here: 10 hunger and 20 saturation (10 × 1.0 × 2).
	 */
	public static final DeferredItem<Item> IRONBELLY_STEW = ITEMS.registerSimpleItem("ironbelly_stew", food(10, 1.0F).stacksTo(1));

	/** Bog iron sits between iron and diamond: iron's mining level with more uses and speed. */
	public static final Tier BOG_IRON_TIER = new ModTier(2, 375, 6.5F, 2.5F, 14, () -> Ingredient.of(BOG_IRON_INGOT.get()));

	// Tools and weapons.
	public static final DeferredItem<SwordItem> BOG_IRON_SWORD = ITEMS.register("bog_iron_sword",
		() -> new SwordItem(BOG_IRON_TIER, new Item.Properties().attributes(SwordItem.createAttributes(BOG_IRON_TIER, 3, -2.4F))));
	/**
	 * The speed argument is an offset from the player's base attack speed of 4. The pickaxe's
	 * -2.8F leaves it 1.2 attacks a second, where the sword's -2.4F gives 1.6 and the Bogfang
	 * Blade's -2.2F gives 1.8.
	 */
	public static final DeferredItem<PickaxeItem> BOG_IRON_PICKAXE = ITEMS.register("bog_iron_pickaxe",
		() -> new PickaxeItem(BOG_IRON_TIER, new Item.Properties().attributes(DiggerItem.createAttributes(BOG_IRON_TIER, 1.0F, -2.8F))));
	/**
	 * The axe trades speed for damage: 6.0F on top of the tier bonus at 0.9 attacks a second (4 -
	 * 3.1).
	 */
	public static final DeferredItem<AxeItem> BOG_IRON_AXE = ITEMS.register("bog_iron_axe",
		() -> new AxeItem(BOG_IRON_TIER, new Item.Properties().attributes(DiggerItem.createAttributes(BOG_IRON_TIER, 6.0F, -3.1F))));
	/**
	 * The shovel adds 1.5F damage at 1.0 attack a second (4 - 3.0).
	 */
	public static final DeferredItem<ShovelItem> BOG_IRON_SHOVEL = ITEMS.register("bog_iron_shovel",
		() -> new ShovelItem(BOG_IRON_TIER, new Item.Properties().attributes(DiggerItem.createAttributes(BOG_IRON_TIER, 1.5F, -3.0F))));
	/**
	 * The hoe's -2.0F offsets part of the tier's damage bonus, while its -1.0F speed leaves it 3.0
	 * attacks a second.
	 */
	public static final DeferredItem<HoeItem> BOG_IRON_HOE = ITEMS.register("bog_iron_hoe",
		() -> new HoeItem(BOG_IRON_TIER, new Item.Properties().attributes(DiggerItem.createAttributes(BOG_IRON_TIER, -2.0F, -1.0F))));
	/** Carries Bogrot to what it cuts (BogToadContentEvents). */
	public static final DeferredItem<SwordItem> BOGFANG_BLADE = ITEMS.register("bogfang_blade",
		() -> new SwordItem(BOG_IRON_TIER, new Item.Properties().attributes(SwordItem.createAttributes(BOG_IRON_TIER, 3, -2.2F))));
	// Ogre weapons: the grunt's club and the guard's spear, held by the ogres that carry them.
	/** Heavy and slow: it hits as hard as a bog iron weapon. */
	public static final DeferredItem<Item> BONE_CLUB = ITEMS.registerSimpleItem("bone_club",
		new Item.Properties().stacksTo(1).attributes(SwordItem.createAttributes(BOG_IRON_TIER, 4, -3.0F)));
	/** Thrown like a trident; HunterSpearEvents adds the bleeding and Heavy Throw. */
	public static final DeferredItem<TridentItem> HUNTERS_SPEAR = ITEMS.register("hunters_spear",
		() -> new TridentItem(new Item.Properties().stacksTo(1).durability(250).attributes(TridentItem.createAttributes())
			.component(DataComponents.TOOL, TridentItem.createToolProperties())));
	/** The knife the Ogre Trapper's renderer shows in its hand while the knife is out. */
	public static final DeferredItem<Item> TRAPPER_KNIFE = ITEMS.registerSimpleItem("trapper_knife");
	/**
	 * The skinning knife is light and quick: 1 extra damage at 2.0 attacks a second (4 - 2.0).
	 */
	public static final DeferredItem<SkinningKnifeItem> SKINNING_KNIFE = ITEMS.register("skinning_knife",
		() -> new SkinningKnifeItem(BOG_IRON_TIER, new Item.Properties().attributes(SwordItem.createAttributes(BOG_IRON_TIER, 1, -2.0F))));
	/** Each call that reaches a boar wears it by one; a Mudsnout tusk repairs it. */
	public static final DeferredItem<BoarCallingHornItem> BOAR_CALLING_HORN = ITEMS.register("boar_calling_horn",
		() -> new BoarCallingHornItem(new Item.Properties().durability(64)));
	/**
	 * The cleaver and the king's club are plain single-stack items with no attribute modifiers or
	 * tier of their own.
	 */
	public static final DeferredItem<Item> KINGS_CLEAVER = ITEMS.registerSimpleItem("kings_cleaver", new Item.Properties().stacksTo(1));
	public static final DeferredItem<Item> OGRE_KINGS_CLUB = ITEMS.registerSimpleItem("ogre_kings_club", new Item.Properties().stacksTo(1));

	// Armor materials: defense per piece (helmet, chestplate, leggings, boots).
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BOG_IRON_MATERIAL =
		armorMaterial("bog_iron", 2, 6, 5, 2, 12, 0.5F, () -> Ingredient.of(BOG_IRON_INGOT.get()));
	/**
	 * Repair ingredients are suppliers, so each item holder is read only after the item registry
	 * has bound it; reading BOGHIDE.get() while this field initializes would fail. A full boghide
	 * set totals 9 defense with no toughness.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BOGHIDE_MATERIAL =
		armorMaterial("boghide", 1, 4, 3, 1, 15, 0.0F, () -> Ingredient.of(BOGHIDE.get()));
	/**
	 * A full blackhide set totals 13 defense with 1.0 toughness per piece. That sits between
	 * boghide and bog iron, which totals 15 defense with 0.5 toughness; the ogre set totals 16
	 * with 2.0.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> BLACKHIDE_MATERIAL =
		armorMaterial("blackhide", 2, 5, 4, 2, 12, 1.0F, () -> Ingredient.of(BLACKHIDE_LEATHER.get()));
	/** The ogres' own gear: the brute's helm, the bogsteel chestplate and the loincloth. */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> OGRE_MATERIAL =
		armorMaterial("ogre", 3, 7, 4, 2, 10, 2.0F, () -> Ingredient.of(BOG_IRON_INGOT.get()));
	/**
	 * Only the helmet slot has defense; the zeros fill the other three slots, which this material
	 * never covers.
	 */
	public static final DeferredHolder<ArmorMaterial, ArmorMaterial> CANDLE_HELMET_MATERIAL =
		armorMaterial("candle_helmet", 2, 0, 0, 0, 9, 0.0F, () -> Ingredient.of(BOG_IRON_INGOT.get()));

	// Armor.
	public static final DeferredItem<ArmorItem> BOG_IRON_HELMET = armor("bog_iron_helmet", BOG_IRON_MATERIAL, ArmorItem.Type.HELMET, 22);
	/**
	 * getDurability multiplies the factor by each slot's base (helmet 11, chestplate 16, leggings
	 * 15, boots 13). Factor 22 therefore gives the bog iron pieces 242, 352, 330 and 286 uses.
	 */
	public static final DeferredItem<ArmorItem> BOG_IRON_CHESTPLATE = armor("bog_iron_chestplate", BOG_IRON_MATERIAL, ArmorItem.Type.CHESTPLATE, 22);
	public static final DeferredItem<ArmorItem> BOG_IRON_LEGGINGS = armor("bog_iron_leggings", BOG_IRON_MATERIAL, ArmorItem.Type.LEGGINGS, 22);
	public static final DeferredItem<ArmorItem> BOG_IRON_BOOTS = armor("bog_iron_boots", BOG_IRON_MATERIAL, ArmorItem.Type.BOOTS, 22);
	/**
	 * boghide() fixes the material and a factor of 15: 165, 240, 225 and 195 uses from helmet to
	 * boots.
	 */
	public static final DeferredItem<BoghideArmorItem> BOGHIDE_HELMET = boghide("boghide_helmet", ArmorItem.Type.HELMET);
	public static final DeferredItem<BoghideArmorItem> BOGHIDE_CHESTPLATE = boghide("boghide_chestplate", ArmorItem.Type.CHESTPLATE);
	public static final DeferredItem<BoghideArmorItem> BOGHIDE_LEGGINGS = boghide("boghide_leggings", ArmorItem.Type.LEGGINGS);
	public static final DeferredItem<BoghideArmorItem> BOGHIDE_BOOTS = boghide("boghide_boots", ArmorItem.Type.BOOTS);
	/**
	 * blackhide() uses a factor of 20: 220, 320, 300 and 260 uses from helmet to boots.
	 */
	public static final DeferredItem<BlackhideArmorItem> BLACKHIDE_HELMET = blackhide("blackhide_helmet", ArmorItem.Type.HELMET);
	public static final DeferredItem<BlackhideArmorItem> BLACKHIDE_CHESTPLATE = blackhide("blackhide_chestplate", ArmorItem.Type.CHESTPLATE);
	public static final DeferredItem<BlackhideArmorItem> BLACKHIDE_LEGGINGS = blackhide("blackhide_leggings", ArmorItem.Type.LEGGINGS);
	public static final DeferredItem<BlackhideArmorItem> BLACKHIDE_BOOTS = blackhide("blackhide_boots", ArmorItem.Type.BOOTS);

	// Ogre goods.
	public static final DeferredItem<GoldenOgreToothItem> GOLDEN_OGRE_TOOTH = ITEMS.register("golden_ogre_tooth",
		() -> new GoldenOgreToothItem(new Item.Properties()));
	public static final DeferredItem<TributeCoinItem> GOLD_COIN = ITEMS.register("gold_coin",
		() -> new TributeCoinItem(new Item.Properties()));
	/**
	 * The hookblade adds 4 damage on top of the tier bonus at 1.4 attacks a second (4 - 2.6).
	 */
	public static final DeferredItem<OgreHookbladeItem> OGRE_HOOKBLADE = ITEMS.register("ogre_hookblade",
		() -> new OgreHookbladeItem(BOG_IRON_TIER, new Item.Properties().attributes(SwordItem.createAttributes(BOG_IRON_TIER, 4, -2.6F))));
	public static final DeferredItem<KingsTributeBagItem> KINGS_TRIBUTE_BUNDLE = ITEMS.register("kings_tribute_bundle",
		() -> new KingsTributeBagItem(new Item.Properties().stacksTo(1)));
	public static final DeferredItem<Item> OGRE_MERCHANT_BACKPACK = ITEMS.registerSimpleItem("ogre_merchant_backpack", new Item.Properties().stacksTo(1));

	// Boss gear.
	/** +4 max health while worn, from OgreGearEvents. */
	public static final DeferredItem<OgreHelmetItem> BRUTES_HELM = ITEMS.register("brutes_helm",
		() -> new OgreHelmetItem(OGRE_MATERIAL, new Item.Properties().stacksTo(1).durability(ArmorItem.Type.HELMET.getDurability(30))));
	/**
	 * The ogre pieces use a factor of 30 on OGRE_MATERIAL: 330 uses for the helm, 480 for this
	 * chestplate and 450 for the loincloth. The material is read inside each supplier, so these
	 * fields do not depend on where OGRE_MATERIAL is declared.
	 */
	public static final DeferredItem<BogsteelChestplateItem> BOGSTEEL_CHESTPLATE = ITEMS.register("bogsteel_chestplate",
		() -> new BogsteelChestplateItem(OGRE_MATERIAL, new Item.Properties().stacksTo(1).durability(ArmorItem.Type.CHESTPLATE.getDurability(30))));
	public static final DeferredItem<OgreLoinclothItem> OGRE_LOINCLOTH = ITEMS.register("ogre_loincloth",
		() -> new OgreLoinclothItem(OGRE_MATERIAL, new Item.Properties().stacksTo(1).durability(ArmorItem.Type.LEGGINGS.getDurability(30))));
	/** Worn in a Curios slot; heavy fists. */
	public static final DeferredItem<BruteGauntletsItem> BRUTE_GAUNTLETS = ITEMS.register("brute_gauntlets",
		() -> new BruteGauntletsItem(new Item.Properties().stacksTo(1),
			ImmutableMultimap.of(Attributes.ATTACK_DAMAGE, new AttributeModifier(
				ResourceLocation.fromNamespaceAndPath("ixlaro", "brute_gauntlets_damage"), 2.0D, AttributeModifier.Operation.ADD_VALUE)),
			List.of(Component.translatable("tooltip.ixlaro.brute_gauntlets"))));
	/** Worn in a Curios slot: eating without hunger, fast meals and slow healing (OgreGearEvents). */
	public static final DeferredItem<CurioItem> OGRE_STOMACH = ITEMS.register("ogre_stomach",
		() -> new CurioItem(new Item.Properties().stacksTo(1), ImmutableMultimap.of(),
			List.of(Component.translatable("tooltip.ixlaro.ogre_stomach"))));
	/** Using it asks the server (SummonArmyPayload) to call the crown's army (OgreCrownArmy). */
	public static final DeferredItem<Item> OGRE_KINGS_CROWN = ITEMS.register("ogre_kings_crown",
		() -> new Item(new Item.Properties().stacksTo(1)) {
			// The crown overrides use on an anonymous Item subclass instead of having a class of
			// its own.
			@Override
			public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
				// Only the client sends the payload, so each click reaches the server once; the
				// server's own call for the same click sends nothing.
				if (level.isClientSide) {
					PacketDistributor.sendToServer(new SummonArmyPayload());
				}
				// sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on
				// the server. The held stack is returned unchanged, so using the crown never uses
				// it up.
				return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide);
			}
		});

	// Banners carried by the ogre ranks, and the candle helmet beside them.
	public static final DeferredItem<Item> OGRE_BRUTE_BANNER = ITEMS.registerSimpleItem("ogre_brute_banner", new Item.Properties().stacksTo(16));
	/**
	 * The banners stack to 16, like vanilla banners.
	 */
	public static final DeferredItem<Item> GRUNT_CAPTAIN_BANNER = ITEMS.registerSimpleItem("grunt_captain_banner", new Item.Properties().stacksTo(16));
	public static final DeferredItem<Item> OGRE_MAGE_BANNER = ITEMS.registerSimpleItem("ogre_mage_banner", new Item.Properties().stacksTo(16));
	public static final DeferredItem<Item> OGRE_KINGS_BANNER = ITEMS.registerSimpleItem("ogre_kings_banner", new Item.Properties().stacksTo(16));
	/**
	 * Factor 11 on the helmet base of 11 gives the candle helmet 121 uses.
	 */
	public static final DeferredItem<CandleHelmetItem> CANDLE_HELMET = ITEMS.register("candle_helmet",
		() -> new CandleHelmetItem(CANDLE_HELMET_MATERIAL, new Item.Properties().stacksTo(1).durability(ArmorItem.Type.HELMET.getDurability(11))));

	// Spawn eggs, one per mob; the jockey egg puts an archer on the boar.
	public static final DeferredItem<DeferredSpawnEggItem> BOG_TOAD_SPAWN_EGG = spawnEgg("bog_toad", ModEntities.BOG_TOAD, 0x4E5B2A, 0xB8A04A);
	/**
	 * Each egg takes its entity type as a ModEntities holder, which DeferredSpawnEggItem resolves
	 * later rather than at registration.
	 */
	public static final DeferredItem<DeferredSpawnEggItem> BOG_POLE_SPAWN_EGG = spawnEgg("bog_pole", ModEntities.BOG_POLE, 0x3B4A22, 0x7E8C4A);
	public static final DeferredItem<DeferredSpawnEggItem> MUDSNOUT_BOAR_SPAWN_EGG = spawnEgg("mudsnout_boar", ModEntities.MUDSNOUT_BOAR, 0x5A3F2B, 0x8C6A4E);
	/**
	 * The jockey egg is its own item class, so it is registered directly instead of through
	 * spawnEgg(), and no entity type is passed here.
	 */
	public static final DeferredItem<BoarJockeySpawnEggItem> BOAR_JOCKEY_SPAWN_EGG = ITEMS.register("boar_jockey_spawn_egg",
		() -> new BoarJockeySpawnEggItem(0x5A3F2B, 0x6B7A3A, new Item.Properties()));
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_GRUNT_SPAWN_EGG = spawnEgg("ogre_grunt", ModEntities.OGRE_GRUNT, 0x6B7A3A, 0x4A3A2A);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_GRUNT_CAPTAIN_SPAWN_EGG = spawnEgg("ogre_grunt_captain", ModEntities.OGRE_GRUNT_CAPTAIN, 0x6B7A3A, 0x8A2A1E);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_MAGE_SPAWN_EGG = spawnEgg("ogre_mage", ModEntities.OGRE_MAGE, 0x6B7A3A, 0x3A5A8C);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_BRUTE_SPAWN_EGG = spawnEgg("ogre_brute", ModEntities.OGRE_BRUTE, 0x5C6A30, 0x2E2E2E);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_TRAPPER_SPAWN_EGG = spawnEgg("ogre_trapper", ModEntities.OGRE_TRAPPER, 0x6B7A3A, 0x7A5A3A);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_ARCHER_SPAWN_EGG = spawnEgg("ogre_archer", ModEntities.OGRE_ARCHER, 0x6B7A3A, 0x9C8A5A);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_GUARD_SPAWN_EGG = spawnEgg("ogre_guard", ModEntities.OGRE_GUARD, 0x6B7A3A, 0x8C8C8C);
	public static final DeferredItem<DeferredSpawnEggItem> PLAGUE_OGRE_SPAWN_EGG = spawnEgg("plague_ogre", ModEntities.PLAGUE_OGRE, 0x4A5A2A, 0x9CB04A);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_MERCHANT_SPAWN_EGG = spawnEgg("ogre_merchant", ModEntities.OGRE_MERCHANT, 0x6B7A3A, 0xC8A040);
	public static final DeferredItem<DeferredSpawnEggItem> OGRE_LORD_SPAWN_EGG = spawnEgg("ogre_lord", ModEntities.OGRE_LORD, 0x5C6A30, 0xE0B830);

	/** Creative-only; always last in the main tab. */
	public static final DeferredItem<Item> CREATIVE_DESTROYER = ITEMS.registerSimpleItem("creative_destroyer", new Item.Properties().stacksTo(1));

	// Artifacts (their own creative tab); the ogre-bane earmuffs are a curio.
	public static final DeferredItem<Item> BOG_EYE_CHARM = artifact("bog_eye_charm");
	/**
	 * The totem is a single-stack item of its own class and also serves as the artifacts tab's
	 * icon.
	 */
	public static final DeferredItem<OgrebloodTotemItem> OGREBLOOD_TOTEM = ITEMS.register("ogreblood_totem",
		() -> new OgrebloodTotemItem(new Item.Properties().stacksTo(1)));
	/**
	 * artifact() registers a plain Item limited to one per stack.
	 */
	public static final DeferredItem<Item> WARCALLER_BELL = artifact("warcaller_bell");
	public static final DeferredItem<Item> RATTLEBONE_RING = artifact("rattlebone_ring");
	public static final DeferredItem<Item> OGRE_TOOTH_NECKLACE = artifact("ogre_tooth_necklace");
	public static final DeferredItem<Item> BRUTE_HEART = artifact("brute_heart");
	public static final DeferredItem<Item> BOG_IRON_BAND = artifact("bog_iron_band");
	public static final DeferredItem<Item> BOGFUME_CHARM = artifact("bogfume_charm");
	public static final DeferredItem<Item> BUCKLER = artifact("buckler");
	/** Worn in a Curios slot, it shields the wearer's ears from sonic damage (SonicDamage). */
	public static final DeferredItem<CurioItem> PADDED_EARMUFFS = ITEMS.register("padded_earmuffs",
		() -> new CurioItem(new Item.Properties().stacksTo(1), ImmutableMultimap.of(),
			List.of(Component.translatable("tooltip.ixlaro.padded_earmuffs"))));

	// Creative tabs: the main tab and the artifacts, in ContentDisplayOrder's order.
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
		DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "ixlaro");
	/**
	 * The tab lists whatever ContentDisplayOrder.mainCreativeItems() returns each time its
	 * contents are built, so an item appears only once it is added there. The icon is a supplier,
	 * so the ingot holder is read after registration.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_MODE_TABS.register("main",
		() -> CreativeModeTab.builder().title(Component.translatable("itemGroup.ixlaro.main"))
			.icon(() -> new ItemStack(BOG_IRON_INGOT.get()))
			.displayItems((parameters, output) -> output.acceptAll(ContentDisplayOrder.mainCreativeItems())).build());
	/**
	 * Built the same way as the main tab, with the Ogreblood Totem as its icon and the artifact
	 * list as its contents.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARTIFACTS_TAB = CREATIVE_MODE_TABS.register("artifacts",
		() -> CreativeModeTab.builder().title(Component.translatable("itemGroup.ixlaro.artifacts"))
			.icon(() -> new ItemStack(OGREBLOOD_TOTEM.get()))
			.displayItems((parameters, output) -> output.acceptAll(ContentDisplayOrder.artifactCreativeItems())).build());

	/**
	 * Returns a new Properties on each call, so chaining stacksTo(1) onto one food's result leaves
	 * the other foods at the default stack size.
	 */
	private static Item.Properties food(int nutrition, float saturation) {
		return new Item.Properties().food(new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturation).build());
	}

	/**
	 * The name is used as the registry path as given, e.g. "buckler" becomes ixlaro:buckler.
	 */
	private static DeferredItem<Item> artifact(String name) {
		return ITEMS.registerSimpleItem(name, new Item.Properties().stacksTo(1));
	}

	/**
	 * Appends "_spawn_egg" to the mob name, so "ogre_lord" becomes ixlaro:ogre_lord_spawn_egg.
	 * Background and highlight are 0xRRGGBB colours for the egg's base and its spots.
	 */
	private static DeferredItem<DeferredSpawnEggItem> spawnEgg(String mob, Supplier<? extends EntityType<? extends Mob>> type,
		int background, int highlight) {
		return ITEMS.register(mob + "_spawn_egg", () -> new DeferredSpawnEggItem(type, background, highlight, new Item.Properties()));
	}

	/**
	 * The material holder is captured when the calling field initializes, so it must be declared
	 * above that field; a holder declared below it would be captured as null.
	 */
	private static DeferredItem<ArmorItem> armor(String name, DeferredHolder<ArmorMaterial, ArmorMaterial> material,
		ArmorItem.Type type, int durability) {
		// The ArmorItem and its Properties are created inside the supplier, once, when the item
		// registry fires.
		return ITEMS.register(name, () -> new ArmorItem(material, type, new Item.Properties().durability(type.getDurability(durability))));
	}

	private static DeferredItem<BoghideArmorItem> boghide(String name, ArmorItem.Type type) {
		// BOGHIDE_MATERIAL is read inside the supplier, so, unlike armor(), this helper does not
		// depend on field order.
		return ITEMS.register(name, () -> new BoghideArmorItem(BOGHIDE_MATERIAL, type, new Item.Properties().durability(type.getDurability(15))));
	}

	private static DeferredItem<BlackhideArmorItem> blackhide(String name, ArmorItem.Type type) {
		// Same lazy read as boghide(), with BLACKHIDE_MATERIAL and a factor of 20.
		return ITEMS.register(name, () -> new BlackhideArmorItem(BLACKHIDE_MATERIAL, type, new Item.Properties().durability(type.getDurability(20))));
	}

	/**
	 * Takes defense in slot order: helmet, chestplate, leggings, boots. enchantmentValue and
	 * toughness pass straight to the material, and knockback resistance is fixed at zero.
	 */
	private static DeferredHolder<ArmorMaterial, ArmorMaterial> armorMaterial(String name, int helmet, int chestplate,
		int leggings, int boots, int enchantmentValue, float toughness, Supplier<Ingredient> repair) {
		// The EnumMap is keyed by ArmorItem.Type. Only the four player slots get an entry; BODY
		// gets none.
		Map<ArmorItem.Type, Integer> defense = new EnumMap<>(ArmorItem.Type.class);
		defense.put(ArmorItem.Type.HELMET, helmet);
		defense.put(ArmorItem.Type.CHESTPLATE, chestplate);
		defense.put(ArmorItem.Type.LEGGINGS, leggings);
		defense.put(ArmorItem.Type.BOOTS, boots);
		// No texture layers: GeckoLib renderers draw these pieces.
		return ARMOR_MATERIALS.register(name, () -> new ArmorMaterial(defense, enchantmentValue,
			SoundEvents.ARMOR_EQUIP_LEATHER, repair, List.of(), toughness, 0.0F));
	}
}
