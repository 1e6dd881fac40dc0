// Stand-in for Minecraft's Warden (the game is not available here): a guardian that fights back and attacks
// what it has grown angry enough at.
package net.minecraft.world.entity.monster.warden;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class Warden extends Monster {
    /** Anger at which the warden goes for the entity. */
    private static final int ANGRY = 80;
    private static final int MAX_ANGER = 150;
    private final Map<UUID, Integer> anger = new HashMap<>();

    public Warden(EntityType<? extends Warden> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMonsterAttributes().add(Attributes.MAX_HEALTH, 500.0).add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0).add(Attributes.ATTACK_DAMAGE, 30.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
    }

    /** Adds anger at the entity; once it is angry enough at a living one, that becomes its target. */
    public void increaseAngerAt(Entity entity, int amount, boolean playListeningSound) {
        int level = anger.merge(entity.getUUID(), amount, (a, b) -> Math.min(MAX_ANGER, a + b));
        if (playListeningSound) {
            level().show(label() + " listens toward " + entity.label());
        }
        if (level >= ANGRY && entity instanceof LivingEntity living && getTarget() != living) {
            setTarget(living);
        }
    }
}
