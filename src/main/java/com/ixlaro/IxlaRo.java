/*
 * Wires the mod into the loader during construction. Every deferred register is attached to the
 * mod bus, so its entries are created when registration runs. Mod-bus listeners are added for
 * entity attributes, spawn placements and networking. Screens and HUD layers are added only on the
 * client. Both config specs are registered, and the static gameplay handlers are subscribed to the
 * game bus. The class keeps no state of its own; when the server stops, two handler classes have
 * their static state cleared.
 */
package com.ixlaro;

import com.ixlaro.client.AngerHudLayer;
import com.ixlaro.client.CinematicDialogueScreen;
import com.ixlaro.client.ClientSetup;
import com.ixlaro.client.MudsnoutBoarScreen;
import com.ixlaro.client.QuestTrackerLayer;
import com.ixlaro.client.RoyalDefensesHud;
import com.ixlaro.command.TestingCommands;
import com.ixlaro.effect.BogrotSyncEvents;
import com.ixlaro.effect.CombatEffectEvents;
import com.ixlaro.effect.CombatEffectSyncEvents;
import com.ixlaro.effect.SwampPotionEvents;
import com.ixlaro.entity.BogPoleSwampSpawner;
import com.ixlaro.entity.OgreVanillaHostilityEvents;
import com.ixlaro.item.BlackhideEvents;
import com.ixlaro.item.BogIronEquipmentEvents;
import com.ixlaro.item.BogToadContentEvents;
import com.ixlaro.item.BogsteelChestplateEvents;
import com.ixlaro.item.BoneClubEvents;
import com.ixlaro.item.FreshMeatEvents;
import com.ixlaro.item.HunterSpearEvents;
import com.ixlaro.item.MudsnoutRecallTracker;
import com.ixlaro.item.OgreGearEvents;
import com.ixlaro.light.CandleHelmetLight;
import com.ixlaro.compat.irons_spellbooks.IronsSpellbooksCompat;
import com.ixlaro.compat.spell_power.SpellPowerCompat;
import com.ixlaro.network.ModNetwork;
import com.ixlaro.tribute.BogIronArmorEffects;
import com.ixlaro.tribute.OutpostPlagueSpawner;
import com.ixlaro.tribute.OutpostResidentManager;
import com.ixlaro.tribute.QuestManager;
import com.ixlaro.tribute.StructureJockeyPopulationManager;
import com.ixlaro.world.ModFeatures;
import com.ixlaro.world.ModStructures;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. The loader constructs it once with the mod event bus; it registers every
 * deferred register and config spec, and adds the mod's static handlers to the game bus.
 */
