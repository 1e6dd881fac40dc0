/*
 * Runs the Boghide boots and Bogfang blade gameplay through static event handlers that keep no
 * state of their own. All state that spans ticks is kept in entity persistent data under the
 * ixlaro.* keys. A sprinting jump in the boots records a leap window and a landing deadline. Each
 * player tick then watches for the player to leave the ground and, on the first grounded tick
 * after that, applies the landing impact, which can mark enemies for the bonus damage read in the
 * pre-damage handler. The critical-hit handler stamps the target and tick, and the post-damage
 * handler compares that stamp to count critical Bogfang hits toward a Bogrot rupture.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;
import com.ixlaro.ModMobEffects;
import com.ixlaro.advancement.RoyalAdvancementEvents;
import com.ixlaro.effect.BogrotMechanics;
import com.ixlaro.effect.EffectImmunityRules;
import com.ixlaro.enchantment.ModEnchantmentEffects;
import com.ixlaro.enchantment.ModEnchantments;
import com.ixlaro.entity.BogToadLandingImpact;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.entity.player.CriticalHitEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class BogToadContentEvents {
    private static final ResourceLocation SWIM_BONUS_ID = ResourceLocation.fromNamespaceAndPath(
            "ixlaro",
            "boghide_boots_swim_speed"
    );
    /**
     * ADD_MULTIPLIED_TOTAL scales the attribute's final value by 1 + 0.35. For example, a total
     * swim speed of 1.0 becomes 1.35. The modifier is transient, so it is not saved and is
     * re-checked every tick.
     */
    private static final AttributeModifier SWIM_BONUS = new AttributeModifier(
            SWIM_BONUS_ID,
            0.35D,
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
    );
    /**
     * The two AMBUSH_MARK keys are written on the marked enemy; the LEAP and IMPACT keys are
     * written on the leaping player.
     */
    private static final String AMBUSH_MARK_UNTIL = "ixlaro.ambush_mark_until";
    private static final String AMBUSH_MARK_OWNER = "ixlaro.ambush_mark_owner";
    private static final String LEAP_UNTIL = "ixlaro.bog_toad_leap_until";
    private static final String IMPACT_UNTIL = "ixlaro.bog_toad_impact_until";
    private static final String LEAP_AIRBORNE = "ixlaro.bog_toad_leap_airborne";
    private static final String LEAP_DIMENSION = "ixlaro.bog_toad_leap_dimension";
    private static final float PLAYER_LANDING_DAMAGE = 5.0F;
    private static final double BOGHIDE_LEAP_HORIZONTAL_SPEED = 0.9D;
    private static final double BOGHIDE_LEAP_VERTICAL_SPEED = 0.72D;
    private static final String RUPTURE_COOLDOWN = "ixlaro.bogfang_rupture_cooldown";
    private static final String RUPTURE_GUARD = "ixlaro.bogfang_rupture_guard";
    private static final String CRIT_TARGET = "ixlaro.bogfang_crit_target";
    private static final String CRIT_TICK = "ixlaro.bogfang_crit_tick";
    /**
     * Bogstride is reset to 260 ticks only once it has fallen to 220 or less, so it is re-added
     * about every 40 ticks rather than on every tick.
     */
    private static final int BOGSTRIDE_DISPLAY_DURATION_TICKS = 260;
    private static final int BOGSTRIDE_REFRESH_THRESHOLD_TICKS = 220;
    private static final TagKey<EntityType<?>> OGRES = TagKey.create(
            Registries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "ogres")
    );

    private BogToadContentEvents() {
    }

    /**
     * Runs on both logical sides: the swim modifier is kept in step everywhere, but effects, air
     * and the landing are handled only for a ServerPlayer.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        var player = event.getEntity();
        var swimSpeed = player.getAttribute(NeoForgeMod.SWIM_SPEED);
        // With no swim-speed attribute the handler also skips the landing tracking below.
        if (swimSpeed == null) {
            return;
        }
        boolean wearing = player.getItemBySlot(EquipmentSlot.FEET).is(ModItems.BOGHIDE_BOOTS);
        // The two hasModifier checks make this idempotent: one add when the boots go on, one
        // remove when they come off.
        if (wearing && !swimSpeed.hasModifier(SWIM_BONUS_ID)) {
            swimSpeed.addTransientModifier(SWIM_BONUS);
        } else if (!wearing && swimSpeed.hasModifier(SWIM_BONUS_ID)) {
            swimSpeed.removeModifier(SWIM_BONUS_ID);
        }
        if (player instanceof ServerPlayer serverPlayer) {
            if (wearing && player.isInWater()) {
                MobEffectInstance stride = player.getEffect(ModMobEffects.BOGSTRIDE);
                if (stride == null || stride.getDuration() <= BOGSTRIDE_REFRESH_THRESHOLD_TICKS) {
                    player.addEffect(new MobEffectInstance(
                            ModMobEffects.BOGSTRIDE,
                            BOGSTRIDE_DISPLAY_DURATION_TICKS,
                            0,
                            false,
                            true,
                            true
                    ));
                }
                // Slowly restore air every other tick while in water.
                if (player.getAirSupply() < player.getMaxAirSupply() && player.tickCount % 2 == 0) {
                    // Air rises by at most 1 and only while below the maximum, so it never goes
                    // past getMaxAirSupply.
                    player.setAirSupply(player.getAirSupply() + 1);
                }
            } else if (player.hasEffect(ModMobEffects.BOGSTRIDE)) {
                // Leaving the water or taking off the boots strips Bogstride at once instead of
                // letting it run out.
                player.removeEffect(ModMobEffects.BOGSTRIDE);
            }
            // Called even when the boots are off, so that removing them cancels a pending landing.
            tickPendingLanding(serverPlayer, wearing);
        }
    }

    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isSprinting()) {
            return;
        }
        var boots = player.getItemBySlot(EquipmentSlot.FEET);
        // The cooldown is keyed on the boots' Item, so every stack of that item shares it.
        if (!boots.is(ModItems.BOGHIDE_BOOTS) || player.getCooldowns().isOnCooldown(boots.getItem())) {
            return;
        }

        // The look vector keeps only its horizontal part, scaled by 0.9, and the vertical speed is
        // fixed. Looking level toward -Z, for example, gives motion (0, 0.72, -0.9). Looking
        // steeply up or down shrinks the horizontal push.
        var look = player.getLookAngle().multiply(BOGHIDE_LEAP_HORIZONTAL_SPEED, 0.0D, BOGHIDE_LEAP_HORIZONTAL_SPEED);
        player.setDeltaMovement(look.x, BOGHIDE_LEAP_VERTICAL_SPEED, look.z);
        // hurtMarked makes the server send the new velocity to the client, which would otherwise
        // keep its own prediction.
        player.hurtMarked = true;
        // The cooldown is 160 ticks with the full set and 200 ticks otherwise.
        player.getCooldowns().addCooldown(boots.getItem(), BoghideSet.leapCooldownTicks(player));
        boots.hurtAndBreak(1, player, EquipmentSlot.FEET);
        // isPerformingBogToadLeap stays true through gameTime + 12 inclusive.
        player.getPersistentData().putLong(LEAP_UNTIL, player.level().getGameTime() + 12L);
        // The landing must happen within 60 + 140 = 200 ticks, or tickPendingLanding drops it.
        player.getPersistentData().putLong(IMPACT_UNTIL, player.level().getGameTime() + BoghideSet.AMBUSH_EFFECT_TICKS + 140L);
        // The jump fires while the player is still on the ground, so the flag starts false and the
        // landing is only armed after a tick spent in the air.
        player.getPersistentData().putBoolean(LEAP_AIRBORNE, false);
        // The dimension is stored so that a change of dimension mid-leap voids the landing.
        player.getPersistentData().putString(LEAP_DIMENSION, player.level().dimension().location().toString());
    }

    public static boolean isPerformingBogToadLeap(Player player) {
        // An absent key reads as 0.
        return player.getPersistentData().getLong(LEAP_UNTIL) >= player.level().getGameTime();
    }

    private static void tickPendingLanding(ServerPlayer player, boolean wearing) {
        var data = player.getPersistentData();
        long deadline = data.getLong(IMPACT_UNTIL);
        // A removed key reads as 0, so 0 means no leap is pending.
        if (deadline == 0L) {
            return;
        }
        // Death, removing the boots, passing the deadline or changing dimension each cancel the
        // landing with no impact.
        boolean invalid = !player.isAlive()
                || !wearing
                || player.level().getGameTime() > deadline
                || !data.getString(LEAP_DIMENSION).equals(player.level().dimension().location().toString());
        if (invalid) {
            clearPendingLanding(player);
            return;
        }
        if (!player.onGround()) {
            data.putBoolean(LEAP_AIRBORNE, true);
            return;
        }
        // The impact happens only on the first grounded tick after at least one airborne tick, and
        // clearing the keys keeps it to a single impact per leap.
        if (data.getBoolean(LEAP_AIRBORNE)) {
            applyPlayerLandingImpact(player);
            clearPendingLanding(player);
        }
    }

    private static void applyPlayerLandingImpact(ServerPlayer player) {
        BogToadLandingImpact.spawnVisuals(player.serverLevel(), player, true);
        double radius = 2.1D;
        boolean ambush = BoghideSet.hasFullSet(player);
        if (ambush) {
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, BoghideSet.AMBUSH_EFFECT_TICKS, 0));
        }
        // The inflated box is only a coarse query. The exact test follows in the loop.
        var area = player.getBoundingBox().inflate(radius, 1.5D, radius);
        for (var target : player.serverLevel().getEntitiesOfClass(LivingEntity.class, area, candidate ->
                candidate != player
                        && candidate.isAlive()
                        && candidate instanceof Enemy
                        && !player.isAlliedTo(candidate))) {
            // dx and dz measure from the player's position to the nearest edge of the target's
            // footprint and are 0 when the player is inside it. For example, with minX 3.0 and
            // player x 0.5, dx is 2.5, and since 2.5² > 2.1² the target is skipped.
            double dx = Math.max(0.0D, Math.max(target.getBoundingBox().minX - player.getX(), player.getX() - target.getBoundingBox().maxX));
            double dz = Math.max(0.0D, Math.max(target.getBoundingBox().minZ - player.getZ(), player.getZ() - target.getBoundingBox().maxZ));
            if (dx * dx + dz * dz > radius * radius || Math.abs(target.getY() - player.getY()) > 1.5D) {
                continue;
            }
            // Every enemy that passes takes a flat 5 damage as a player attack.
            target.hurt(player.damageSources().playerAttack(player), PLAYER_LANDING_DAMAGE);
            if (ambush) {
                target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, BoghideSet.AMBUSH_EFFECT_TICKS, 1), player);
                var mark = target.getPersistentData();
                // The mark lasts 80 ticks and stores the owner's UUID, so only this player gets
                // the ambush bonus.
                mark.putLong(AMBUSH_MARK_UNTIL, player.level().getGameTime() + BoghideSet.AMBUSH_MARK_TICKS);
                mark.putUUID(AMBUSH_MARK_OWNER, player.getUUID());
                player.serverLevel().sendParticles(
                        ParticleTypes.CRIT,
                        target.getX(),
                        target.getY() + target.getBbHeight() * 0.60D,
                        target.getZ(),
                        8,
                        0.3D,
                        0.3D,
                        0.3D,
                        0.2D
                );
            }
        }
    }

    /**
     * LEAP_UNTIL is left in place because it expires by game time on its own.
     */
    private static void clearPendingLanding(ServerPlayer player) {
        var data = player.getPersistentData();
        data.remove(IMPACT_UNTIL);
        data.remove(LEAP_AIRBORNE);
        data.remove(LEAP_DIMENSION);
    }

    /**
     * The marsh cut applies to any victim wearing the full set in a marsh, whatever the source.
     * The attacker's multipliers are then applied on top. For example, 10 damage from the mark's
     * owner with Ogres Bane against a marked ogre gives 10 × 1.25 × 1.15 = 14.375.
     */
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        LivingEntity victim = event.getEntity();
        if (BoghideSet.hasFullSet(victim) && BoghideSet.inMarsh(victim)) {
            event.setNewDamage(event.getNewDamage() * BoghideSet.MARSH_DAMAGE_MULTIPLIER);
        }

        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            float damage = event.getNewDamage();
            var mark = event.getEntity().getPersistentData();
            // The mark is read from the victim and stops counting once game time reaches its end
            // tick (strict >).
            if (mark.getLong(AMBUSH_MARK_UNTIL) > attacker.level().getGameTime()
                    && mark.hasUUID(AMBUSH_MARK_OWNER)
                    && mark.getUUID(AMBUSH_MARK_OWNER).equals(attacker.getUUID())) {
                damage *= BoghideSet.AMBUSH_DAMAGE_MULTIPLIER;
            }
            if (attacker.hasEffect(ModMobEffects.OGRES_BANE) && event.getEntity().getType().is(OGRES)) {
                damage *= 1.15F;
            }
            event.setNewDamage(damage);
        }
    }

    /**
     * Acts only on direct hits by a player holding the Bogfang, so a projectile's direct entity
     * fails the check. The guard skips the nested hurt that the rupture itself causes.
     */
    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer attacker)
                || event.getSource().getDirectEntity() != attacker
                || !attacker.getMainHandItem().is(ModItems.BOGFANG_BLADE)
                || attacker.getPersistentData().getBoolean(RUPTURE_GUARD)) {
            return;
        }

        var target = event.getEntity();
        if (EffectImmunityRules.rejectsBogrot(target)) {
            return;
        }
        var existing = target.getEffect(ModMobEffects.BOGROT);
        // A hit counts as critical only if onCriticalHit stamped this same target in this same
        // game tick.
        boolean critical = attacker.getPersistentData().getInt(CRIT_TARGET) == target.getId()
                && attacker.getPersistentData().getLong(CRIT_TICK) == attacker.level().getGameTime();
        long now = attacker.level().getGameTime();
        // The count is stored on the target but keyed by attacker UUID, so each player builds
        // their own count.
        String progressKey = "ixlaro.bogfang_progress_" + attacker.getUUID();
        // The count is cleared whenever the target has no Bogrot. This means reaching 3 implies a
        // Bogrot effect existed, so existing is non-null at a rupture.
        if (existing == null) {
            target.getPersistentData().remove(progressKey);
        }
        boolean cooldown = attacker.getPersistentData().getLong(RUPTURE_COOLDOWN) > now;
        // A non-critical hit, or any hit during the cooldown, gives 0. No 0 is written below, so
        // the stored count stays as it was.
        int progress = critical && !cooldown ? target.getPersistentData().getInt(progressKey) + 1 : 0;
        // For example, three critical hits on a target with Bogrot store 1, then 2, and the third
        // reaches 3 and ruptures.
        if (progress >= 3) {
            float ruptureDamage = BogrotMechanics.remainingScheduledDamage(existing, target);
            target.removeEffect(ModMobEffects.BOGROT);
            target.getPersistentData().remove(progressKey);
            // This 160-tick cooldown sits on the attacker, so it blocks ruptures on every target.
            attacker.getPersistentData().putLong(RUPTURE_COOLDOWN, now + 160L);
            spawnRuptureParticles(attacker, target, true);
            if (ruptureDamage > 0.0F) {
                // The guard makes the nested hurt's post event return early, and finally clears it
                // even if hurt throws.
                attacker.getPersistentData().putBoolean(RUPTURE_GUARD, true);
                // The crit that ruptures has just set the hurt cooldown, which would refuse all
                // of the rupture but its excess over that hit.
                target.invulnerableTime = 0;
                try {
                    target.hurt(attacker.damageSources().playerAttack(attacker), ruptureDamage);
                } finally {
                    attacker.getPersistentData().remove(RUPTURE_GUARD);
                }
            }
            // The spread runs even when no damage was left to rupture.
            spreadBogburst(attacker, target);
            if (target.getType().is(OGRES)) {
                RoyalAdvancementEvents.awardBogfangRupture(attacker);
            }
        } else {
            if (progress > 0) {
                target.getPersistentData().putInt(progressKey, progress);
            }
            // Any hit that does not rupture, critical or not, reapplies 900 ticks of Bogrot.
            target.addEffect(BogrotMechanics.standard(900), attacker);
        }
    }

    /**
     * Depends on this event firing before the same hit's post-damage event in the same tick. Only
     * vanilla criticals count.
     */
    public static void onCriticalHit(CriticalHitEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && event.isVanillaCritical()
                && player.getMainHandItem().is(ModItems.BOGFANG_BLADE)) {
            player.getPersistentData().putInt(CRIT_TARGET, event.getTarget().getId());
            player.getPersistentData().putLong(CRIT_TICK, player.level().getGameTime());
        }
    }

    private static void spreadBogburst(ServerPlayer attacker, LivingEntity origin) {
        int level = ModEnchantmentEffects.level(attacker.level(), attacker.getMainHandItem(), ModEnchantments.BOGBURST);
        if (level <= 0) {
            return;
        }
        // Level 1 gives a radius of 5 and 15 × 20 = 300 ticks. Level 2 or higher gives a radius of
        // 7 and 500 ticks.
        double radius = level >= 2 ? 7.0D : 5.0D;
        int duration = (level >= 2 ? 25 : 15) * 20;
        int ogresAffected = 0;
        for (var target : attacker.serverLevel().getEntitiesOfClass(LivingEntity.class, origin.getBoundingBox().inflate(radius), candidate ->
                candidate != attacker
                        && candidate != origin
                        && candidate.isAlive()
                        && candidate instanceof Enemy
                        && !attacker.isAlliedTo(candidate)
                        && !EffectImmunityRules.rejectsBogrot(candidate))) {
            // The box query is narrowed to a sphere around the origin. Only targets where
            // addEffect reports success get particles and count as ogres.
            if (target.distanceToSqr(origin) <= radius * radius
                    && target.addEffect(BogrotMechanics.standard(duration), attacker)) {
                spawnRuptureParticles(attacker, target, false);
                if (target.getType().is(OGRES)) {
                    ogresAffected++;
                }
            }
        }
        // The advancement needs three or more ogres newly affected by one burst.
        if (ogresAffected >= 3) {
            RoyalAdvancementEvents.awardBogburstChain(attacker);
        }
    }

    private static void spawnRuptureParticles(ServerPlayer attacker, LivingEntity target, boolean full) {
        // A full rupture emits 34 spores plus 12 poof particles, while a spread hit emits 10
        // spores. The spread is scaled to the target's size.
        int count = full ? 34 : 10;
        attacker.serverLevel().sendParticles(
                ParticleTypes.SPORE_BLOSSOM_AIR,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.50D,
                target.getZ(),
                count,
                target.getBbWidth() * 0.65D,
                target.getBbHeight() * 0.35D,
                target.getBbWidth() * 0.65D,
                full ? 0.08D : 0.025D
        );
        if (full) {
            attacker.serverLevel().sendParticles(
                    ParticleTypes.POOF,
                    target.getX(),
                    target.getY() + target.getBbHeight() * 0.50D,
                    target.getZ(),
                    12,
                    0.35D,
                    0.35D,
                    0.35D,
                    0.04D
            );
        }
    }
}
