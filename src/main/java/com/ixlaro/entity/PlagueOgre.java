/*
 * Swamp ogre built on OgreGrunt that overrides its spawn rules, wandering, alliances, animations,
 * sounds and melee attacks. Natural spawns are limited by swamp biome, by daylight and by a local
 * cap sized by how much swamp surrounds the point. finalizeSpawn records whether a spawn was
 * natural, and the save data keeps that flag so the cap still counts the ogre after a reload. Each
 * melee attack is either a slam or a bite. The slam's scheduled strike sets the slamming flag so
 * doScaledHurtTarget adds Bogrot, while the bite is a scheduled hit whose extras add Bogrot.
 */
package com.ixlaro.entity;

import com.ixlaro.ModMobEffects;
import com.ixlaro.ModSoundEvents;
import com.ixlaro.effect.BogrotMechanics;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.animation.RawAnimation;

// Swamp ogre using the Grunt's combat walk model, with a bite and an overhead slam picked at random.
public class PlagueOgre extends OgreGrunt {
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("Zombie_idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("Zombie_walk");
    private static final RawAnimation CHASE = RawAnimation.begin().thenLoop("Zombie_aggro walk");
    private static final RawAnimation OVERHEAD = RawAnimation.begin().thenPlay("overhead_slam");
    private static final RawAnimation BITE = RawAnimation.begin().thenPlay("BITE");

    /**
     * Both attack animations last 45 ticks, which is shorter than either recovery time (62 or 70
     * ticks).
     */
    private static final int ATTACK_ANIMATION_TICKS = 45;
    private static final int OVERHEAD_ID = 1;
    private static final int BITE_ID = 2;
    /**
     * Impact delays for the bite's scheduled hit and the slam's scheduled strike. Both fall within
     * the 45-tick animation length.
     */
    private static final int BITE_IMPACT_TICKS = 31;
    private static final int OVERHEAD_IMPACT_TICKS = 29;
    private static final int BITE_RECOVERY_TICKS = 62;
    private static final int OVERHEAD_RECOVERY_TICKS = 70;
    private static final float BITE_DAMAGE = 11.0F;
    private static final float OVERHEAD_DAMAGE = 13.0F;

    /**
     * Horizontal half-width of the cap search box, and the base distance of the swamp probes,
     * which also probe at twice this (128 blocks).
     */
    private static final int NATURAL_SPAWN_RADIUS = 64;
    private static final String NATURAL_SPAWN_TAG = "NaturallySpawnedPlagueOgre";
    /**
     * Set only in finalizeSpawn and restored from save data. The natural-spawn cap counts only
     * ogres with this flag set.
     */
    private boolean naturallySpawned;
    /**
     * True only while performStrike's smack runs. It marks hurts that come from the slam so
     * doScaledHurtTarget adds Bogrot.
     */
    private boolean slamming;

    public PlagueOgre(EntityType<? extends PlagueOgre> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return OgreGrunt.createAttributes()
                .add(Attributes.MAX_HEALTH, 55.0D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.28D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.35D);
    }

    public static boolean checkPlagueOgreSpawnRules(EntityType<? extends PlagueOgre> entityType,
                                                    ServerLevelAccessor level, MobSpawnType spawnType,
                                                    BlockPos position, RandomSource random) {
        // Spawner and structure spawns bypass the swamp-biome gate; natural spawns stay swamp-restricted,
        // are sometimes skipped in daylight and are capped by the surrounding swamp.
        boolean guaranteedSpawn = spawnType == MobSpawnType.SPAWNER
                || spawnType == MobSpawnType.STRUCTURE;
        // Spawner and structure spawns skip only the biome test. Peaceful difficulty and the
        // standard mob spawn rules still reject them.
        if (level.getDifficulty() == Difficulty.PEACEFUL
                || !guaranteedSpawn && !isSwampBiome(level, position)
                || !checkMobSpawnRules(entityType, level, spawnType, position, random)) {
            return false;
        }
        // In daytime, a natural spawn is dropped whenever nextInt(4) returns 0, so three out of
        // four such attempts pass this step.
        if (spawnType == MobSpawnType.NATURAL
                && level.getLevel().isDay()
                && random.nextInt(4) == 0) {
            return false;
        }
        if (spawnType == MobSpawnType.NATURAL && level instanceof ServerLevel serverLevel) {
            // Cap naturally spawned ogres nearby by how much swamp surrounds the spawn point.
            AABB area = new AABB(position).inflate(NATURAL_SPAWN_RADIUS, 24.0D, NATURAL_SPAWN_RADIUS);
            int nearbyOgres = serverLevel.getEntitiesOfClass(PlagueOgre.class, area,
                    ogre -> ogre.isAlive() && ogre.isNaturallySpawned()).size();
            // Example: with a limit of 3 and two live natural ogres nearby, 2 < 3 allows the
            // spawn; a third such ogre makes the test fail. Ogres from other spawn types never
            // count toward this.
            return nearbyOgres < naturalSpawnLimit(serverLevel, position);
        }
        return true;
    }

    public static boolean isSwampBiome(ServerLevelAccessor level, BlockPos position) {
        return level.getBiome(position).is(Biomes.SWAMP)
                || level.getBiome(position).is(Biomes.MANGROVE_SWAMP);
    }

    /**
     * If fewer than 3 directions are swamp at 64 blocks, the cap is 2. Otherwise a second probe at
     * 128 blocks gives a cap of 5 when at least 3 directions are swamp there, and 3 when not.
     * Example: swamp north, south and east at 64 blocks but only north at 128 blocks yields 3.
     */
    private static int naturalSpawnLimit(ServerLevel level, BlockPos position) {
        if (swampDirections(level, position, NATURAL_SPAWN_RADIUS) < 3) {
            return 2;
        }
        return swampDirections(level, position, NATURAL_SPAWN_RADIUS * 2) >= 3 ? 5 : 3;
    }

    private static int swampDirections(ServerLevel level, BlockPos position, int distance) {
        int directions = 0;
        // Probes the four cardinal points at the given distance, at the spawn position's height,
        // so the result ranges from 0 to 4.
        for (int[] offset : new int[][]{{distance, 0}, {-distance, 0}, {0, distance}, {0, -distance}}) {
            int blockX = position.getX() + offset[0];
            int blockZ = position.getZ() + offset[1];
            // Chunks that are not present are skipped without reading their biome, so they can
            // only lower the count. Shifting right by 4 turns a block coordinate into its chunk
            // coordinate, negatives included.
            if (!level.hasChunk(blockX >> 4, blockZ >> 4)) {
                continue;
            }
            BlockPos sample = new BlockPos(blockX, position.getY(), blockZ);
            if (isSwampBiome(level, sample)) {
                directions++;
            }
        }
        return directions;
    }

    public boolean isNaturallySpawned() {
        return naturallySpawned;
    }

    @Nullable
    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, @Nullable SpawnGroupData spawnData) {
        // Every other spawn type, spawner and structure included, leaves the flag false, so those
        // ogres never fill the natural cap.
        naturallySpawned = spawnType == MobSpawnType.NATURAL;
        return super.finalizeSpawn(level, difficulty, spawnType, spawnData);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean(NATURAL_SPAWN_TAG, naturallySpawned);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Older saves without the key read back as false, because getBoolean defaults to false
        // when the key is missing.
        naturallySpawned = tag.getBoolean(NATURAL_SPAWN_TAG);
    }

