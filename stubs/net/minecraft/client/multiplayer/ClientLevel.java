// Stand-in for Minecraft's ClientLevel (the game is not available here): the client's copy of the level its
// player is in, holding copies of the server's entities that the host brings up to date each client tick.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    private final ServerLevel source;
    /** True while copying: what the copies do then was already shown by the server. */
    private boolean syncing;

    public ClientLevel(ServerLevel source) {
        super(true);
        this.source = source;
    }

    @Override
    public void show(String line) {
        if (!syncing) {
            source.show(line);
        }
    }

    /** The blocks are the server's: the game sends the client each chunk and its changes. */
    @Override
    public BlockState getBlockState(BlockPos pos) {
        return source.getBlockState(pos);
    }

    /** Made by the client's particle engine, through the provider registered for the type. */
    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    /**
     * (host) The client's tick of its entities: each copy ages a tick. What they do is the server's to run; the
     * copies take it on in sync.
     */
    public void tickEntities() {
        for (Entity copy : entities) {
            copy.tickCount++;
        }
    }

    /** Adds the copy of a server entity (the local player is the copy of the client's own). */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * (host) What the game's entity tracker sends: each server entity gets a copy with the same id, each
     * copy takes its original's position, motion, rotation, health, hurt time, equipment, synched data and
     * vehicle (the local player its inventory too), and copies of removed entities go. Effects come once, with
     * a new copy; later only the client's own player is sent its effects (a mod sends the rest itself).
     */
    public void sync() {
        syncing = true;
        gameTime = source.getGameTime();
        dayTime = source.getDayTime();
        for (Entity original : source.getAllEntities()) {
            Entity copy = getEntity(original.getId());
            if (copy == null) {
                copy = original.getType().create(this);
                if (copy == null) {
                    continue;
                }
                copy.setId(original.getId());
                addEntity(copy);
                copyEffects(original, copy);
            }
            copyState(original, copy);
            if (copy instanceof LocalPlayer) {
                copyEffects(original, copy);
            }
        }
        entities.removeIf(copy -> source.getEntity(copy.getId()) == null);
        for (Entity copy : new ArrayList<>(entities)) {
            Entity vehicle = source.getEntity(copy.getId()).getVehicle();
            Entity copiedVehicle = vehicle == null ? null : getEntity(vehicle.getId());
            if (copy.getVehicle() != copiedVehicle) {
                copy.stopRiding();
                if (copiedVehicle != null) {
                    copy.startRiding(copiedVehicle, true);
                }
            }
        }
        syncing = false;
    }

    private static void copyState(Entity original, Entity copy) {
        copy.setPos(original.getX(), original.getY(), original.getZ());
        copy.setDeltaMovement(original.getDeltaMovement());
        copy.setYRot(original.getYRot());
        copy.xRotO = original.xRotO;
        copy.setXRot(original.getXRot());
        copy.setYHeadRot(original.getYHeadRot());
        copy.setOnGround(original.onGround());
        var values = original.getEntityData().getNonDefaultValues();
        if (values != null) {
            copy.getEntityData().assignValues(values);
        }
        // A value set back to its default comes with the others changed since the last sync, as the game's tracker sends.
        var changed = original.getEntityData().packDirty();
        if (changed != null) {
            copy.getEntityData().assignValues(changed);
        }
        if (original instanceof LivingEntity living && copy instanceof LivingEntity copied) {
            copied.yBodyRotO = living.yBodyRotO;
            copied.setYBodyRot(living.yBodyRot);
            copied.setHealth(living.getHealth());
            copied.hurtTime = living.hurtTime;
            if (original instanceof Player player && copy instanceof Player copiedPlayer) {
                copiedPlayer.getInventory().selected = player.getInventory().selected;
                // Only the client's own player is sent its whole inventory.
                if (copy instanceof LocalPlayer) {
                    for (int slot = 0; slot < player.getInventory().items.size(); slot++) {
                        copiedPlayer.getInventory().items.set(slot, player.getInventory().items.get(slot).copy());
                    }
                }
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                copied.setItemSlot(slot, living.getItemBySlot(slot).copy());
            }
        }
    }

    private static void copyEffects(Entity original, Entity copy) {
        if (original instanceof LivingEntity living && copy instanceof LivingEntity copied) {
            for (MobEffectInstance effect : new ArrayList<>(copied.getActiveEffects())) {
                if (!living.hasEffect(effect.getEffect())) {
                    copied.removeEffectNoUpdate(effect.getEffect());
                }
            }
            for (MobEffectInstance effect : living.getActiveEffects()) {
                copied.forceAddEffect(new MobEffectInstance(effect), null);
            }
        }
    }
}
