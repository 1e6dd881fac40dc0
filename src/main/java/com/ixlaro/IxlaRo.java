package com.ixlaro;

import com.ixlaro.client.MudsnoutBoarScreen;
import com.ixlaro.effect.CombatEffectEvents;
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
import com.ixlaro.network.BoarChargePayload;
import com.ixlaro.network.BoarHeadbuttPayload;
import com.ixlaro.network.ScreenShakePayload;
import com.ixlaro.tribute.BogIronArmorEffects;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry point. The loader constructs it once with the mod event bus; it registers every
 * deferred register and config spec, and adds the mod's static handlers to the game bus.
 */
@Mod("ixlaro")
public final class IxlaRo {
	public static final Logger LOGGER = LoggerFactory.getLogger("ixlaro");

	public IxlaRo(IEventBus modBus, ModContainer container) {
		ModMobEffects.MOB_EFFECTS.register(modBus);
		ModParticles.PARTICLE_TYPES.register(modBus);
		ModItems.ITEMS.register(modBus);
		ModItems.ARMOR_MATERIALS.register(modBus);
		ModItems.CREATIVE_MODE_TABS.register(modBus);
		ModBlocks.BLOCKS.register(modBus);
		ModBlockEntities.BLOCK_ENTITY_TYPES.register(modBus);
		ModEntities.ENTITY_TYPES.register(modBus);
		ModSoundEvents.SOUND_EVENTS.register(modBus);
		ModMenuTypes.MENU_TYPES.register(modBus);
		ModPotions.POTIONS.register(modBus);
		modBus.addListener(ModEntities::onEntityAttributes);
		modBus.addListener(ModEntities::onSpawnPlacements);
		// The payloads the mobs use so far; ModNetwork.register takes over once all of its payloads exist.
		modBus.addListener(RegisterPayloadHandlersEvent.class, event -> {
			PayloadRegistrar registrar = event.registrar("1");
			registrar.playToClient(ScreenShakePayload.TYPE, ScreenShakePayload.STREAM_CODEC, ScreenShakePayload::handle);
			registrar.playToServer(BoarHeadbuttPayload.TYPE, BoarHeadbuttPayload.STREAM_CODEC, BoarHeadbuttPayload::handle);
			registrar.playToServer(BoarChargePayload.TYPE, BoarChargePayload.STREAM_CODEC, BoarChargePayload::handle);
		});
		// Screens exist only on the client; a dedicated server never loads the screen class.
		if (FMLEnvironment.dist == Dist.CLIENT) {
			modBus.addListener(RegisterMenuScreensEvent.class,
				event -> event.register(ModMenuTypes.MUDSNOUT_BOAR.get(), MudsnoutBoarScreen::new));
		}

		container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
		container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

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
		CandleHelmetLight.register(gameBus);
		// Queued recalls and running shockwaves belong to one server; none carry over to the next.
		gameBus.addListener(ServerStoppingEvent.class, event -> {
			MudsnoutRecallTracker.resetState();
			BogIronArmorEffects.resetState();
		});
	}
}
