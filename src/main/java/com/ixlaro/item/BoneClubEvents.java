/*
 * Gives the bone club two effects. First, a fully charged melee hit from a player's own hand
 * pierces 20% of the target's armor. Second, a fully charged vanilla critical can daze the target.
 * The daze uses three events in one tick. onCriticalHit records the target id and the game tick in
 * the player's persistent data. onIncomingDamage scales the damage. onLivingDamagePost applies the
 * daze only if damage really landed on that same target in that same tick. A daze is allowed once
 * until the player next stands on the ground, and then not again for 200 ticks.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;
import com.ixlaro.effect.CombatEffects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class BoneClubEvents {
    private static final String CRIT_TARGET = "IxlaRoBoneClubCritTarget";
    private static final String CRIT_TICK = "IxlaRoBoneClubCritTick";
    private static final String DAZE_USED = "IxlaRoBoneClubDazeUsed";
    private static final String DAZE_COOLDOWN_UNTIL = "IxlaRoBoneClubDazeCooldownUntil";
    /**
     * Minimum attack-strength scale, from 0 to 1, that counts as a full swing.
     */
    private static final float FULL_CHARGE = 0.9F;
    private static final float ARMOR_PIERCE = 0.20F;
    /**
     * 120 ticks is 6 seconds of daze, and the cooldown of 200 ticks is 10 seconds.
     */
    private static final int DAZED_TICKS = 120;
    private static final int DAZE_COOLDOWN_TICKS = 200;

    private BoneClubEvents() {
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Landing clears the flag, so a player gets at most one daze per airborne stretch.
        if (event.getEntity().onGround()) {
            event.getEntity().getPersistentData().remove(DAZE_USED);
        }
    }

    public static void onCriticalHit(CriticalHitEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !event.isVanillaCritical()) {
            return;
        }
        if (player.getAttackStrengthScale(0.5F) < FULL_CHARGE) {
            return;
        }
        if (!player.getMainHandItem().is(ModItems.BONE_CLUB.get()) || player.getPersistentData().getBoolean(DAZE_USED)) {
            return;
        }
        // The cooldown is still running while the stored end tick is later than now. A missing key
        // reads as 0, which means ready.
        if (player.getPersistentData().getLong(DAZE_COOLDOWN_UNTIL) > player.level().getGameTime()) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // This only marks the target. The daze waits until onLivingDamagePost confirms that damage
        // landed in this tick.
        data.putInt(CRIT_TARGET, event.getTarget().getId());
        data.putLong(CRIT_TICK, player.level().getGameTime());
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Requires the player to be the direct entity too, so projectiles and other indirect hits
        // get no pierce.
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || event.getSource().getDirectEntity() != player) {
            return;
        }
        if (!player.getMainHandItem().is(ModItems.BONE_CLUB.get())) {
            return;
        }
        if (player.getAttackStrengthScale(0.5F) < FULL_CHARGE) {
            return;
        }

        LivingEntity target = event.getEntity();
        float armor = (float) target.getAttributeValue(Attributes.ARMOR);
        float toughness = (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
        // With no armor there is nothing to pierce, and the ratio below would be meaningless.
        if (armor <= 0.0F) {
            return;
        }

        float raw = event.getAmount();
        float normal = CombatRules.getDamageAfterAbsorb(target, raw, event.getSource(), armor, toughness);
        // Computes what the armor would let through at full armor and at 80% armor. Raw damage is
        // then scaled by their ratio, so the later armor step yields about the pierced amount. For
        // example, with raw 10, normal 6 and pierced 7.2, the amount becomes 12.
        float pierced = CombatRules.getDamageAfterAbsorb(target, raw, event.getSource(), armor * (1.0F - ARMOR_PIERCE), toughness);
        if (normal > 0.0F && pierced > normal) {
            event.setAmount(raw * pierced / normal);
        }
    }

    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player) || !(event.getEntity() instanceof LivingEntity target)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Both the entity id and the exact game tick must match, so an old mark left from a crit
        // whose damage never landed does nothing.
        if (data.getInt(CRIT_TARGET) != target.getId() || data.getLong(CRIT_TICK) != player.level().getGameTime()) {
            return;
        }

        // Clearing the mark stops a second daze from the same crit, and the cooldown is set before
        // the daze is applied.
        data.remove(CRIT_TARGET);
        data.remove(CRIT_TICK);
        data.putBoolean(DAZE_USED, true);
        data.putLong(DAZE_COOLDOWN_UNTIL, player.level().getGameTime() + DAZE_COOLDOWN_TICKS);
        CombatEffects.applyDazed(target, DAZED_TICKS, player);
    }
}
