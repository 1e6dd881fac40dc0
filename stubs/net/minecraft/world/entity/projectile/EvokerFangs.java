// Stand-in for Minecraft's EvokerFangs (the game is not available here): jaws that wait out their
// warm-up, bite the living things in their box once, and vanish a little later.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private static final float BITE_DAMAGE = 6.0F;
    /** Ticks past the warm-up at which the jaws close, and at which they are gone. */
    private static final int BITE_AT = -8;
    private static final int GONE_AT = -22;
    private int warmupDelayTicks;
    @Nullable
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable LivingEntity owner) {
        this.owner = owner;
    }

    @Nullable
    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            return;
        }
        warmupDelayTicks--;
        if (warmupDelayTicks == BITE_AT) {
            for (LivingEntity target : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(0.2, 0.0, 0.2))) {
                if (target.isAlive() && !target.isInvulnerable() && target != owner && (owner == null || !owner.isAlliedTo(target))) {
                    target.hurt(owner == null ? damageSources().magic() : damageSources().indirectMagic(this, owner), BITE_DAMAGE);
                }
            }
        } else if (warmupDelayTicks <= GONE_AT) {
            discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        warmupDelayTicks = tag.getInt("Warmup");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Warmup", warmupDelayTicks);
    }
}
