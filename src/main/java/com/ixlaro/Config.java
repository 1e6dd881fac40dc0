/*
 * Declares the common config: one toggle, one favor threshold, two chances, a cooldown and an
 * effect duration, each given a default and, apart from the toggle, bounds through defineInRange.
 * The public handles are read by other code with get() at the point of use.
 */
package com.ixlaro;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config (config/ixlaro-common.toml), read with get() wherever a value is used.
 */
public final class Config {
	private Config() {
	}

	private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

	public static final ModConfigSpec.BooleanValue GIVE_COMPENDIUM_ON_JOIN = BUILDER
		.comment("Give each player the compendium the first time they join.")
		.define("giveCompendiumOnJoin", true);

	/**
	 * Uses the same 0 to 100 scale as favor; the default of 50 is its midpoint.
	 */
	public static final ModConfigSpec.IntValue TRIBUTE_APPEASED_FAVOR = BUILDER
		.comment("Favor (0-100) at which the ogres count a player as appeased.")
		.defineInRange("tributeAppeasedFavor", 50, 0, 100);

	/**
	 * Probability from 0.0 to 1.0; the default 0.15 means about three hits in twenty glance off.
	 */
	public static final ModConfigSpec.DoubleValue GLANCING_BLOW_CHANCE = BUILDER
		.comment("Chance that a hit on a Bogsteel chestplate wearer glances off.")
		.defineInRange("glancingBlowChance", 0.15, 0.0, 1.0);

	public static final ModConfigSpec.DoubleValue OGRE_GLANCING_BLOW_CHANCE = BUILDER
		.comment("Chance that a hit on a big ogre without the chestplate glances off.")
		.defineInRange("ogreGlancingBlowChance", 0.10, 0.0, 1.0);

	/**
	 * Zero allows back-to-back glancing blows; the cap of 600 seconds is ten minutes.
	 */
	public static final ModConfigSpec.IntValue GLANCING_BLOW_COOLDOWN_SECONDS = BUILDER
		.comment("Seconds after a glancing blow before the next can happen.")
		.defineInRange("glancingBlowCooldownSeconds", 5, 0, 600);

	/**
	 * At 20 ticks per second the default of 100 is five seconds and the cap of 1200 is one minute;
	 * the minimum of 1 rules out a zero-length effect.
	 */
	public static final ModConfigSpec.IntValue CRIPPLED_BITE_DURATION_TICKS = BUILDER
		.comment("Ticks of Crippled that a landed bog toad or trapper bite gives.")
		.defineInRange("crippledBiteDurationTicks", 100, 1, 1200);

	/**
	 * Built last so it includes every define above, and registered by IxlaRo as the COMMON config.
	 */
	static final ModConfigSpec SPEC = BUILDER.build();
}
