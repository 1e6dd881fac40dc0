package com.ixlaro.item;

import com.ixlaro.ModEntities;
import com.ixlaro.ModItems;
import com.ixlaro.entity.MudsnoutBoar;
import com.ixlaro.entity.OgreGrunt;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * The army the Ogre King's Crown calls to its wearer: grunts, a brute and a boar with an archer on
 * its back. Army ogres carry their owner's id (OgreGrunt.isArmyAlly/getArmyOwnerId), so they side
 * with the owner and spare the owner's pets; the army boar serves for a limited time
 * (MudsnoutBoar.joinArmy). Calling again sends the earlier army home before the new one comes.
 */
public final class OgreCrownArmy {
    /** Ticks before the crown can call again (two minutes). */
    private static final int COOLDOWN_TICKS = 20 * 60 * 2;
    /** Ticks an army boar serves before it is dismissed (three minutes). */
    private static final int BOAR_SERVICE_TICKS = 20 * 60 * 3;
    /** How far from the owner the army gathers, and how far an earlier army is searched for. */
    private static final double GATHER_RADIUS = 3.0D;
    private static final double RECALL_RADIUS = 128.0D;

    private OgreCrownArmy() {
    }

    /** Calls the army to {@code owner}; does nothing without the crown in a hand or while it cools down. */
    public static void summon(ServerPlayer owner) {
        // The request comes from the client, so the server checks the crown itself (the crown is used from either hand).
        if (!owner.getMainHandItem().is(ModItems.OGRE_KINGS_CROWN.get()) && !owner.getOffhandItem().is(ModItems.OGRE_KINGS_CROWN.get())
                || owner.getCooldowns().isOnCooldown(ModItems.OGRE_KINGS_CROWN.get())) {
            return;
        }
        ServerLevel level = owner.serverLevel();
        dismiss(owner, level);

        List<EntityType<? extends OgreGrunt>> ogres =
                List.of(ModEntities.OGRE_GRUNT.get(), ModEntities.OGRE_GRUNT.get(), ModEntities.OGRE_BRUTE.get());
        // The ogres and the boar stand evenly around the owner.
        int places = ogres.size() + 1;
        for (int i = 0; i < ogres.size(); i++) {
            OgreGrunt ogre = ogres.get(i).create(level);
            if (ogre != null) {
                place(ogre, owner, level, i, places);
                enlist(ogre, owner);
                level.addFreshEntity(ogre);
            }
        }
        MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().create(level);
        if (boar != null) {
            place(boar, owner, level, ogres.size(), places);
            boar.joinArmy(owner, BOAR_SERVICE_TICKS);
            boar.addJockey(level, level.getCurrentDifficultyAt(boar.blockPosition()));
            // The archer mounted by addJockey enters the level with the boar and serves the same owner.
            if (boar.getFirstPassenger() instanceof OgreGrunt archer) {
                enlist(archer, owner);
            }
            level.addFreshEntityWithPassengers(boar);
        }

        owner.getCooldowns().addCooldown(ModItems.OGRE_KINGS_CROWN.get(), COOLDOWN_TICKS);
        level.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.RAVAGER_ROAR,
                SoundSource.PLAYERS, 1.0F, 0.8F);
        owner.displayClientMessage(Component.translatable("message.ixlaro.crown.summoned"), true);
    }

    /** Sends the owner's earlier army ogres and boars away, so one crown keeps one army. */
    private static void dismiss(ServerPlayer owner, ServerLevel level) {
        for (Mob mob : level.getEntitiesOfClass(Mob.class, owner.getBoundingBox().inflate(RECALL_RADIUS),
                mob -> mob instanceof OgreGrunt ogre && owner.getUUID().equals(ogre.getArmyOwnerId())
                        || mob instanceof MudsnoutBoar boar && owner.getUUID().equals(boar.getArmyOwnerId()))) {
            mob.discard();
        }
    }

    /** Stands the mob on the ground at slot {@code index} of {@code count} around the owner and readies it. */
    private static void place(Mob mob, ServerPlayer owner, ServerLevel level, int index, int count) {
        double angle = 2.0D * Math.PI * index / count;
        BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.containing(
                owner.getX() + Math.cos(angle) * GATHER_RADIUS, owner.getY(), owner.getZ() + Math.sin(angle) * GATHER_RADIUS));
        mob.moveTo(ground.getX() + 0.5D, ground.getY(), ground.getZ() + 0.5D, owner.getYRot(), 0.0F);
        mob.finalizeSpawn(level, level.getCurrentDifficultyAt(ground), MobSpawnType.MOB_SUMMONED, null);
        mob.setPersistenceRequired();
    }

    /**
     * Gives the ogre its owner through its saved data, the way a structure or summon hands an ogre
     * its army state (OgreGrunt.readAdditionalSaveData).
     */
    private static void enlist(OgreGrunt ogre, ServerPlayer owner) {
        CompoundTag tag = new CompoundTag();
        ogre.addAdditionalSaveData(tag);
        tag.putUUID("ArmyOwner", owner.getUUID());
        ogre.readAdditionalSaveData(tag);
    }
}
