// Stand-in for Minecraft's AgeableMob (the game is not available here): a mob with an age that is
// negative while it is a baby and counts up to 0, and a breeding cooldown above 0 that counts down.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    private static final EntityDataAccessor<Boolean> DATA_BABY = SynchedEntityData.defineId(AgeableMob.class, EntityDataSerializers.BOOLEAN);
    /** Ticks a baby takes to grow up (20 minutes). */
    private static final int BABY_AGE = -24000;
    private int age;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    /** Feeding a baby takes a tenth of the time it still has to grow off it. */
    public static int getSpeedUpSecondsWhenFeeding(int ticksUntilAdult) {
        return ticksUntilAdult / 20 / 10;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_BABY, false);
    }

    /** Read from synched data, so the client's copy knows it too. */
    public boolean isBaby() {
        return entityData.get(DATA_BABY);
    }

    public void setBaby(boolean baby) {
        setAge(baby ? BABY_AGE : 0);
    }

    protected int getAge() {
        return age;
    }

    protected void setAge(int age) {
        this.age = age;
        entityData.set(DATA_BABY, age < 0);
    }

    /** A baby grows the given number of seconds at once, never past adulthood. */
    protected void ageUp(int seconds) {
        if (age < 0) {
            setAge(Math.min(0, age + seconds * 20));
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (!level().isClientSide() && isAlive() && age != 0) {
            setAge(age < 0 ? age + 1 : age - 1);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("Age", age);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        setAge(tag.getInt("Age"));
    }
}
