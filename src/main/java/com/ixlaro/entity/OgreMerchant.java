package com.ixlaro.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

/**
 * A travelling ogre trader. It picks no fights: it wanders, watches passers-by, and only strikes
 * back (with the grunt's swing) at whoever hurts it.
 */
public class OgreMerchant extends OgreGrunt {
    public OgreMerchant(EntityType<? extends OgreMerchant> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 60.0D)
                .add(Attributes.ATTACK_DAMAGE, 8.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.ARMOR, 2.0D);
    }

    @Override
    protected void registerTargetGoals() {
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }
}
