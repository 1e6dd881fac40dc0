/*
 * Spawns blood droplet particles on the client from living entities that carry a bleeding effect.
 * On each unpaused client tick it checks the local player and then every other rendered living
 * entity. It turns the strongest bleeding effect into a severity from 0 to 2 and keeps a Drip
 * schedule per entity id in DRIPS. When an entity's timer is due, a drop is spawned if the
 * particle budget, distance and view direction allow it. The drop is placed at the left or right
 * edge of the body as seen from the camera. All state is cleared on logout, when the level changes
 * or when there is no level or player, and entries unseen for a while are pruned every 100 ticks.
 */
package com.ixlaro.client;

import com.ixlaro.ClientConfig;
import com.ixlaro.ModMobEffects;
import com.ixlaro.client.particle.BloodDropletParticle;
import com.ixlaro.effect.CombatEffects;
import com.ixlaro.entity.BogToad;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreBrute;
import com.ixlaro.entity.OgreLord;
import com.ixlaro.entity.OgreMage;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.joml.Vector3f;

public final class BleedingParticleEmitter {
    /**
     * These arrays are indexed by severity (0 lesser, 1 normal, 2 greater). Higher severity waits
     * fewer ticks, drawn uniformly between min and max inclusive.
     */
    private static final int[] MIN_INTERVAL_TICKS = { 42, 32, 22 };
    private static final int[] MAX_INTERVAL_TICKS = { 62, 48, 34 };
    /**
     * Each burst is one drop at every severity, so queuedDrops is set to 0 and the spacing adds
     * nothing to the interval.
     */
    private static final int[] DROPS_PER_SEQUENCE = { 1, 1, 1 };
    private static final int[] SEQUENCE_SPACING_TICKS = { 0, 5, 4 };
    /**
     * These multiply both interval bounds when the particle budget is reduced. For example,
     * severity 2 under MINIMAL waits 88 to 136 ticks.
     */
    private static final float DECREASED_INTERVAL_SCALE = 2.0F;
    private static final float MINIMAL_INTERVAL_SCALE = 4.0F;
    /**
     * Distances are compared squared. Beyond 32 blocks nothing is emitted, and within 6 blocks a
     * drop is emitted whatever the camera faces.
     */
    private static final double MAX_DISTANCE_SQR = 32.0 * 32.0;
    private static final double ALWAYS_EMIT_DISTANCE_SQR = 6.0 * 6.0;
    /**
     * This is a cosine threshold: entities more than about 84 degrees off the look direction are
     * skipped.
     */
    private static final double MIN_VIEW_DOT = 0.10;
    private static final double DROP_MIN_HEIGHT = 0.05;
    private static final double DROP_MAX_HEIGHT = 0.30;
    private static final double ANGLED_MIN_HEIGHT = 0.38;
    private static final double ANGLED_MAX_HEIGHT = 0.72;
    /**
     * A quarter of the drops from ordinary entities are launched sideways from higher on the body.
     * The rest drip straight down from low on the body.
     */
    private static final float ANGLED_DROP_CHANCE = 0.25F;
    private static final double FIRST_PERSON_MIN_HEIGHT = 0.20;
    private static final double FIRST_PERSON_MAX_HEIGHT = 0.45;
    private static final float FIRST_PERSON_SIZE_MULTIPLIER = 0.6F;
    private static final double MIN_CAMERA_DISTANCE_SQR = 1.0;
    /**
     * A negative clearance pulls the spawn point inside the body radius. Large models are pulled
     * in less.
     */
    private static final double BODY_SURFACE_CLEARANCE = -0.15;
    private static final double LARGE_MODEL_SURFACE_CLEARANCE = -0.07;
    private static final double BODY_SURFACE_JITTER = 0.025;
    /**
     * Angle jitters are in radians: about 28 degrees around the silhouette edge, and 4 degrees for
     * the launch direction below.
     */
    private static final double SILHOUETTE_ANGLE_JITTER = 0.48869218677282333;
    private static final double MIN_OUTWARD_SPEED = 0.028;
    private static final double MAX_OUTWARD_SPEED = 0.040;
    private static final double MIN_DRIP_OUTWARD_SPEED = 0.001;
    private static final double MAX_DRIP_OUTWARD_SPEED = 0.004;
    private static final double MIN_DRIP_FALL_SPEED = 0.018;
    private static final double MAX_DRIP_FALL_SPEED = 0.028;
    private static final double MAX_LAUNCH_ANGLE_JITTER = 0.06981316953897476;
    private static final double MIN_LAUNCH_RISE_RATIO = 0.38;
    private static final double MAX_LAUNCH_RISE_RATIO = 0.52;
    /**
     * These bound the size factor from particleScale, which is 1.0 for a player-sized box.
     */
    private static final float MIN_ENTITY_SIZE_SCALE = 0.75F;
    private static final float MAX_ENTITY_SIZE_SCALE = 1.35F;
    private static final double INHERITED_MOTION_FACTOR = 0.10;
    private static final double MAX_INHERITED_SPEED = 0.018;
    private static final int PRUNE_INTERVAL_TICKS = 100;
    /**
     * An entry is treated as stale once the entity has not been seen bleeding for more than 40
     * ticks.
     */
    private static final int STALE_AFTER_TICKS = 40;

