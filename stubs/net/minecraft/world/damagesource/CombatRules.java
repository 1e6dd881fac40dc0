// Stand-in for Minecraft's CombatRules (the game is not available here): how much of a hit armor lets through.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public final class CombatRules {
    private CombatRules() {
    }

    /** Armor cuts 4% a point (at least a fifth of its points, at most 20 points), less the harder the hit; toughness resists that. */
    public static float getDamageAfterAbsorb(LivingEntity entity, float damage, DamageSource source, float armor, float toughness) {
        float cut = Math.min(20.0F, Math.max(armor / 5.0F, armor - damage / (2.0F + toughness / 4.0F)));
        return damage * (1.0F - cut / 25.0F);
    }
}
