/*
 * Registers the mod's status effects on one deferred register as holders, which other code passes
 * wherever the game expects a Holder of MobEffect. Most effects have a class of their own. The
 * three bleeding strengths share BleedingEffect and differ only by the Severity each is built
 * with.
 */
package com.ixlaro;

import com.ixlaro.effect.AmphibiousnessEffect;
import com.ixlaro.effect.BleedingEffect;
import com.ixlaro.effect.BogSightEffect;
import com.ixlaro.effect.BogrotEffect;
import com.ixlaro.effect.BogstrideEffect;
import com.ixlaro.effect.ChargeEffect;
import com.ixlaro.effect.HamstrungEffect;
import com.ixlaro.effect.OgresBaneEffect;
import com.ixlaro.effect.UnyieldingEffect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Mob effects under the "ixlaro" namespace, e.g. ixlaro:bleeding. Crippled, Dazed and Poison
 * Resistance have no class of their own: their rules live in CombatEffectEvents and the code that
 * applies them.
 */
public final class ModMobEffects {
	private ModMobEffects() {
	}

	/**
	 * Each supplier below builds its effect once, when the mob effect registry event fires; until
	 * then the holders are unbound.
	 */
	public static final DeferredRegister<MobEffect> MOB_EFFECTS =
		DeferredRegister.create(Registries.MOB_EFFECT, "ixlaro");

	public static final DeferredHolder<MobEffect, AmphibiousnessEffect> AMPHIBIOUSNESS =
		MOB_EFFECTS.register("amphibiousness", AmphibiousnessEffect::new);

	/**
	 * Lesser, normal and greater bleeding are separate registry entries of one class, so a mob can
	 * carry more than one strength at once.
	 */
	public static final DeferredHolder<MobEffect, BleedingEffect> LESSER_BLEEDING =
		MOB_EFFECTS.register("lesser_bleeding", () -> new BleedingEffect(BleedingEffect.Severity.LESSER));

	public static final DeferredHolder<MobEffect, BleedingEffect> BLEEDING =
		MOB_EFFECTS.register("bleeding", () -> new BleedingEffect(BleedingEffect.Severity.NORMAL));

	public static final DeferredHolder<MobEffect, BleedingEffect> GREATER_BLEEDING =
		MOB_EFFECTS.register("greater_bleeding", () -> new BleedingEffect(BleedingEffect.Severity.GREATER));

	public static final DeferredHolder<MobEffect, BogrotEffect> BOGROT =
		MOB_EFFECTS.register("bogrot", BogrotEffect::new);

	public static final DeferredHolder<MobEffect, BogSightEffect> BOG_SIGHT =
		MOB_EFFECTS.register("bog_sight", BogSightEffect::new);

	public static final DeferredHolder<MobEffect, BogstrideEffect> BOGSTRIDE =
		MOB_EFFECTS.register("bogstride", BogstrideEffect::new);

	public static final DeferredHolder<MobEffect, ChargeEffect> CHARGE =
		MOB_EFFECTS.register("charge", ChargeEffect::new);

	public static final DeferredHolder<MobEffect, HamstrungEffect> HAMSTRUNG =
		MOB_EFFECTS.register("hamstrung", HamstrungEffect::new);

	public static final DeferredHolder<MobEffect, OgresBaneEffect> OGRES_BANE =
		MOB_EFFECTS.register("ogres_bane", OgresBaneEffect::new);

	public static final DeferredHolder<MobEffect, UnyieldingEffect> UNYIELDING =
		MOB_EFFECTS.register("unyielding", UnyieldingEffect::new);

	/** Crippled players can't sprint (CombatEffectEvents). */
	public static final DeferredHolder<MobEffect, MobEffect> CRIPPLED =
		MOB_EFFECTS.register("crippled", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x5a4632) {});

	/**
	 * The empty {} bodies on these three effects are needed because MobEffect's constructor is
	 * protected. The int argument is the effect's 0xRRGGBB colour.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> DAZED =
		MOB_EFFECTS.register("dazed", () -> new MobEffect(MobEffectCategory.HARMFUL, 0xd8d27a) {});

	/** Blocks poison from being applied (CombatEffectEvents). */
	public static final DeferredHolder<MobEffect, MobEffect> POISON_RESISTANCE =
		MOB_EFFECTS.register("poison_resistance", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x7fb24a) {});
}
