package com.ixlaro;

import com.ixlaro.effect.CombatEffectEvents;
import com.ixlaro.effect.SwampPotionEvents;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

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

		container.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
		container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);

		IEventBus gameBus = NeoForge.EVENT_BUS;
		gameBus.addListener(CombatEffectEvents::onEffectApplicable);
		gameBus.addListener(CombatEffectEvents::onLivingHeal);
		gameBus.addListener(CombatEffectEvents::onPlayerTick);
		gameBus.addListener(SwampPotionEvents::onPlayerTick);
		gameBus.addListener(SwampPotionEvents::onBreakSpeed);
	}
}
