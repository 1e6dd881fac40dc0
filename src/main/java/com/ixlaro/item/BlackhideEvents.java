package com.ixlaro.item;

import com.ixlaro.ModMobEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Runs the Blackhide set's rules on the server: momentum builds into a charge, the charge rams
 * whatever it runs into, and a charged swing hits harder and throws the target. */
public final class BlackhideEvents {

    /**
     * Per-entity state lives in persistent data under these keys. RAMMED_UNTIL is written on the
     * rammed target; every other key is written on the wearer.
     */
    private static final String MOMENTUM = "ixlaro.blackhide_momentum";
    private static final String CHARGED_TICKS = "ixlaro.blackhide_charged_ticks";
    private static final String CHARGE_GRACE_UNTIL = "ixlaro.blackhide_charge_grace_until";
    private static final String WINDED_UNTIL = "ixlaro.blackhide_winded_until";
    private static final String LAST_X = "ixlaro.blackhide_last_x";
    private static final String LAST_Z = "ixlaro.blackhide_last_z";
    private static final String RAMS = "ixlaro.blackhide_rams";
    private static final String RAMMED_UNTIL = "ixlaro.blackhide_rammed_until";
    /**
     * A rammed target is left alone for 40 ticks, two seconds. Without this, a charge overlapping
     * a mob would hit it on every tick.
     */
    private static final int RAM_REHIT_TICKS = 40;

    /**
     * CHARGE_MAX_TICKS is 240, and 240 + 20 = 260.
     */
    private static final int CHARGE_DISPLAY_DURATION_TICKS = 260; // one second of padding on top of the longest charge.
    private static final int CHARGE_DISPLAY_REFRESH_THRESHOLD_TICKS = 220; // refresh often enough that the icon never blinks out.

    private static final ResourceLocation MOMENTUM_SPEED_ID =
            ResourceLocation.fromNamespaceAndPath("ixlaro", "blackhide_momentum");

    /**
     * This is a squared distance per tick: 0.0036 = 0.06², or 0.06 blocks a tick (about 1.2 blocks
     * a second). Slower movement does not count as running.
     */
    private static final double MIN_RUN_SPEED_SQR = 0.0036;

    /**
     * A horizontal step longer than 2 blocks in one tick is zeroed rather than counted.
     */
    private static final double MAX_RUN_STEP_SQR = 2.0 * 2.0;

    /** Knockback queued from hit events and applied on the next server tick. */
    private static final List<Launch> PENDING = new ArrayList<>();

    /** True while the charge is swinging at its targets. Tells the damage handlers that this hit
     * is the charge's own and must not be processed again. */
    private static boolean ramming;

    /**
     * direction is a horizontal unit vector and strength scales its x and z. lift is a floor on
     * upward speed, so it never lowers a target that is already rising.
     */
    private record Launch(LivingEntity target, Vec3 direction, double strength, double lift) {}

    private BlackhideEvents() {
    }

