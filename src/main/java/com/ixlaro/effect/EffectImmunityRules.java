/*
 * Decides whether a living entity refuses a given mob effect, using an entity-type tag, a
 * full-armour-set check and per-class effect lists. rejects tries these rules in order and returns
 * true at the first match. rejectsBogrot is the Bogrot-only shortcut through the same rules.
 */
package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;
import com.ixlaro.entity.BogPole;
import com.ixlaro.entity.BogToad;
import com.ixlaro.entity.OgreGrunt;
import com.ixlaro.item.BoghideSet;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class EffectImmunityRules {
    /**
     * Entity types in this tag refuse Bogrot; the tag's members come from data packs rather than
     * from this code.
     */
    public static final TagKey<EntityType<?>> BOGROT_IMMUNE = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "bogrot_immune"));

    private EffectImmunityRules() {}

    public static boolean rejects(LivingEntity target, Holder<MobEffect> effect) {
        if (effect.is(ModMobEffects.BOGROT)
                && target.getType().is(BOGROT_IMMUNE)) {
            return true;
        }
        // Full Boghide set wearers cannot take Bogrot.
        if (effect.is(ModMobEffects.BOGROT)
                && BoghideSet.hasFullSet(target)) {
            return true;
        }
        // For a Bog Toad, Poison is refused here, while a tag-listed entity given Poison falls
        // through to the last rule and gets false.
        if ((target instanceof BogToad || target instanceof BogPole) && isToxin(effect)) {
            return true;
        }
        // Ogre Grunts refuse Poison, Slowness and Weakness; every other target and effect pair
        // reaches here and returns false.
        return target instanceof OgreGrunt && isLegacyOgreDebuff(effect);
    }

    public static boolean rejectsBogrot(LivingEntity target) {
        return rejects(target, ModMobEffects.BOGROT);
    }

    private static boolean isToxin(Holder<MobEffect> effect) {
        return effect.equals(MobEffects.POISON) || effect.is(ModMobEffects.BOGROT);
    }

    private static boolean isLegacyOgreDebuff(Holder<MobEffect> effect) {
        return effect.equals(MobEffects.POISON)
                || effect.equals(MobEffects.MOVEMENT_SLOWDOWN)
                || effect.equals(MobEffects.WEAKNESS);
    }
}
