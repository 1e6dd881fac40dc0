/*
 * Player event handlers. onPlayerTick keeps a transient swim-speed modifier in step with
 * Amphibiousness and, on the server, makes nearby enemies glow while Bog Sight lasts. onBreakSpeed
 * raises mining speed underwater. The only state is the modifier stored on the player's attribute
 * under SWIM_ID.
 */
package com.ixlaro.effect;

import com.ixlaro.ModMobEffects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Swamp-potion mechanical bindings: the Amphibiousness swim-speed
 * transient and underwater break speed, and Bog Sight's periodic enemy
 * glowing.
 */
public final class SwampPotionEvents {
    /**
     * A fixed id lets each tick find, replace or remove the same modifier instead of stacking new
     * ones.
     */
    private static final ResourceLocation SWIM_ID = ResourceLocation.fromNamespaceAndPath(
            "ixlaro", "amphibiousness_swim_speed");

    private SwampPotionEvents() {}

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();

        var amphibious = player.getEffect(ModMobEffects.AMPHIBIOUSNESS);
        AttributeInstance swim = player.getAttribute(NeoForgeMod.SWIM_SPEED);
        if (swim != null) {
            if (amphibious != null) {
                // Amplifier 0 gives 0.40 and any higher level gives 0.70, so final swim speed is
                // scaled by 1.4 or 1.7.
                double pct = amphibious.getAmplifier() > 0 ? 0.70 : 0.40;
                var existing = swim.getModifier(SWIM_ID);
                // Swaps the modifier only when it is missing or its amount changed, e.g. 0.40 to
                // 0.70 on upgrade; the old one is removed first because adding a duplicate id
                // throws.
                if (existing == null || existing.amount() != pct) {
                    if (existing != null) swim.removeModifier(SWIM_ID);
                    swim.addTransientModifier(new AttributeModifier(
                            SWIM_ID, pct, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
                }
            } else if (swim.hasModifier(SWIM_ID)) {
                swim.removeModifier(SWIM_ID);
            }
        }

        // Runs on the server every 10 ticks; the 15-tick glow outlasts that gap, so the highlight
        // does not flicker.
        if (player instanceof ServerPlayer serverPlayer && player.tickCount % 10 == 0) {
            var sight = player.getEffect(ModMobEffects.BOG_SIGHT);
            if (sight == null) return;
            // The radius of 20 or 30 blocks expands the bounding box on each side, so the search
            // covers a box, not a sphere.
            double radius = sight.getAmplifier() > 0 ? 30.0D : 20.0D;
            AABB area = player.getBoundingBox().inflate(radius);
            for (LivingEntity mob : serverPlayer.serverLevel().getEntitiesOfClass(
                    LivingEntity.class, area, e -> e instanceof Enemy && e.isAlive())) {
                // Short glow, refreshed every 10 ticks while in range.
                mob.addEffect(new MobEffectInstance(MobEffects.GLOWING, 15, 0, false, false, false), player);
            }
        }
    }

    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        var player = event.getEntity();
        if (player.isInWater() && player.hasEffect(ModMobEffects.AMPHIBIOUSNESS)) {
            // Applies a fivefold multiplier at any Amphibiousness level, stacking on whatever
            // speed earlier handlers set.
            event.setNewSpeed(event.getNewSpeed() * 5.0F);
        }
    }
}
