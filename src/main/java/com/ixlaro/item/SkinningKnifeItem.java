/*
 * Defines a sword-type knife whose hits apply Slowness II, the HAMSTRUNG effect and
 * normal-severity bleeding, limited by a cooldown stored on each target. The public static
 * applyKnifeCut lets other code apply the same cut without a knife hit.
 */
package com.ixlaro.item;

import com.ixlaro.ModMobEffects;
import com.ixlaro.effect.BleedingEffect;
import com.ixlaro.effect.CombatEffects;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;

public final class SkinningKnifeItem extends SwordItem {
    /**
     * The key for a game-time deadline stored in the target's persistent data, so the cooldown is
     * tracked per target rather than per attacker.
     */
    private static final String HAMSTRING_COOLDOWN_TAG = "IxlaRoSkinningKnifeCooldown";
    /**
     * At 20 ticks per second, 60 ticks is three seconds.
     */
    private static final int HAMSTRING_TICKS = 60;

    public SkinningKnifeItem(Tier tier, Properties properties) {
        super(tier, properties);
    }

    @Override
    public boolean hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // The cut is applied before the superclass handles the hit.
        applyKnifeCut(target, attacker);
        return super.hurtEnemy(stack, target, attacker);
    }

    public static void applyKnifeCut(LivingEntity target, LivingEntity attacker) {
        long now = target.level().getGameTime();
        // getLong returns 0 when the key is absent, so a target that has never been cut passes
        // this check.
        if (now < target.getPersistentData().getLong(HAMSTRING_COOLDOWN_TAG)) {
            return;
        }

        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, HAMSTRING_TICKS, 1), attacker);
        // The flags are ambient false, particles hidden and icon shown.
        target.addEffect(new MobEffectInstance(ModMobEffects.HAMSTRUNG, HAMSTRING_TICKS, 0, false, false, true), attacker);
        CombatEffects.applyBleeding(target, BleedingEffect.Severity.NORMAL, attacker);
        // The cooldown is set to 80 ticks, 20 longer than the effects last. For example, a cut at
        // tick 1000 applies effects until tick 1060, and the next cut can land at tick 1080.
        target.getPersistentData().putLong(HAMSTRING_COOLDOWN_TAG, now + HAMSTRING_TICKS + 20L);
    }
}