    @Override
    public void applyConfiguredCombatAttributes(boolean healToMax) {
        // Keeps its own attributes instead of the configured grunt values.
    }

    @Override
    protected boolean isRegularGruntRole() {
        return true;
    }

    @Override
    protected double getMeleePursuitSpeedModifier() {
        // Also returned by getCombatWalkSpeedModifier, so a change here moves both speeds.
        return 0.80D;
    }

    @Override
    protected Goal createWanderGoal() {
        return new FarWanderGoal();
    }

    // Wanders farther than the default stroll and skips destinations closer than twelve blocks.
    private final class FarWanderGoal extends WaterAvoidingRandomStrollGoal {
        private static final int WANDER_RANGE = 28;
        private static final double MIN_WANDER_DISTANCE_SQR = 12.0D * 12.0D;

        private FarWanderGoal() {
            super(PlagueOgre.this, PlagueOgre.this.getWanderSpeedModifier());
        }

        @Override
        protected Vec3 getPosition() {
            // Keeps the first of up to six random land positions (within 28 blocks horizontally
            // and 7 vertically) that is at least 12 blocks away, compared as squared distance 144.
            // If all six attempts fail, it falls back to the parent stroll's position, which has
            // no minimum distance.
            for (int attempt = 0; attempt < 6; attempt++) {
                Vec3 target = LandRandomPos.getPos(PlagueOgre.this, WANDER_RANGE, 7);
                if (target != null && target.distanceToSqr(PlagueOgre.this.position()) >= MIN_WANDER_DISTANCE_SQR) {
                    return target;
                }
            }
            return super.getPosition();
        }
    }

