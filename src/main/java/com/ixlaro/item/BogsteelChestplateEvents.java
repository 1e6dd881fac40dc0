/*
 * Gives entities a chance to ignore an incoming hit entirely, a "glancing blow", when they wear
 * the bogsteel chestplate or are one of four ogre types that count as naturally armored.
 * onIncomingDamage filters the hit, rolls against a configured chance and, on success, cancels the
 * damage, starts a cooldown, and plays sparks and sounds on the side facing the attacker. The
 * cooldown lives in two places. For players it uses the chestplate item's cooldown. For every
 * other entity it stores a ready-at game time in persistent data, so onCooldown and startCooldown
 * must agree on which store a wearer uses.
 */
package com.ixlaro.item;

import com.ixlaro.Config;
import com.ixlaro.ModItems;
import com.ixlaro.entity.OgreBrute;
import com.ixlaro.entity.OgreGruntCaptain;
import com.ixlaro.entity.OgreGuard;
import com.ixlaro.entity.OgreLord;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public final class BogsteelChestplateEvents {
    /**
     * Persistent-data key for non-players, holding the game time from which the wearer may glance
     * again.
     */
    private static final String READY_AT_TAG = "IxlaRoGlancingBlowReadyAt";

    private BogsteelChestplateEvents() {
    }

    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity wearer = event.getEntity();
        boolean bogsteelEquipped = wearer.getItemBySlot(EquipmentSlot.CHEST).is(ModItems.BOGSTEEL_CHESTPLATE.get());
        // These ogres qualify even with an empty chest slot, and they use their own chance and
        // take no durability loss.
        boolean naturallyArmoredOgre = wearer instanceof OgreBrute
                || wearer instanceof OgreLord
                || wearer instanceof OgreGruntCaptain
                || wearer instanceof OgreGuard;

        // Runs only on the server, since the effects need a ServerLevel and the cancel must happen
        // where damage is applied.
        if (!(wearer.level() instanceof ServerLevel level)) {
            return;
        }
        if (event.getAmount() <= 0.0F || (!bogsteelEquipped && !naturallyArmoredOgre)) {
            return;
        }
        // Damage tagged to ignore armor or invulnerability cannot be glanced off.
        if (event.getSource().is(DamageTypeTags.BYPASSES_ARMOR) || event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return;
        }
        // Only hits that have some entity behind them are glanced, so damage with neither a
        // causing nor a direct entity always lands.
        if (event.getSource().getEntity() == null && event.getSource().getDirectEntity() == null) {
            return;
        }

        // If an ogre also wears the chestplate, the chestplate chance wins.
        double chance = bogsteelEquipped
                ? Config.GLANCING_BLOW_CHANCE.get()
                : Config.OGRE_GLANCING_BLOW_CHANCE.get();
        // nextFloat is in [0, 1), so a chance of 0.25 lets rolls below 0.25 through. A chance of 1
        // or more always glances and 0 never does. The cooldown check comes first, so no roll is
        // drawn while it is active.
        if (onCooldown(wearer) || wearer.getRandom().nextFloat() >= chance) {
            return;
        }

        event.setCanceled(true);
        startCooldown(wearer);

        double x = wearer.getX();
        double y = wearer.getY() + wearer.getBbHeight() * 0.65D;
        double z = wearer.getZ();
        // Prefers the causing entity, such as a shooter, over the direct one, such as its
        // projectile, to aim the effect.
        var attacker = event.getSource().getEntity() != null
                ? event.getSource().getEntity()
                : event.getSource().getDirectEntity();
        if (attacker != null) {
            double dx = attacker.getX() - x;
            double dz = attacker.getZ() - z;
            double length = Math.sqrt(dx * dx + dz * dz);
            // When the attacker is almost straight above or below there is no horizontal
            // direction, so the effect stays centred.
            if (length > 0.001D) {
                // Pushes the effect to the wearer's edge facing the attacker. For a width of 0.6
                // it moves 0.3 blocks toward them.
                double out = wearer.getBbWidth() * 0.5D;
                x += (dx / length) * out;
                z += (dz / length) * out;
            }
        }

        level.sendParticles(ParticleTypes.CRIT, x, y, z, 30, 0.12D, 0.12D, 0.12D, 0.45D);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 16, 0.10D, 0.10D, 0.10D, 0.35D);
        level.playSound(null, x, y, z, SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 1.0F, 1.25F);
        level.playSound(null, x, y, z, SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.45F, 1.80F);

        // Only a real chestplate takes durability. An ogre's natural armour has no stack to
        // damage.
        if (bogsteelEquipped) {
            wearer.getItemBySlot(EquipmentSlot.CHEST).hurtAndBreak(1, wearer, EquipmentSlot.CHEST);
        }
    }

    private static boolean onCooldown(LivingEntity wearer) {
        if (wearer instanceof Player player) {
            return player.getCooldowns().isOnCooldown(ModItems.BOGSTEEL_CHESTPLATE.get());
        }
        // getLong gives 0 when the key is absent, so an entity that has never glanced counts as
        // ready.
        return wearer.level().getGameTime() < wearer.getPersistentData().getLong(READY_AT_TAG);
    }

    private static void startCooldown(LivingEntity wearer) {
        // Converts seconds to ticks at 20 per second, so 5 seconds becomes 100 ticks.
        int ticks = Config.GLANCING_BLOW_COOLDOWN_SECONDS.get() * 20;
        if (wearer instanceof Player player) {
            player.getCooldowns().addCooldown(ModItems.BOGSTEEL_CHESTPLATE.get(), ticks);
        } else {
            wearer.getPersistentData().putLong(READY_AT_TAG, wearer.level().getGameTime() + ticks);
        }
    }
}
