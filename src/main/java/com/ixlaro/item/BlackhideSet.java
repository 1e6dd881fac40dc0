package com.ixlaro.item;

import com.ixlaro.entity.OgreSpear;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.Item;

/** The numbers and the worn-set checks behind the Blackhide set. */
public final class BlackhideSet {

    // --- the run ---

    /** Running this long builds the charge to full. */
    public static final int BUILD_TICKS = 60;
    /** Momentum fades this much every tick you are not running. */
    public static final int DECAY_PER_TICK = 3;
    /** Speed bonus at full momentum, applied as a multiplied-total modifier. */
    public static final double MAX_MOMENTUM_SPEED = 0.25;

    // --- the charge ---

    /** How long the charge survives a break in the run. */
    public static final int CHARGE_GRACE_TICKS = 10;
    /**
     * Ticks a charge may last, grace included, before the player is winded. 240 ticks is 12
     * seconds.
     */
    public static final int CHARGE_MAX_TICKS = 240;
    /** The pause a run forces on you once it is paid for, or once it runs out. */
    public static final int WINDED_TICKS = 60;

    // --- missiles ---

    /** Chance of turning an incoming arrow away, per worn piece. */
    public static final float MISSILE_DEFLECT_PER_PIECE = 0.05f;

    // --- ramming ---

    public static final int RAMS_PER_CHARGE = 2;
    /**
     * A flat hit. The weapon multiplier never applies to it, because isChargedMeleeHit is false
     * while ramming.
     */
    public static final float RAM_DAMAGE = 4.0f;
    /**
     * Horizontal launch speed for a ram or an unarmed charged swing, before knockback resistance
     * scales it.
     */
    public static final double RAM_KNOCKBACK = 1.7;
    /**
     * Minimum upward speed given to a rammed target.
     */
    public static final double RAM_LIFT = 0.55;

    // --- the swing ---

    /** Damage multiplier for a charged swing with a weapon in hand. */
    public static final float WEAPON_DAMAGE_MULTIPLIER = 1.25f;
    /**
     * Launch speed and lift for a charged swing with a weapon.
     */
    public static final double WEAPON_KNOCKBACK = 2.6;
    public static final double WEAPON_LIFT = 0.7;

    /**
     * Tag membership alone decides both the piece count and the full-set check.
     */
    private static final TagKey<Item> BLACKHIDE_ARMOR = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("ixlaro", "blackhide_armor"));

    private BlackhideSet() {}

    /** How many of the four armour slots hold Blackhide. Drives the missile-deflection odds. */
    public static int piecesWorn(LivingEntity entity) {
        // Returns 0 to 4.
        int pieces = 0;
        for (EquipmentSlot slot : new EquipmentSlot[]{
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET}) {
            if (entity.getItemBySlot(slot).is(BLACKHIDE_ARMOR)) pieces++;
        }
        return pieces;
    }

    /** The arrows the set turns away. Tridents and ogre spears strike in true. */
    public static boolean isDeflectable(Entity missile) {
        // The exclusions matter only for types that extend AbstractArrow. Anything else already
        // fails the first check.
        return missile instanceof AbstractArrow
                && !(missile instanceof ThrownTrident)
                && !(missile instanceof OgreSpear);
    }

    /**
     * All four armour slots must hold Blackhide.
     */
    public static boolean hasFullSet(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(BLACKHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.CHEST).is(BLACKHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.LEGS).is(BLACKHIDE_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.FEET).is(BLACKHIDE_ARMOR);
    }
}