    /**
     * Runs on the server after every player tick, in a fixed order: stride, momentum and speed,
     * then charge start or lapse, then the cap on charge length, then ramming.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        CompoundTag data = player.getPersistentData();

        if (!BlackhideSet.hasFullSet(player)) {
            // Reset only if momentum is left over, so an unworn set does not rewrite the data
            // every tick.
            if (data.getInt(MOMENTUM) != 0) reset(player);
            if (player.hasEffect(ModMobEffects.CHARGE)) player.removeEffect(ModMobEffects.CHARGE);
            // Forget the position too, so tracking starts fresh once the set is worn again.
            data.remove(LAST_X);
            return;
        }

        // On the first tick after the set is put on there is no stored position, so the step is
        // zero and that tick cannot count as running.
        boolean haveLast = data.contains(LAST_X);
        double stepX = haveLast ? player.getX() - data.getDouble(LAST_X) : 0;
        double stepZ = haveLast ? player.getZ() - data.getDouble(LAST_Z) : 0;
        if (stepX * stepX + stepZ * stepZ > MAX_RUN_STEP_SQR) stepX = stepZ = 0; // a teleport is not a stride.
        data.putDouble(LAST_X, player.getX());
        data.putDouble(LAST_Z, player.getZ());

        int momentum = data.getInt(MOMENTUM);
        boolean windedOut = player.level().getGameTime() < data.getLong(WINDED_UNTIL);
        // Being airborne counts only once momentum exists. A jump during a run keeps building, but
        // a jump alone never starts one.
        boolean running = !windedOut
                && !player.isSpectator()
                && (player.isSprinting() || (!player.onGround() && momentum > 0))
                && stepX * stepX + stepZ * stepZ > MIN_RUN_SPEED_SQR
                && !player.isInWater()
                && !player.isFallFlying()
                && !player.isPassenger()
                && !player.getAbilities().flying;
        // Momentum climbs 1 a tick up to 60 (three seconds). It falls 3 a tick when not running,
        // so a full bar empties in 20 ticks.
        momentum = running ? Math.min(momentum + 1, BlackhideSet.BUILD_TICKS)
                : Math.max(momentum - BlackhideSet.DECAY_PER_TICK, 0);
        data.putInt(MOMENTUM, momentum);
        applyMomentumSpeed(player, momentum);

        long now = player.level().getGameTime();
        if (running && momentum >= BlackhideSet.BUILD_TICKS) {
            // The grace window keeps the charge alive through a brief break in the run.
            MobEffectInstance charge = player.getEffect(ModMobEffects.CHARGE);
            // Grace is pushed forward on every full-speed running tick. The charge lapses 10 ticks
            // after the last one.
            data.putLong(CHARGE_GRACE_UNTIL, now + BlackhideSet.CHARGE_GRACE_TICKS);
            // Only re-apply the effect once it has run down a while, not every tick.
            if (charge == null || charge.getDuration() <= CHARGE_DISPLAY_REFRESH_THRESHOLD_TICKS) {
                player.addEffect(new MobEffectInstance(ModMobEffects.CHARGE,
                        CHARGE_DISPLAY_DURATION_TICKS, 0, false, true, true));
            }
            // charge was read before addEffect, so null means the charge just began. The sound
            // plays once per charge.
            if (charge == null) {
                player.serverLevel().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.HOGLIN_ANGRY, SoundSource.PLAYERS, 0.8f, 1.3f);
            }
        } else if (player.hasEffect(ModMobEffects.CHARGE) && now >= data.getLong(CHARGE_GRACE_UNTIL)) {
            player.removeEffect(ModMobEffects.CHARGE);
        }

        // Checked again so that a charge removed just above counts as gone on this tick.
        if (player.hasEffect(ModMobEffects.CHARGE)) {
            // Grace ticks count too. The count survives a lapse while momentum is above zero, so a
            // quick rebuild continues toward the same 240-tick limit.
            int chargedFor = data.getInt(CHARGED_TICKS) + 1;
            if (chargedFor >= BlackhideSet.CHARGE_MAX_TICKS) {
                // The charge has been held too long: the player is winded and has to build it again.
                windPlayer(player);
                // Returning here means a charge that winds the player never rams on that tick.
                return;
            }
            data.putInt(CHARGED_TICKS, chargedFor);

            if (player.tickCount % 2 == 0) {
                player.serverLevel().sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 0.1,
                        player.getZ(), 1, 0.2, 0.0, 0.2, 0.01);
            }
            // A zero step (first tick or teleport) makes runDirection fall back to where the
            // player looks.
            ramNearby(player, stepX, stepZ);
        } else {
            // The ram count belongs to one charge and starts over whenever there is none.
            data.putInt(RAMS, 0);
            if (momentum == 0) {
                // A charge has to be built from the very beginning - that is the whole cost.
                data.putInt(CHARGED_TICKS, 0);
            }
        }
    }

    /** The run is paid for: the charge ends, the momentum built for it is lost, and the buildup starts over. */
    private static void windPlayer(ServerPlayer player) {
        spend(player);
        // The player cannot run for 60 ticks, so momentum cannot rebuild until this passes.
        player.getPersistentData().putLong(WINDED_UNTIL, player.level().getGameTime() + BlackhideSet.WINDED_TICKS);

        ServerLevel level = player.serverLevel();
        level.sendParticles(ParticleTypes.CLOUD, player.getX(), player.getY() + 1.0, player.getZ(), 10, 0.4, 0.3, 0.4, 0.04);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.HORSE_BREATHE, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    /** Hits the living things in the path of the charge. */
    private static void ramNearby(ServerPlayer player, double stepX, double stepZ) {
        Vec3 run = runDirection(player, stepX, stepZ);
        // The search box is the player's box, widened 0.3 on x and z and shifted 0.4 blocks along
        // the run, so it reaches just ahead of the player.
        AABB searchBox = player.getBoundingBox().inflate(0.3, 0.0, 0.3).move(run.scale(0.4));
        List<LivingEntity> struck = player.level().getEntitiesOfClass(LivingEntity.class, searchBox,
                entity -> canRam(player, entity));
        if (struck.isEmpty()) return;

        long now = player.level().getGameTime();
        for (LivingEntity target : struck) {
            // The mark is set before hurt, so a target that refuses the damage is still skipped
            // for 40 ticks.
            target.getPersistentData().putLong(RAMMED_UNTIL, now + RAM_REHIT_TICKS);
            // The hit below travels through the same damage handler as a charged swing. The
            // handlers have to be blind to it, or the ram would also launch and spend the charge
            // it is being delivered by.
            ramming = true;
            // finally clears the flag even if hurt throws. A flag left set would hide every later
            // charged swing.
            try {
                target.hurt(player.damageSources().playerAttack(player), BlackhideSet.RAM_DAMAGE);
            } finally {
                ramming = false;
            }
            // Knockback is queued and applied in onServerTick, not set here.
            PENDING.add(new Launch(target, run, BlackhideSet.RAM_KNOCKBACK, BlackhideSet.RAM_LIFT));
            impactEffects(player.serverLevel(), target, false);
        }

        // This counts ram ticks, not targets. Several mobs struck on the same tick use up one ram.
        int rams = player.getPersistentData().getInt(RAMS) + 1;
        if (rams >= BlackhideSet.RAMS_PER_CHARGE) {
            // Two rams and the charge is exhausted.
            windPlayer(player);
        } else {
            player.getPersistentData().putInt(RAMS, rams);
        }
    }

    /**
     * A deflected arrow is cancelled before any multiplier runs.
     */
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        if (deflectsMissile(event)) {
            event.setCanceled(true);
            return;
        }

        // The cast holds because isChargedMeleeHit already required a ServerPlayer attacker, and
        // && evaluates that first. With a weapon, 8 damage becomes 10.
        if (isChargedMeleeHit(event.getSource()) && holdsWeapon((ServerPlayer) event.getSource().getEntity())) {
            event.setAmount(event.getAmount() * BlackhideSet.WEAPON_DAMAGE_MULTIPLIER);
        }
    }

