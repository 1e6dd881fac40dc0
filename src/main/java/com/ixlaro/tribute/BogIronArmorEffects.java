/*
 * Grants Bog Iron set effects on the server. When an entity wearing all four tagged pieces takes
 * at least 2 damage after reductions, it gets Unyielding for 200 ticks. This is skipped if the
 * effect is already active or the cooldown held in its persistent data has not passed. A granted
 * effect also queues an expanding shockwave. The static ACTIVE_SHOCKWAVES list is the shared
 * state: the damage handler appends, the server-tick handler advances each wave and drops finished
 * ones, and reset clears it.
 */
package com.ixlaro.tribute;

import com.ixlaro.ModMobEffects;
import com.ixlaro.effect.EffectImmunityRules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Passive set effects for Bog Iron armor.
 *
 * <p>Full set grants {@link ModMobEffects#UNYIELDING} after a heavy enough hit. The on-hit shockwave
 * only runs once when Unyielding is first granted.
 */
public final class BogIronArmorEffects {
    /**
     * Game ticks. The cooldown counts from the grant, so it spans the 200-tick effect plus 400
     * more.
     */
    public static final int UNYIELDING_DURATION_TICKS = 200;
    public static final int UNYIELDING_COOLDOWN_TICKS = 600;

    public static final float UNYIELDING_MINIMUM_DAMAGE = 2.0F;
    public static final double UNYIELDING_ARMOR_BONUS = 4.0;
    public static final double UNYIELDING_TOUGHNESS_BONUS = 2.0;
    public static final double UNYIELDING_KNOCKBACK_RESISTANCE = 0.30;

    /**
     * Final ring radius in blocks, and the horizontal speed given to each pushed target.
     */
    public static final double SHOCKWAVE_RADIUS = 4.0;
    public static final double SHOCKWAVE_KNOCKBACK = 1.35;

    /**
     * The ring grows from 0.45 to 4.0 blocks over ten steps.
     */
    private static final int SHOCKWAVE_EXPANSION_TICKS = 10;
    private static final double SHOCKWAVE_START_RADIUS = 0.45;
    /**
     * Persistent-data key holding the level game time before which Unyielding cannot be granted
     * again.
     */
    private static final String COOLDOWN_UNTIL_TAG = "IxlaRoUnyieldingCooldownUntil";

    private static final TagKey<Item> BOG_IRON_ARMOR = TagKey.create(Registries.ITEM, id("bog_iron_armor"));
    /**
     * RGB components in the 0 to 1 range, particle scale 1.15.
     */
    private static final DustParticleOptions BOG_IRON_GREEN =
            new DustParticleOptions(new Vector3f(0.31F, 0.40F, 0.24F), 1.15F);

    /**
     * Waves stay here from the hit that creates them until their tick returns false.
     */
    private static final List<ActiveShockwave> ACTIVE_SHOCKWAVES = new ArrayList<>();

    private BogIronArmorEffects() {
    }

    /**
     * Blocks an effect whenever EffectImmunityRules rejects it for this entity; otherwise the
     * result is left unchanged.
     */
    public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
        if (EffectImmunityRules.rejects(event.getEntity(), event.getEffectInstance().getEffect())) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    public static void onLivingDamagePost(LivingDamageEvent.Post event) {
        LivingEntity wearer = event.getEntity();
        // Because getNewDamage is the amount after reductions, a hit armor cuts below 2 does not
        // trigger.
        if (wearer.level().isClientSide() || event.getNewDamage() < UNYIELDING_MINIMUM_DAMAGE || !hasFullSet(wearer)) {
            return;
        }

        long now = wearer.level().getGameTime();
        // An active Unyielding is never refreshed, so repeated hits during it start no new wave.
        if (wearer.hasEffect(ModMobEffects.UNYIELDING)) {
            return;
        }

        // A missing key reads as 0, so the first qualifying hit always passes.
        if (wearer.getPersistentData().getLong(COOLDOWN_UNTIL_TAG) > now) {
            return;
        }

        // Example: granted at game time 1000, the effect ends at 1200 and the next grant is
        // possible from 1600.
        wearer.getPersistentData().putLong(COOLDOWN_UNTIL_TAG, now + UNYIELDING_COOLDOWN_TICKS);
        // Amplifier 0, not ambient, particles and icon shown.
        wearer.addEffect(new MobEffectInstance(
                ModMobEffects.UNYIELDING,
                UNYIELDING_DURATION_TICKS,
                0,
                false,
                true,
                true
        ));

        if (wearer.level() instanceof ServerLevel level) {
            // The responsible entity, such as an arrow's shooter, if living; otherwise null, in
            // which case no player can be pushed.
            LivingEntity attacker = event.getSource().getEntity() instanceof LivingEntity living ? living : null;
            // The origin is fixed at the hit position; the wave does not follow the wearer.
            ACTIVE_SHOCKWAVES.add(new ActiveShockwave(level, wearer, attacker, wearer.position()));
            level.playSound(
                    null,
                    wearer.blockPosition(),
                    SoundEvents.IRON_GOLEM_DAMAGE,
                    SoundSource.PLAYERS,
                    1.15F,
                    0.72F
            );
            level.sendParticles(
                    ParticleTypes.CLOUD,
                    wearer.getX(),
                    wearer.getY() + 0.2,
                    wearer.getZ(),
                    18,
                    0.35,
                    0.10,
                    0.35,
                    0.04
            );
        }
    }

    /**
     * Removal goes through the iterator so finished waves can be dropped mid-loop.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        Iterator<ActiveShockwave> shockwaves = ACTIVE_SHOCKWAVES.iterator();
        while (shockwaves.hasNext()) {
            if (!shockwaves.next().tick()) {
                shockwaves.remove();
            }
        }
    }

    public static void reset() {
        ACTIVE_SHOCKWAVES.clear();
    }

    /**
     * Any slot without a tagged piece fails the set.
     */
    private static boolean hasFullSet(LivingEntity entity) {
        return entity.getItemBySlot(EquipmentSlot.HEAD).is(BOG_IRON_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.CHEST).is(BOG_IRON_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.LEGS).is(BOG_IRON_ARMOR)
                && entity.getItemBySlot(EquipmentSlot.FEET).is(BOG_IRON_ARMOR);
    }

    /**
     * Never the wearer, dead entities, allies or tamed animals. A player only if it is the
     * attacker; another entity only if it is an Enemy or a Mob targeting the wearer.
     */
    private static boolean isValidTarget(LivingEntity wearer, LivingEntity target, LivingEntity attacker) {
        if (target == wearer || !target.isAlive() || wearer.isAlliedTo(target)) {
            return false;
        }

        if (target instanceof TamableAnimal tameable && tameable.isTame()) {
            return false;
        }

        if (target instanceof Player) {
            return target == attacker;
        }

        return target instanceof Enemy || (target instanceof Mob mob && mob.getTarget() == wearer);
    }

    private static void spawnRing(ServerLevel level, Vec3 center, double radius) {
        // At least 18 points; radius 4.0 gives ceil(28.0) = 28, while radius 0.45 gives 18.
        int points = Math.max(18, (int) Math.ceil(radius * 7.0));
        for (int point = 0; point < points; point++) {
            double angle = Math.PI * 2.0 * point / points;
            double x = center.x + Math.cos(angle) * radius;
            double z = center.z + Math.sin(angle) * radius;
            level.sendParticles(ParticleTypes.CLOUD, x, center.y + 0.12, z, 1, 0.02, 0.015, 0.02, 0.002);
            // Green dust on even points only, so half as many as clouds.
            if ((point % 2) == 0) {
                level.sendParticles(BOG_IRON_GREEN, x, center.y + 0.16, z, 1, 0.012, 0.012, 0.012, 0.0);
            }
        }
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ixlaro", path);
    }

    /**
     * One running wave. Its origin, wearer and attacker are fixed at creation.
     */
    private static final class ActiveShockwave {
        private final ServerLevel level;
        private final LivingEntity wearer;
        private final LivingEntity attacker;
        private final Vec3 origin;
        /**
         * UUIDs already pushed, so each entity is hit at most once per wave.
         */
        private final Set<UUID> hitTargets = new HashSet<>();
        private int age;

        private ActiveShockwave(ServerLevel level, LivingEntity wearer, LivingEntity attacker, Vec3 origin) {
            this.level = level;
            this.wearer = wearer;
            this.attacker = attacker;
            this.origin = origin;
        }

        /**
         * Returns false once the wave should be removed.
         */
        private boolean tick() {
            // Lives for ages 0 to 10, eleven ticks, or ends at once if the wearer dies.
            if (!wearer.isAlive() || age > SHOCKWAVE_EXPANSION_TICKS) {
                return false;
            }

            // Example at age 5: radius is 0.45 + 3.55 × 0.5 = 2.225, and the previous radius is
            // 0.45 + 3.55 × 0.4 = 1.87.
            double previousProgress = Math.max(0.0, (age - 1.0) / SHOCKWAVE_EXPANSION_TICKS);
            double progress = Math.min(1.0, age / (double) SHOCKWAVE_EXPANSION_TICKS);
            double previousRadius = SHOCKWAVE_START_RADIUS + (SHOCKWAVE_RADIUS - SHOCKWAVE_START_RADIUS) * previousProgress;
            double radius = SHOCKWAVE_START_RADIUS + (SHOCKWAVE_RADIUS - SHOCKWAVE_START_RADIUS) * progress;
            spawnRing(level, origin, radius);
            // Searches a box 1 block wider than the ring and 3 blocks up and down; the exact
            // horizontal distance is checked below.
            AABB area = new AABB(origin, origin).inflate(radius + 1.0, 3.0, radius + 1.0);
            for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area,
                    candidate -> isValidTarget(wearer, candidate, attacker))) {
                if (hitTargets.contains(target.getUUID())) {
                    continue;
                }

                double dx = target.getX() - origin.x;
                double dz = target.getZ() - origin.z;
                double distance = Math.sqrt(dx * dx + dz * dz);
                // Only targets in the band swept this tick are hit. At age 5 that is 1.22 to 2.875
                // blocks, so the wave passes each ring once.
                if (distance > radius + 0.65 || distance < Math.max(0.0, previousRadius - 0.65)) {
                    continue;
                }

                hitTargets.add(target.getUUID());
                // A target standing on the origin has no direction, so a random unit direction is
                // used instead of dividing by near zero.
                if (distance < 0.01) {
                    double angle = wearer.getRandom().nextDouble() * Math.PI * 2.0;
                    dx = Math.cos(angle);
                    dz = Math.sin(angle);
                    distance = 1.0;
                }

                // The push halves the current horizontal motion and adds 1.35 outward. It also
                // lifts the target to at least 0.18 vertical speed.
                Vec3 motion = target.getDeltaMovement();
                target.setDeltaMovement(
                        motion.x * 0.5 + dx / distance * SHOCKWAVE_KNOCKBACK,
                        Math.max(motion.y, 0.18),
                        motion.z * 0.5 + dz / distance * SHOCKWAVE_KNOCKBACK
                );
                // Flags the entity so its changed motion is sent to clients.
                target.hurtMarked = true;
            }

            age++;
            return true;
        }
    }

    /** Clears any running shockwaves. */
    public static void resetState() {
        ACTIVE_SHOCKWAVES.clear();
    }
}
