/*
 * Applies Hunter's Spear bleeding and Heavy Throw effects from two event hooks. When damage lands,
 * onLivingDamagePost finds the item that dealt it: the weapon carried by a thrown trident, or the
 * attacker's main hand for a direct melee hit. It then applies bleeding whose severity follows the
 * Barbed level and, for thrown hits with Heavy Throw, pushes the target horizontally away from the
 * attacker. onEntityJoinLevel separately scales a newly thrown trident's damage and speed once, on
 * the server, using the same Heavy Throw level lookup.
 */
package com.ixlaro.item;

import com.ixlaro.ModItems;
import com.ixlaro.effect.BleedingEffect;
import com.ixlaro.effect.CombatEffects;
import com.ixlaro.enchantment.ModEnchantmentEffects;
import com.ixlaro.enchantment.ModEnchantments;
import com.ixlaro.entity.OgreGuard;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public final class HunterSpearEvents {
    private HunterSpearEvents() {
    }

    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        // A hit whose final damage is zero or less applies neither bleeding nor knockback.
        if (event.getNewDamage() <= 0.0F) {
            return;
        }
        // Damage with no living causing entity has no weapon to inspect.
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
            return;
        }
        // When an OgreGuard hits in melee, effects apply only while isSpearStab() reports true;
        // its other direct hits are ignored.
        if (attacker instanceof OgreGuard guard && event.getSource().getDirectEntity() == guard && !guard.isSpearStab()) {
            return;
        }

        ItemStack weapon;
        // For a thrown trident, enchantments are read from the stack the projectile carries, not
        // from whatever the attacker holds now.
        if (event.getSource().getDirectEntity() instanceof ThrownTrident) {
            weapon = ((ThrownTrident) event.getSource().getDirectEntity()).getWeaponItem();
        } else if (event.getSource().getDirectEntity() == attacker) {
            weapon = attacker.getMainHandItem();
        } else {
            // Any other direct entity, such as an arrow, is neither a trident nor the attacker, so
            // the hit is ignored.
            return;
        }

        if (weapon.is(ModItems.HUNTERS_SPEAR.get())) {
            applyHunterSpearBleeding(event.getEntity(), attacker, weapon);
        }

        if (event.getSource().getDirectEntity() instanceof ThrownTrident) {
            int heavyThrowLevel = ModEnchantmentEffects.level(attacker.level(), weapon, ModEnchantments.HEAVY_THROW);
            if (heavyThrowLevel > 0) {
                // The attacker-to-target vector has y zeroed before normalizing, so only
                // horizontal direction remains; heavyThrowKnockback then sets its length.
                Vec3 away = event.getEntity().position().subtract(attacker.position()).multiply(1.0D, 0.0D, 1.0D).normalize()
                        .scale(ModEnchantmentEffects.heavyThrowKnockback(heavyThrowLevel));
                event.getEntity().push(away.x, 0.1D, away.z);
                // Marks the entity so its changed velocity is synced to clients.
                event.getEntity().hurtMarked = true;
            }
        }
    }

    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Server side only. Damage and speed are scaled once, when the trident is thrown: a trident
        // loaded again with its chunk keeps what it has.
        if (event.getLevel().isClientSide() || event.loadedFromDisk() || !(event.getEntity() instanceof ThrownTrident trident)) {
            return;
        }
        ItemStack weapon = trident.getWeaponItem();
        int level = ModEnchantmentEffects.level(event.getLevel(), weapon, ModEnchantments.HEAVY_THROW);
        if (level <= 0) {
            return;
        }

        // Damage and velocity are scaled from their current values; speed uses heavyThrowSpeed
        // with a base of 1.0 as a multiplier on the existing motion.
        trident.setBaseDamage(ModEnchantmentEffects.heavyThrowDamage((float) trident.getBaseDamage(), level));
        trident.setDeltaMovement(trident.getDeltaMovement().scale(ModEnchantmentEffects.heavyThrowSpeed(1.0F, level)));
    }

    public static void applyHunterSpearBleeding(LivingEntity target, LivingEntity source, ItemStack weapon) {
        int barbed = ModEnchantmentEffects.level(source.level(), weapon, ModEnchantments.BARBED);
        // Barbed 0 gives LESSER, 1 gives NORMAL, and 2 or more gives GREATER.
        BleedingEffect.Severity severity = barbed >= 2
                ? BleedingEffect.Severity.GREATER
                : barbed == 1 ? BleedingEffect.Severity.NORMAL : BleedingEffect.Severity.LESSER;
        CombatEffects.applyBleeding(target, severity, source);
    }
}