@Mod("ixlaro")
public final class IxlaRo {
	/**
	 * Shared logger under the mod id, usable from any class in the mod.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger("ixlaro");

	/**
	 * Called once by the loader with the mod bus and this mod's container. Everything here only
	 * queues work: holders are bound later, when the registry events fire. Code that reads a
	 * holder therefore does so inside a lambda that runs at event time, as the screen listener
	 * below does.
	 */
	public IxlaRo(IEventBus modBus, ModContainer container) {
		// Each register has to be attached here, before registration begins; a register left out
		// would never have its holders bound.
		ModMobEffects.MOB_EFFECTS.register(modBus);
		ModParticles.PARTICLE_TYPES.register(modBus);
		// ModBlocks puts its block items into this same register, so attaching ITEMS also covers
		// them.
		ModItems.ITEMS.register(modBus);
		ModItems.ARMOR_MATERIALS.register(modBus);
		ModItems.CREATIVE_MODE_TABS.register(modBus);
		ModBlocks.BLOCKS.register(modBus);
		ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
		ModEntities.ENTITY_TYPES.register(modBus);
		ModSoundEvents.SOUND_EVENTS.register(modBus);
		ModMenuTypes.MENU_TYPES.register(modBus);
		ModPotions.POTIONS.register(modBus);
		ModFeatures.FEATURES.register(modBus);
		ModStructures.STRUCTURE_TYPES.register(modBus);
		ModStructures.STRUCTURE_PIECES.register(modBus);
		ModStructures.PLACEMENT_TYPES.register(modBus);
		ModStructures.PROCESSOR_TYPES.register(modBus);
		// Mod-bus setup: attribute tables and spawn rules for the entity types, then network
		// payload registration.
		modBus.addListener(ModEntities::onEntityAttributes);
		modBus.addListener(ModEntities::onSpawnPlacements);
		modBus.addListener(ModNetwork::register);
		// Screens exist only on the client; a dedicated server never loads the screen class.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			// Links the boar's menu type to its screen; the holder is read only when the event
			// fires, and by then the menu registry is filled.
			modBus.addListener(RegisterMenuScreensEvent.class,
				event -> event.register(ModMenuTypes.MUDSNOUT_BOAR.get(), MudsnoutBoarScreen::new));
			// Both layers are drawn above every other layer, under the ids ixlaro:anger_hud and
			// ixlaro:quest_tracker.
			modBus.addListener(RegisterGuiLayersEvent.class, event -> {
				event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("ixlaro", "anger_hud"), new AngerHudLayer());
				event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("ixlaro", "quest_tracker"), new QuestTrackerLayer());
			});
			// These client tick and render hooks go on the game bus, unlike the registration
			// listeners above.
			NeoForge.EVENT_BUS.addListener(CinematicDialogueScreen::onClientTick);
			NeoForge.EVENT_BUS.addListener(CinematicDialogueScreen::onRenderHand);
			NeoForge.EVENT_BUS.addListener(RoyalDefensesHud::onBossBarRender);
			ClientSetup.register(modBus);
		}

		// A COMMON spec is loaded on both sides and a CLIENT spec only on a client, so code that
		// runs on a server should not read ClientConfig.
		container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
		container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

		// From here on, listeners go on the game bus; each one is a static method reference, so no
		// handler class needs an instance.
		IEventBus gameBus = NeoForge.EVENT_BUS;
		gameBus.addListener(CombatEffectEvents::onEffectApplicable);
		gameBus.addListener(CombatEffectEvents::onLivingHeal);
		gameBus.addListener(CombatEffectEvents::onPlayerTick);
		gameBus.addListener(SwampPotionEvents::onPlayerTick);
		gameBus.addListener(SwampPotionEvents::onBreakSpeed);
		gameBus.addListener(BogIronArmorEffects::onMobEffectApplicable);
		gameBus.addListener(BogIronArmorEffects::onLivingDamagePost);
		gameBus.addListener(BogIronArmorEffects::onServerTick);
		gameBus.addListener(ModPotions::registerBrewingRecipes);
		gameBus.addListener(TestingCommands::register);
		gameBus.addListener(QuestManager::onLivingDeath);
		gameBus.addListener(QuestManager::onServerTick);
		gameBus.addListener(QuestManager::onPlayerLoggedOut);
		gameBus.addListener(OutpostPlagueSpawner::onServerTick);
		gameBus.addListener(StructureJockeyPopulationManager::onServerTick);
		gameBus.addListener(OutpostResidentManager::onServerTick);
		gameBus.addListener(OutpostResidentManager::onLivingDeath);
		gameBus.addListener(CompendiumGrant::onPlayerLoggedIn);
		// Both sync classes hook effect add, removal and expiry, the entity tick and
		// start-tracking, which are the points where an effect's state on an entity can change or
		// a newly tracking player needs to see it.
		gameBus.addListener(BogrotSyncEvents::onEffectAdded);
		gameBus.addListener(BogrotSyncEvents::onEffectRemoved);
		gameBus.addListener(BogrotSyncEvents::onEffectExpired);
		gameBus.addListener(BogrotSyncEvents::onEntityTick);
		gameBus.addListener(BogrotSyncEvents::onStartTracking);
		gameBus.addListener(CombatEffectSyncEvents::onEffectAdded);
		gameBus.addListener(CombatEffectSyncEvents::onEffectRemoved);
		gameBus.addListener(CombatEffectSyncEvents::onEffectExpired);
		gameBus.addListener(CombatEffectSyncEvents::onEntityTick);
		gameBus.addListener(CombatEffectSyncEvents::onStartTracking);
		gameBus.addListener(BogPoleSwampSpawner::onServerTick);
		gameBus.addListener(OgreVanillaHostilityEvents::onEntityTick);
		gameBus.addListener(MudsnoutRecallTracker::onServerTick);
		gameBus.addListener(BlackhideEvents::onPlayerTick);
		gameBus.addListener(BlackhideEvents::onServerTick);
		gameBus.addListener(BlackhideEvents::onIncomingDamage);
		gameBus.addListener(BlackhideEvents::onDamagePost);
		gameBus.addListener(BogToadContentEvents::onPlayerTick);
		gameBus.addListener(BogToadContentEvents::onLivingJump);
		gameBus.addListener(BogToadContentEvents::onLivingDamagePre);
		gameBus.addListener(BogToadContentEvents::onLivingDamagePost);
		gameBus.addListener(BogToadContentEvents::onCriticalHit);
		gameBus.addListener(BogIronEquipmentEvents::onLivingDamagePost);
		gameBus.addListener(BogIronEquipmentEvents::onRightClickBlock);
		gameBus.addListener(BogsteelChestplateEvents::onIncomingDamage);
		gameBus.addListener(BoneClubEvents::onPlayerTick);
		gameBus.addListener(BoneClubEvents::onCriticalHit);
		gameBus.addListener(BoneClubEvents::onIncomingDamage);
		gameBus.addListener(BoneClubEvents::onLivingDamagePost);
		gameBus.addListener(HunterSpearEvents::onLivingDamagePost);
		gameBus.addListener(HunterSpearEvents::onEntityJoinLevel);
		gameBus.addListener(FreshMeatEvents::onLivingDrops);
		gameBus.addListener(OgreGearEvents::onItemAttributes);
		gameBus.addListener(OgreGearEvents::onPlayerTick);
		gameBus.addListener(OgreGearEvents::onRightClickItem);
		gameBus.addListener(OgreGearEvents::onUseStart);
		gameBus.addListener(OgreGearEvents::onBlockBreak);
		// This class adds its own listeners to the bus it is passed.
		CandleHelmetLight.register(gameBus);
		// Optional integrations; each class decides inside registerIfPresent whether to register
		// anything.
		IronsSpellbooksCompat.registerIfPresent();
		SpellPowerCompat.registerIfPresent();
		// Queued recalls and running shockwaves belong to one server; none carry over to the next.
		gameBus.addListener(ServerStoppingEvent.class, event -> {
			// One game session can run several servers one after another, and static state would
			// otherwise carry over between them. Any handler that adds static per-server state
			// needs a reset call here as well.
			MudsnoutRecallTracker.resetState();
			BogIronArmorEffects.resetState();
		});
	}
}