    /**
     * Per-entity emission schedule. nextTick is when the next burst starts, lastSeenTick drives
     * pruning, and queuedDrops/nextQueuedDropTick hold the drops left in the current burst.
     */
    private static final class Drip {
        int severity;
        long nextTick;
        long lastSeenTick;
        int queuedDrops;
        long nextQueuedDropTick;
    }

    /**
     * Keyed by entity id. Ids belong to one level, so the map is cleared whenever the level
     * changes.
     */
    private static final Int2ObjectOpenHashMap<Drip> DRIPS = new Int2ObjectOpenHashMap<>();
    /**
     * The level seen last tick, used to detect a level switch.
     */
    private static ClientLevel lastLevel;

    private BleedingParticleEmitter() {}

    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    private static void clear() {
        DRIPS.clear();
        // The shared particle budget is reset together with the schedules.
        BloodParticleBudget.reset();
        lastLevel = null;
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        // Clearing only when lastLevel is set means the reset happens once, not on every tick
        // spent without a level.
        if (level == null || minecraft.player == null) {
            if (lastLevel != null) {
                clear();
            }
            return;
        }
        // A new ClientLevel instance could reuse ids held by old entries, so they are discarded
        // first.
        if (level != lastLevel) {
            clear();
            lastLevel = level;
        }
        if (minecraft.isPaused()) {
            return;
        }

        long now = level.getGameTime();
        Vec3 camera = minecraft.gameRenderer.getMainCamera().getPosition();
        Vector3f look = minecraft.gameRenderer.getMainCamera().getLookVector();
        RandomSource random = level.random;

        // The local player is handled first and excluded from the loop by id, so it is never
        // processed twice in a tick.
        processEntity(minecraft, minecraft.player, now, camera, look, random);
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof LivingEntity living && living.getId() != minecraft.player.getId()) {
                processEntity(minecraft, living, now, camera, look, random);
            }
        }

        // Runs only on game ticks divisible by 100. It removes entries for entities that died,
        // left range or stopped bleeding more than 40 ticks ago.
        if (now % PRUNE_INTERVAL_TICKS == 0L) {
            DRIPS.values().removeIf(drip -> now - drip.lastSeenTick > STALE_AFTER_TICKS);
        }
    }

    private static void processEntity(Minecraft minecraft, LivingEntity living, long now, Vec3 camera,
            Vector3f look, RandomSource random) {
        if (!living.isAlive() || living.isSpectator() || living.getType().is(CombatEffects.BLEED_IMMUNE)) {
            return;
        }

        int severity = severityOf(living);
        if (severity < 0) {
            return;
        }

        // A new entry is due at once. A rise in severity can pull the next burst earlier: with
        // nextTick = now + 50 and a new severity of 2, the next burst comes within 22–34 ticks. A
        // drop in severity keeps the burst already scheduled.
        Drip drip = DRIPS.get(living.getId());
        if (drip == null) {
            drip = new Drip();
            drip.severity = severity;
            drip.nextTick = now;
            DRIPS.put(living.getId(), drip);
        } else if (severity > drip.severity) {
            drip.severity = severity;
            drip.nextTick = Math.min(drip.nextTick, now + nextInterval(severity, random));
        } else {
            drip.severity = severity;
        }
        // Only entities that are alive and still bleeding refresh this, so the others become stale
        // and are pruned.
        drip.lastSeenTick = now;

        // A queued follow-up drop is counted down even when visibility rejects it, so a burst
        // never stalls.
        if (drip.queuedDrops > 0 && now >= drip.nextQueuedDropTick) {
            if (shouldEmit(minecraft, living, camera, look)) {
                emit(minecraft, living, random);
            }
            drip.queuedDrops--;
            drip.nextQueuedDropTick = now + SEQUENCE_SPACING_TICKS[severity];
        }

        if (now < drip.nextTick) {
            return;
        }

        // The interval is extended by the time the burst's remaining drops take. With one drop per
        // burst that extra term is 0.
        drip.nextTick = now + nextInterval(severity, random)
                + (long) SEQUENCE_SPACING_TICKS[severity] * (DROPS_PER_SEQUENCE[severity] - 1);

        if (shouldEmit(minecraft, living, camera, look)) {
            emit(minecraft, living, random);
        }

        drip.queuedDrops = DROPS_PER_SEQUENCE[severity] - 1;
        drip.nextQueuedDropTick = now + SEQUENCE_SPACING_TICKS[severity];
    }

    /**
     * The strongest effect wins when several are present, and -1 means the entity is not bleeding.
     */
    private static int severityOf(LivingEntity entity) {
        if (entity.hasEffect(ModMobEffects.GREATER_BLEEDING)) {
            return 2;
        }
        if (entity.hasEffect(ModMobEffects.BLEEDING)) {
            return 1;
        }
        if (entity.hasEffect(ModMobEffects.LESSER_BLEEDING)) {
            return 0;
        }
        return -1;
    }

    /**
     * Both bounds are inclusive. For example, severity 1 at full budget gives 32 + nextInt(17),
     * which is 32 to 48 ticks.
     */
    private static int nextInterval(int severity, RandomSource random) {
        float scale = intervalScale();
        int min = Math.round(MIN_INTERVAL_TICKS[severity] * scale);
        int max = Math.round(MAX_INTERVAL_TICKS[severity] * scale);
        return min + random.nextInt(max - min + 1);
    }

    private static float intervalScale() {
        return switch (BloodParticleBudget.status()) {
            case ALL -> 1.0F;
            case DECREASED -> DECREASED_INTERVAL_SCALE;
            case MINIMAL -> MINIMAL_INTERVAL_SCALE;
        };
    }

    /**
     * Distance is measured to the middle of the bounding box. The local player's own bleeding
     * passes the distance check without needing the view check.
     */
    private static boolean shouldEmit(Minecraft minecraft, LivingEntity entity, Vec3 camera, Vector3f look) {
        if (entity.isInWaterOrBubble() || entity.isInLava() || !BloodParticleBudget.canSpawnDroplet()) {
            return false;
        }

        double dx = entity.getX() - camera.x;
        double dy = entity.getY() + entity.getBbHeight() * 0.5 - camera.y;
        double dz = entity.getZ() - camera.z;
        double distSqr = dx * dx + dy * dy + dz * dz;
        if (distSqr > MAX_DISTANCE_SQR) {
            return false;
        }
        if (entity == minecraft.player || distSqr <= ALWAYS_EMIT_DISTANCE_SQR) {
            return true;
        }

        // Dividing by the distance gives the cosine between the look vector (taken as unit length)
        // and the direction to the entity.
        double dot = (dx * look.x() + dy * look.y() + dz * look.z()) / Math.sqrt(distSqr);
        return dot > MIN_VIEW_DOT;
    }

    /**
     * Builds one drop's position, velocity and size, then spawns either the custom droplet or the
     * vanilla damage indicator.
     */
    private static void emit(Minecraft minecraft, LivingEntity entity, RandomSource random) {
        // First-person mode applies only to the local player viewed in a first-person camera.
        // Mages, toads and those modes always launch angled drops.
        boolean firstPerson = entity == minecraft.player
                && minecraft.options.getCameraType().isFirstPerson();
        boolean angled = firstPerson
                || entity instanceof OgreMage
                || entity instanceof BogToad
                || random.nextFloat() < ANGLED_DROP_CHANCE;

        // The base angle is the camera's left direction, randomly flipped to the right side and
        // then jittered, so drops appear at the edge of the silhouette as seen on screen.
        Vector3f cameraLeft = minecraft.gameRenderer.getMainCamera().getLeftVector();
        double angle = Math.atan2(cameraLeft.z(), cameraLeft.x());
        if (random.nextBoolean()) {
            angle += Math.PI;
        }
        angle += Mth.lerp(random.nextDouble(), -SILHOUETTE_ANGLE_JITTER, SILHOUETTE_ANGLE_JITTER);

        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // For example, a 0.6-wide mob gets 0.3 − 0.15 + 0..0.025, a radius of 0.15 to 0.175.
        double radius = bodySurfaceRadius(entity, angle) + bodySurfaceClearance(entity)
                + random.nextDouble() * BODY_SURFACE_JITTER;
        double x = entity.getX() + cos * radius;
        // Heights are fractions of the box height: first person 0.20–0.45, angled 0.38–0.72 and
        // dripping 0.05–0.30.
        double minHeight = firstPerson ? FIRST_PERSON_MIN_HEIGHT : (angled ? ANGLED_MIN_HEIGHT : DROP_MIN_HEIGHT);
        double maxHeight = firstPerson ? FIRST_PERSON_MAX_HEIGHT : (angled ? ANGLED_MAX_HEIGHT : DROP_MAX_HEIGHT);
        double y = entity.getY() + entity.getBbHeight() * Mth.lerp(random.nextDouble(), minHeight, maxHeight);
        double z = entity.getZ() + sin * radius;
        // In first person, a drop closer than 1 block to the camera is not spawned at all.
        if (firstPerson) {
            Vec3 eye = minecraft.gameRenderer.getMainCamera().getPosition();
            double dx = x - eye.x;
            double dy = y - eye.y;
            double dz = z - eye.z;
            if (dx * dx + dy * dy + dz * dz < MIN_CAMERA_DISTANCE_SQR) {
                return;
            }
        }

        // Angled drops move outward at 0.028–0.040 and downward at 0.38–0.52 of that speed.
        // Dripping drops barely move outward and fall at 0.018–0.028. yd is negative in both
        // cases.
        double outward = angled
                ? Mth.lerp(random.nextDouble(), MIN_OUTWARD_SPEED, MAX_OUTWARD_SPEED)
                : Mth.lerp(random.nextDouble(), MIN_DRIP_OUTWARD_SPEED, MAX_DRIP_OUTWARD_SPEED);
        double launchAngle = angle + Mth.lerp(random.nextDouble(), -MAX_LAUNCH_ANGLE_JITTER,
                MAX_LAUNCH_ANGLE_JITTER);
        double xd = Math.cos(launchAngle) * outward;
        double zd = Math.sin(launchAngle) * outward;
        double yd = angled
                ? -outward * Mth.lerp(random.nextDouble(), MIN_LAUNCH_RISE_RATIO, MAX_LAUNCH_RISE_RATIO)
                : -Mth.lerp(random.nextDouble(), MIN_DRIP_FALL_SPEED, MAX_DRIP_FALL_SPEED);

        // The drop inherits 10% of the entity's horizontal motion, capped at 0.018 with the
        // direction kept. For example, motion (0.3, 0.4) gives (0.03, 0.04), a speed of 0.05,
        // which is scaled by 0.36 to (0.0108, 0.0144).
        Vec3 motion = entity.getDeltaMovement();
        double inheritedX = motion.x * INHERITED_MOTION_FACTOR;
        double inheritedZ = motion.z * INHERITED_MOTION_FACTOR;
        double inherited = Math.sqrt(inheritedX * inheritedX + inheritedZ * inheritedZ);
        if (inherited > MAX_INHERITED_SPEED) {
            double shrink = MAX_INHERITED_SPEED / inherited;
            inheritedX *= shrink;
            inheritedZ *= shrink;
        }
        xd += inheritedX;
        zd += inheritedZ;

        float sizeMultiplier = particleScale(entity) * (firstPerson ? FIRST_PERSON_SIZE_MULTIPLIER : 1.0F);
        // The custom particle also receives the owner id, severity, size and angled flag. The
        // vanilla fallback uses only the position and velocity.
        if (ClientConfig.useCustomEffectParticles()) {
            BloodDropletParticle.spawn(minecraft.level, x, y, z, xd, yd, zd, entity.getId(),
                    severityOf(entity), sizeMultiplier, angled);
        } else {
            minecraft.level.addParticle(ParticleTypes.DAMAGE_INDICATOR, x, y, z, xd, yd, zd);
        }
    }

    /**
     * A toad uses a fixed radius, and other entities use half the box width with a minimum of
     * 0.12.
     */
    private static double bodySurfaceRadius(LivingEntity entity, double worldAngle) {
        if (entity instanceof BogToad) {
            return 0.58;
        }
        // For a mage, the radius is the distance from the centre to the edge of a yaw-rotated
        // rectangle with half-extents 0.90 and 0.68. At a local angle of 0 it is 0.90, and at 90
        // degrees it is 0.68.
        if (entity instanceof OgreMage) {
            double localAngle = worldAngle - entity.getYRot() * Mth.DEG_TO_RAD;
            double right = Math.abs(Math.cos(localAngle));
            double forward = Math.abs(Math.sin(localAngle));
            double halfVisualWidth = 0.90;
            double halfVisualDepth = 0.68;
            return 1.0 / Math.max(right / halfVisualWidth, forward / halfVisualDepth);
        }
        return Math.max(0.12, entity.getBbWidth() * 0.5);
    }

    private static double bodySurfaceClearance(LivingEntity entity) {
        // Lords, boars and brutes get the smaller inset.
        if (entity instanceof OgreLord || entity instanceof MudsnoutBoar || entity instanceof OgreBrute) {
            return LARGE_MODEL_SURFACE_CLEARANCE;
        }
        return BODY_SURFACE_CLEARANCE;
    }

    /**
     * The size is the fourth root of width × height relative to a 0.6 × 1.8 box. For example, 1.2
     * × 3.6 gives 4^0.25 ≈ 1.41, which is clamped to 1.35.
     */
    private static float particleScale(LivingEntity entity) {
        double widthRatio = entity.getBbWidth() / 0.6;
        double heightRatio = entity.getBbHeight() / 1.8;
        float scale = (float) Math.pow(Math.max(0.01, widthRatio * heightRatio), 0.25);
        return Mth.clamp(scale, MIN_ENTITY_SIZE_SCALE, MAX_ENTITY_SIZE_SCALE);
    }
}
