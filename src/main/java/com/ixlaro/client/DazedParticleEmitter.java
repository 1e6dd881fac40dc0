/*
 * Draws a "dazed" marker above the local player and above living entities within 40 blocks of them
 * that carry the DAZED effect, on every client tick. When custom effect particles are enabled, it
 * keeps one DazedParticle swirl per entity id. Otherwise it spawns vanilla crit particles on a
 * per-entity cooldown set by the particle option. The two id-keyed maps are shared state: they are
 * wiped when no level is loaded or the level object changes, and pruned every 100 game ticks.
 */
package com.ixlaro.client;

import com.ixlaro.ClientConfig;
import com.ixlaro.ModMobEffects;
import com.ixlaro.client.particle.DazedParticle;

import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.ParticleStatus;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.client.event.ClientTickEvent;

public final class DazedParticleEmitter {
    private static final double RANGE = 40.0D;
    /**
     * Game tick from which each entity id may emit its next crit.
     */
    private static final Int2LongOpenHashMap NEXT_EMISSION = new Int2LongOpenHashMap();
    /**
     * Live custom swirl per entity id; a dead entry is replaced on the next emit for that id.
     */
    private static final Int2ObjectOpenHashMap<DazedParticle> ACTIVE_SWIRLS = new Int2ObjectOpenHashMap<>();
    /**
     * Compared by reference to notice a switch to another client level.
     */
    private static ClientLevel lastLevel;

    static {
        // Long.MIN_VALUE makes the "now < next" check false for any game time, so unseen ids emit
        // at once.
        NEXT_EMISSION.defaultReturnValue(Long.MIN_VALUE);
    }

    private DazedParticleEmitter() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        if (level == null || minecraft.player == null) {
            NEXT_EMISSION.clear();
            ACTIVE_SWIRLS.clear();
            lastLevel = null;
            return;
        }
        if (level != lastLevel) {
            // The client level changed, so every cached id may now belong to
            // a different world and must not survive into the new session.
            NEXT_EMISSION.clear();
            ACTIVE_SWIRLS.clear();
            lastLevel = level;
        }
        // While paused the maps are kept, but nothing is emitted.
        if (minecraft.isPaused()) {
            return;
        }

        // The player goes through emit separately because the entity query below excludes them.
        emit(level, minecraft.player);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class,
                minecraft.player.getBoundingBox().inflate(RANGE),
                other -> other != minecraft.player && other.isAlive()
                        && other.hasEffect(ModMobEffects.DAZED))) {
            emit(level, entity);
        }

        // Periodically drop entries for entities that are gone or no longer dazed.
        if (level.getGameTime() % 100L == 0L) {
            NEXT_EMISSION.keySet().removeIf(id -> {
                Entity found = level.getEntity(id);
                return !(found instanceof LivingEntity living) || !living.hasEffect(ModMobEffects.DAZED);
            });
            ACTIVE_SWIRLS.int2ObjectEntrySet().removeIf(entry -> !entry.getValue().isAlive());
        }
    }

    private static void emit(ClientLevel level, LivingEntity entity) {
        if (!entity.isAlive() || !entity.hasEffect(ModMobEffects.DAZED)) {
            return;
        }

        // Scale the swirl with the entity's size relative to a player's bounding box.
        double size = Math.sqrt(Math.max(0.01D, entity.getBbWidth() / 0.6D * entity.getBbHeight() / 1.8D));
        float scale = Mth.clamp((float) size, 0.65F, 1.8F);

        if (ClientConfig.useCustomEffectParticles()) {
            DazedParticle current = ACTIVE_SWIRLS.get(entity.getId());
            // spawn may return null; no entry is stored then, so it is retried next tick.
            if (current == null || !current.isAlive()) {
                DazedParticle spawned = DazedParticle.spawn(level, entity, scale);
                if (spawned != null) {
                    ACTIVE_SWIRLS.put(entity.getId(), spawned);
                }
            }
            return;
        }

        // With custom particles turned off, any swirl left from before is removed.
        DazedParticle custom = ACTIVE_SWIRLS.remove(entity.getId());
        if (custom != null) {
            custom.remove();
        }

        ParticleStatus status = Minecraft.getInstance().options.particles().get();
        // Ticks between crits: 52 for MINIMAL, 36 for DECREASED, 24 for any other setting.
        int interval = status == ParticleStatus.MINIMAL ? 52 : status == ParticleStatus.DECREASED ? 36 : 24;
        // No entry means eligible the tick it first appears - otherwise a
        // mob's first star would wait out a whole interval.
        long now = level.getGameTime();
        if (now < NEXT_EMISSION.get(entity.getId())) {
            return;
        }
        // For example, emitting at tick 1000 with interval 24 blocks the entity until tick 1024.
        NEXT_EMISSION.put(entity.getId(), now + interval);

        // The crit spawns at a random angle on a ring (at least 0.18 wide) at 90% of the entity's
        // height and drifts up slowly.
        double radius = Math.max(0.18D, entity.getBbWidth() * 0.35D);
        double angle = entity.getRandom().nextDouble() * (Math.PI * 2.0D);
        level.addParticle(ParticleTypes.CRIT,
                entity.getX() + Math.cos(angle) * radius,
                entity.getY() + entity.getBbHeight() * 0.9D,
                entity.getZ() + Math.sin(angle) * radius,
                0.0D, 0.04D, 0.0D);
    }
}
