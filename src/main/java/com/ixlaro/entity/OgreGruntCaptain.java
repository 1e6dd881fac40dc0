/*
 * Defines a sword-armed grunt variant with its own stats, a fixed iron sword and two attacks. Each
 * time the base class asks for a melee attack, startMeleeAttack rolls which attack to use and sets
 * its id with startGruntAttack. It then returns a MeleeAttackPlan that lists that attack's hits.
 * Animation lookups later map the same id back to a clip.
 */
package com.ixlaro.entity;

import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animation.RawAnimation;

/**
 * A grunt captain: a sword fighter who deals errands. Two times in three it cuts
 * a two-blow combo, otherwise a heavy chop that knocks a raised shield aside.
 */
public class OgreGruntCaptain extends OgreGrunt {
    private static final RawAnimation COMBO = RawAnimation.begin().thenPlay("SWORD_COMBO");
    private static final RawAnimation CHOP = RawAnimation.begin().thenPlay("SWORD_CHOP");
    /**
     * COMBO_ID and CHOP_ID must stay distinct, because getGruntAttackAnimation tells the two
     * attacks apart only by comparing against CHOP_ID.
     */
    private static final int COMBO_ID = 1;
    private static final int CHOP_ID = 2;
    private static final int ANIMATION_TICKS = 45;

    /** First cut sweeps in from the right, the second back from the left; swords draw blood. */
    private static final MeleeAttackHit COMBO_FIRST = new MeleeAttackHit(14,
            OgreDamage.multiplier(OgreDamage.Tier.CAPTAIN, OgreDamage.Blow.LIGHT), 0.0F, true, 1.9F, 0.2D,
            OgreDamage.ARC_EDGE_SHARE, 0.0D, 0, 0, false, 0.25F, false, 1.0D, 0.4D, 0.0D, 0.2D, 0.0D);
    private static final MeleeAttackHit COMBO_SECOND = new MeleeAttackHit(30,
            OgreDamage.multiplier(OgreDamage.Tier.CAPTAIN, OgreDamage.Blow.STANDARD), 0.0F, true, 1.9F, 0.6D,
            OgreDamage.ARC_EDGE_SHARE, 0.15D, 0, 0, false, 0.25F, false, 1.0D, -0.4D, 0.0D, 0.2D, 0.0D);
    private static final MeleeAttackHit CHOP_HIT = new MeleeAttackHit(26,
            OgreDamage.multiplier(OgreDamage.Tier.CAPTAIN, OgreDamage.Blow.HEAVY), 0.15F, false, 0.0F, 0.7D,
            0.0F, 0.2D, 0, 0, true, 0.25F, false, 0.0D, 0.0D, 2.2D, 0.0D, 60.0D);

    public OgreGruntCaptain(EntityType<? extends OgreGruntCaptain> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 40;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the grunt's builder, then replaces these five attributes with the captain's
        // values.
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 90.0D)
                .add(Attributes.ATTACK_DAMAGE, 10.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.27D)
                .add(Attributes.ARMOR, 8.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6D);
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // Ignores the random source and difficulty, so every captain gets the same iron sword in
        // its main hand.
        setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        // nextInt(3) yields 0, 1 or 2. The values 1 and 2 choose the combo and 0 chooses the chop,
        // giving the combo two times in three.
        if (getRandom().nextInt(3) != 0) {
            startGruntAttack(COMBO_ID, 0);
            // The combo's plan lists COMBO_FIRST before COMBO_SECOND, while the chop's plan holds
            // only CHOP_HIT.
            return new MeleeAttackPlan(60, ANIMATION_TICKS, List.of(COMBO_FIRST, COMBO_SECOND));
        }
        startGruntAttack(CHOP_ID, 0);
        return new MeleeAttackPlan(65, ANIMATION_TICKS, List.of(CHOP_HIT));
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        // Every id other than CHOP_ID, including 0, falls back to the combo clip.
        return attackId == CHOP_ID ? CHOP : COMBO;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        // Both clips run ANIMATION_TICKS, so the id is not needed here.
        return ANIMATION_TICKS;
    }
}
