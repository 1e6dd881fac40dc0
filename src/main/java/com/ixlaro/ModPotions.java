/*
 * Registers seven potions under the ixlaro namespace and the brewing mixes that produce them. Each
 * potion holder is queued on one deferred register, and the brewing handler later passes those
 * same holders to the brewing builder as the input and output of each mix, with a vanilla or mod
 * item as the ingredient. Every recipe starts from a potion this class or vanilla defines, so the
 * holders must exist before the brewing event is handled.
 */
package com.ixlaro;

import com.ixlaro.effect.BogrotMechanics;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.neoforged.neoforge.event.brewing.RegisterBrewingRecipesEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModPotions {
    private ModPotions() {}

    /**
     * The register yields Holder<Potion> values, which addMix accepts directly, so the potions
     * need no get() call, unlike the mod items used as ingredients.
     */
    public static final DeferredRegister<Potion> POTIONS =
        DeferredRegister.create(Registries.POTION, "ixlaro");

    // Bogrot
    public static final Holder<Potion> BOGROT = POTIONS.register("bogrot", () -> new Potion(
        "bogrot",
        new MobEffectInstance[]{ BogrotMechanics.standard(900) }));

    // Bog Sight
    public static final Holder<Potion> BOG_SIGHT = POTIONS.register("bog_sight", () -> new Potion(
        "bog_sight",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.BOG_SIGHT, 2 * 60 * 20),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 2 * 60 * 20)
        }));

    /**
     * Durations are in ticks at 20 per second: 6 * 60 * 20 = 7200 ticks, six minutes, against 2 *
     * 60 * 20 = 2400 for the base potion.
     */
    public static final Holder<Potion> LONG_BOG_SIGHT = POTIONS.register("long_bog_sight", () -> new Potion(
        "long_bog_sight",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.BOG_SIGHT, 6 * 60 * 20),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 6 * 60 * 20)
        }));

    /**
     * The strong form trades length for level: 60 * 20 = 1200 ticks, one minute, with Bog Sight at
     * amplifier 1 (level II), while the night vision stays at level I.
     */
    public static final Holder<Potion> STRONG_BOG_SIGHT = POTIONS.register("strong_bog_sight", () -> new Potion(
        "strong_bog_sight",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.BOG_SIGHT, 60 * 20, 1),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.NIGHT_VISION, 60 * 20)
        }));

    // Amphibiousness (paired with water breathing)
    public static final Holder<Potion> AMPHIBIOUSNESS = POTIONS.register("amphibiousness", () -> new Potion(
        "amphibiousness",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.AMPHIBIOUSNESS, 2 * 60 * 20),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.WATER_BREATHING, 2 * 60 * 20)
        }));

    /**
     * Same six-minute (7200-tick) length as the long Bog Sight, applied to both effects.
     */
    public static final Holder<Potion> LONG_AMPHIBIOUSNESS = POTIONS.register("long_amphibiousness", () -> new Potion(
        "long_amphibiousness",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.AMPHIBIOUSNESS, 6 * 60 * 20),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.WATER_BREATHING, 6 * 60 * 20)
        }));

    public static final Holder<Potion> STRONG_AMPHIBIOUSNESS = POTIONS.register("strong_amphibiousness", () -> new Potion(
        "strong_amphibiousness",
        new MobEffectInstance[]{
            new MobEffectInstance(ModMobEffects.AMPHIBIOUSNESS, 60 * 20, 1),
            new MobEffectInstance(net.minecraft.world.effect.MobEffects.WATER_BREATHING, 60 * 20)
        }));

    /**
     * Brewing stand recipes. Base potions are made from an awkward potion with
     * toad venom / toad eye, Bog Sight turns into Amphibiousness with a pufferfish,
     * and both are upgraded with redstone/glowstone.
     */
    public static void registerBrewingRecipes(RegisterBrewingRecipesEvent event) {
        // Awkward -> base potions
        event.getBuilder().addMix(
            net.minecraft.world.item.alchemy.Potions.AWKWARD,
            ModItems.BOG_TOAD_VENOM.get(),
            BOGROT);
        // Calling ModItems.TOAD_EYE.get() requires the items to be registered already, which holds
        // once registries are populated before this event fires.
        event.getBuilder().addMix(
            net.minecraft.world.item.alchemy.Potions.AWKWARD,
            ModItems.TOAD_EYE.get(),
            BOG_SIGHT);

        // Bog Sight upgrades
        event.getBuilder().addMix(BOG_SIGHT, net.minecraft.world.item.Items.REDSTONE, LONG_BOG_SIGHT);
        // Redstone and glowstone mixes take only the base Bog Sight as input, so a long potion
        // cannot then be made strong, or the reverse.
        event.getBuilder().addMix(BOG_SIGHT, net.minecraft.world.item.Items.GLOWSTONE_DUST, STRONG_BOG_SIGHT);
        // Pufferfish turns only plain Bog Sight into Amphibiousness; with no mix from the long or
        // strong Bog Sight, those cannot be converted.
        event.getBuilder().addMix(BOG_SIGHT, net.minecraft.world.item.Items.PUFFERFISH, AMPHIBIOUSNESS);

        // Amphibiousness upgrades
        event.getBuilder().addMix(AMPHIBIOUSNESS, net.minecraft.world.item.Items.REDSTONE, LONG_AMPHIBIOUSNESS);
        // As with Bog Sight, both upgrades start from the base Amphibiousness, and no mix upgrades
        // Bogrot.
        event.getBuilder().addMix(AMPHIBIOUSNESS, net.minecraft.world.item.Items.GLOWSTONE_DUST, STRONG_AMPHIBIOUSNESS);
    }
}
