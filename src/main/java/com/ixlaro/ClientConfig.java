/*
 * Defines the client config spec with two boolean toggles that start true, built on one builder
 * and read back through static getters.
 */
package com.ixlaro;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client config (config/ixlaro-client.toml): what the client shows, never game rules.
 */
public final class ClientConfig {
	private ClientConfig() {
	}

	/**
	 * SPEC is built further down; static fields initialize in textual order, so a define placed
	 * after that line would be left out of the spec.
	 */
	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	private static final ModConfigSpec.BooleanValue SHOW_CUSTOM_TOOLTIPS = BUILDER
		.comment("Show the mod's extra tooltip lines on its items.")
		.define("showCustomTooltips", true);

	private static final ModConfigSpec.BooleanValue USE_CUSTOM_EFFECT_PARTICLES = BUILDER
		.comment("Use the mod's own particles for bleeding, bogrot and dazed; off uses vanilla particles.")
		.define("useCustomEffectParticles", true);

	/**
	 * Visible only inside com.ixlaro, where IxlaRo registers it as the CLIENT config.
	 */
	static final ModConfigSpec SPEC = BUILDER.build();

	public static boolean showCustomTooltips() {
		return SHOW_CUSTOM_TOOLTIPS.get();
	}

	/**
	 * Returns the live value: false switches effect particles to vanilla ones.
	 */
	public static boolean useCustomEffectParticles() {
		return USE_CUSTOM_EFFECT_PARTICLES.get();
	}
}