    @Override
    protected boolean canAttackOgreTarget(LivingEntity target) {
        // Never turns on other Plague Ogres or Bog Toads.
        return !(target instanceof PlagueOgre) && !(target instanceof BogToad);
    }

    @Override
    protected boolean usesCombatWalkSystem() {
        return true;
    }

    @Override
    protected boolean shouldHoldCombatSpacing(LivingEntity target) {
        // The parent's spacing behaviour is switched off while a melee attack is running.
        return !hasActiveMeleeAttack() && super.shouldHoldCombatSpacing(target);
    }

    @Override
    protected boolean isMovingForGruntAnimation(AnimationState<OgreGrunt> state) {
        // The grunt animation treats the ogre as moving whenever an attack overlay is visible,
        // even if the parent would not.
        return isAttackOverlayVisible() || super.isMovingForGruntAnimation(state);
    }

    /**
     * Values keyed by the two walk animation names used above; idle and the attacks have no
     * entries.
     */
    private static final Map<String, double[]> PLAGUE_FOOT_CONTACTS = Map.of(
            "Zombie_walk", new double[]{0.0D, 25.2D},
            "Zombie_aggro walk", new double[]{0.0D, 17.03D});

    @Override
    protected Map<String, double[]> getFootContacts() {
        return PLAGUE_FOOT_CONTACTS;
    }

    @Override
    protected void playFootfallSounds() {
        // A low zombie step blended with a muddy splash.
        float jitter = getRandom().nextFloat() * 0.1F;
        // A single jitter is added to both pitches, so the step (0.7 to 0.8) and the splash (0.8
        // to 0.9) shift together.
        level().playLocalSound(getX(), getY(), getZ(), SoundEvents.ZOMBIE_STEP, SoundSource.HOSTILE,
                0.45F, 0.7F + jitter, false);
        level().playLocalSound(getX(), getY(), getZ(), SoundEvents.MUD_STEP, SoundSource.HOSTILE,
                0.30F, 0.8F + jitter, false);
    }

    @Override
    protected double getCombatWalkSpeedModifier() {
        // Keep the pursuit speed while in the combat walk as well.
        return getMeleePursuitSpeedModifier();
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Never targets the Bog Toad.
        return !(target instanceof BogToad) && super.canAttack(target);
    }

    @Override
    public boolean isAlliedTo(Entity entity) {
        // Allied with other Plague Ogres and Bog Toads; other Ogre Grunts are never treated as allies.
        return entity instanceof PlagueOgre
                || entity instanceof BogToad
                || super.isAlliedTo(entity) && !(entity instanceof OgreGrunt);
    }

    @Override
    protected RawAnimation getIdleAnimation() {
        return IDLE;
    }

    @Override
    protected RawAnimation getWalkAnimation() {
        return WALK;
    }

    @Override
    protected RawAnimation getChaseAnimation() {
        return CHASE;
    }

    @Override
    protected boolean hasRareIdleAnimation() {
        return false;
    }

    @Override
    protected RawAnimation getGruntAttackAnimation(int attackId) {
        // Any id other than BITE_ID, OVERHEAD_ID included, maps to the slam animation.
        return attackId == BITE_ID ? BITE : OVERHEAD;
    }