    /** The set turns some arrows away: a chance of five percent for each worn piece. */
    private static boolean deflectsMissile(LivingIncomingDamageEvent event) {
        // A null direct entity fails instanceof, so damage with no missile is never deflected.
        if (!BlackhideSet.isDeflectable(event.getSource().getDirectEntity())) return false;
        LivingEntity wearer = event.getEntity();
        int pieces = BlackhideSet.piecesWorn(wearer);
        // nextFloat is in [0, 1). One piece deflects 5% of arrows; four pieces deflect 20%.
        if (pieces == 0 || wearer.getRandom().nextFloat() >= pieces * BlackhideSet.MISSILE_DEFLECT_PER_PIECE) {
            return false;
        }
        if (wearer.level() instanceof ServerLevel level) {
            level.playSound(null, wearer.getX(), wearer.getY(), wearer.getZ(),
                    SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.8f, 1.4f);
            level.sendParticles(ParticleTypes.CRIT, wearer.getX(), wearer.getY() + wearer.getBbHeight() * 0.6,
                    wearer.getZ(), 6, 0.3, 0.3, 0.3, 0.2);
        }
        return true;
    }

    /**
     * Any charged swing that lands spends the charge, so each charge gives one such swing.
     */
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!isChargedMeleeHit(event.getSource())) return;
        ServerPlayer player = (ServerPlayer) event.getSource().getEntity();
        LivingEntity target = event.getEntity();

        Vec3 away = target.position().subtract(player.position());
        Vec3 direction = new Vec3(away.x, 0, away.z);
        // Below 0.01 blocks of horizontal separation, the launch follows the attacker's facing
        // instead, kept level.
        direction = direction.lengthSqr() < 0.0001 ? Vec3.directionFromRotation(0.0F, player.getYRot()) : direction.normalize();

        boolean weapon = holdsWeapon(player);
        PENDING.add(weapon
                ? new Launch(target, direction, BlackhideSet.WEAPON_KNOCKBACK, BlackhideSet.WEAPON_LIFT)
                : new Launch(target, direction, BlackhideSet.RAM_KNOCKBACK, BlackhideSet.RAM_LIFT));
        impactEffects(player.serverLevel(), target, weapon);
        spend(player);
    }

    /**
     * Launches queued during a tick are applied on the next server tick. The list is cleared even
     * for skipped entries.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        if (PENDING.isEmpty()) return;

        for (Launch launch : PENDING) {
            LivingEntity target = launch.target();
            if (!target.isAlive()) continue;

            // Scale the launch by knockback resistance; fully resistant targets stay put.
            double resistance = 1.0 - target.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
            // Full resistance skips the launch. At 0.6 resistance a 1.7 knockback becomes 0.68.
            if (resistance <= 0) continue;

            Vec3 motion = target.getDeltaMovement();
            target.setDeltaMovement(
                    launch.direction().x * launch.strength() * resistance,
                    Math.max(motion.y, launch.lift() * resistance),
                    launch.direction().z * launch.strength() * resistance);
            // Marks the entity so the server sends the new velocity to clients.
            target.hurtMarked = true;
            target.setOnGround(false);
        }
        PENDING.clear();
    }

    private static boolean isChargedMeleeHit(DamageSource source) {
        // The ram's own hit is excluded first. A direct entity equal to the player rules out
        // projectiles.
        return !ramming
                && source.is(DamageTypes.PLAYER_ATTACK)
                && source.getEntity() instanceof ServerPlayer player
                && source.getDirectEntity() == player
                && player.hasEffect(ModMobEffects.CHARGE)
                && BlackhideSet.hasFullSet(player);
    }

    /** A charge without a weapon in hand is only a hard shove; a charge with a real weapon is an impact. */
    private static boolean holdsWeapon(ServerPlayer player) {
        // Any main-hand item with an attack damage modifier counts, tools included. An empty hand
        // counts as unarmed.
        return player.getMainHandItem().getAttributeModifiers()
                .modifiers().stream()
                .anyMatch(entry -> entry.attribute().is(Attributes.ATTACK_DAMAGE));
    }

    private static boolean canRam(ServerPlayer player, LivingEntity target) {
        long now = target.level().getGameTime();
        // Any target still inside its 40-tick window is skipped before the other rules are
        // checked.
        if (target.getPersistentData().getLong(RAMMED_UNTIL) > now) return false;
        if (target == player
                || !target.isAlive()
                || target.isSpectator()
                || target instanceof ArmorStand
                || player.isPassengerOfSameVehicle(target)
                || target instanceof EnderDragon
                || (target instanceof Player creative && creative.getAbilities().invulnerable)) {
            return false;
        }
        // The player's own tamed pets are never rammed.
        if (target instanceof OwnableEntity pet && player.getUUID().equals(pet.getOwnerUUID())) {
            return false;
        }
        // Players are rammed only where the player is allowed to harm them.
        if (target instanceof Player other && !player.canHarmPlayer(other)) return false;
        return true;
    }

    private static Vec3 runDirection(ServerPlayer player, double x, double z) {
        Vec3 moved = new Vec3(x, 0, z);
        if (moved.lengthSqr() > MIN_RUN_SPEED_SQR) {
            return moved.normalize();
        }
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0, look.z);
        // A look straight up or down has no horizontal part, so +Z is used.
        return flat.lengthSqr() < 0.0001 ? new Vec3(0, 0, 1) : flat.normalize();
    }

    private static void impactEffects(ServerLevel level, LivingEntity target, boolean weapon) {
        double x = target.getX();
        double y = target.getY() + target.getBbHeight() * 0.5;
        double z = target.getZ();

        // Weapon hits get more particles and an extra smash sound.
        level.sendParticles(ParticleTypes.EXPLOSION, x, y, z, weapon ? 2 : 1, 0.3, 0.3, 0.3, 0.0);
        level.sendParticles(ParticleTypes.CLOUD, x, y, z, weapon ? 24 : 14, 0.35, 0.3, 0.35, 0.18);
        level.sendParticles(ParticleTypes.CRIT, x, y, z, weapon ? 28 : 16, 0.4, 0.4, 0.4, 0.5);

        level.playSound(null, x, y, z, SoundEvents.PLAYER_ATTACK_KNOCKBACK,
                SoundSource.PLAYERS, 1.3f, 0.7f);
        if (weapon) {
            level.playSound(null, x, y, z, SoundEvents.MACE_SMASH_GROUND,
                    SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }

    /** A spent charge ends the run and resets the buildup. */
    private static void spend(ServerPlayer player) {
        player.removeEffect(ModMobEffects.CHARGE);
        reset(player);
    }

    /**
     * Winding and the stored position are left untouched here.
     */
    private static void reset(ServerPlayer player) {
        player.getPersistentData().putInt(MOMENTUM, 0);
        player.getPersistentData().putInt(CHARGED_TICKS, 0);
        player.getPersistentData().putInt(RAMS, 0);
        player.getPersistentData().remove(CHARGE_GRACE_UNTIL);
        applyMomentumSpeed(player, 0);
    }

    /** Builds speed toward the full amount, but only writes the attribute when the value actually
     * moves by a noticeable step. */
    private static void applyMomentumSpeed(ServerPlayer player, int momentum) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (speed == null) return;

        // The bonus is linear: momentum 30 gives 0.125, and full momentum gives 0.25, which is
        // +25% total speed.
        double amount = BlackhideSet.MAX_MOMENTUM_SPEED * momentum / BlackhideSet.BUILD_TICKS;
        AttributeModifier current = speed.getModifier(MOMENTUM_SPEED_ID);
        if (amount <= 0) {
            if (current != null) speed.removeModifier(MOMENTUM_SPEED_ID);
        } else if (current == null || Math.abs(current.amount() - amount) > 0.004) {
            speed.addOrUpdateTransientModifier(new AttributeModifier(
                    MOMENTUM_SPEED_ID, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
    }
}