    @Override
    protected int getGruntAttackAnimationTicks(int attackId) {
        return ATTACK_ANIMATION_TICKS;
    }

    @Override
    protected MeleeAttackPlan startMeleeAttack() {
        // Because nextInt(3) returns 0 one time in three, the slam is picked two times in three
        // and the bite one time in three.
        if (getRandom().nextInt(3) != 0) {
            // Overhead slam: a single smack timed to the animation's impact frame.
            startGruntAttack(OVERHEAD_ID, 0);
            // The slam's plan carries an empty hit list, so all of its damage comes from this
            // scheduled strike.
            scheduleStrike(OVERHEAD_IMPACT_TICKS);
            return new MeleeAttackPlan(OVERHEAD_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS, List.of());
        }
        // Bite: a single scheduled hit with its own damage scaled against the attack attribute.
        MeleeAttackHit bite = new MeleeAttackHit(BITE_IMPACT_TICKS, BITE_DAMAGE / (float) getAttributeValue(
                Attributes.ATTACK_DAMAGE), 0.0F, false, 0.0F, 0.0D, 0.0F, 0.0D, 0, 0, false, 0.0F, false, 0.0D,
                0.0D, 2.5D, 0.0D, 0.0D);
        // The bite's multiplier is recomputed on each attack. With the base attack damage of 12,
        // it is 11/12, about 0.917, and any change to the attribute changes the ratio.
        startGruntAttack(BITE_ID, 0);
        return new MeleeAttackPlan(BITE_RECOVERY_TICKS, ATTACK_ANIMATION_TICKS, List.of(bite));
    }

    @Override
    protected void performStrike(int attackId) {
        // Flag the smack so the targets it hurts also get Bogrot.
        slamming = true;
        // The finally block clears the flag even if the smack throws, so hurts from later paths do
        // not pick up Bogrot.
        try {
            performSmack(0.0D);
        } finally {
            slamming = false;
        }
        // Passing a null player makes the slime hit sound audible to every nearby player on each
        // strike.
        level().playSound(null, getX(), getY(), getZ(), SoundEvents.SLIME_BLOCK_HIT,
                SoundSource.HOSTILE, 0.35F, 0.6F);
    }

    @Override
    protected double getSmackScale() {
        return 1.20D;
    }

    @Override
    protected double getSmackReach() {
        return 1.60D;
    }

    @Override
    protected float getSmackDamage() {
        // The slam deals 13 damage, against 11 for the bite.
        return OVERHEAD_DAMAGE;
    }

    @Override
    protected float getSmackPower() {
        return 1.4F;
    }

    // Hits landed by the slam smack apply Bogrot.
    @Override
    protected boolean doScaledHurtTarget(LivingEntity target, float damageMultiplier, float armorPierceFraction) {
        boolean hurt = super.doScaledHurtTarget(target, damageMultiplier, armorPierceFraction);
        // The bite never sets slamming, so its Bogrot comes from applyAttackHitExtras instead. The
        // isAlive check skips targets that the slam has just killed.
        if (hurt && slamming && target.isAlive()) {
            target.addEffect(BogrotMechanics.naturalBite(), this);
        }
        return hurt;
    }

    @Override
    protected void applyAttackHitExtras(LivingEntity target, MeleeAttackHit hit) {
        // Scheduled bite hits apply Bogrot as well.
        if (target.isAlive()) {
            target.addEffect(BogrotMechanics.naturalBite(), this);
        }
    }

    @Override
    public boolean canBeAffected(MobEffectInstance effect) {
        // Immune to Bogrot.
        return !effect.is(ModMobEffects.BOGROT) && super.canBeAffected(effect);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return ModSoundEvents.PLAGUE_OGRE_IDLE.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return ModSoundEvents.PLAGUE_OGRE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return ModSoundEvents.PLAGUE_OGRE_DEATH.get();
    }

    @Override
    public float getVoicePitch() {
        // Fixed at 1.0 for every sound that uses the voice pitch.
        return 1.0F;
    }
}
