/*
 * Spawn egg that places a boar with a rider. On the server it creates the boar in the space next
 * to the clicked face and finalizes it as a spawn-egg spawn. It then calls addJockey before adding
 * the boar and its passengers to the level, and consumes one egg.
 */
package com.ixlaro.item;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.MudsnoutBoar;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;

public class BoarJockeySpawnEggItem extends DeferredSpawnEggItem {
    public BoarJockeySpawnEggItem(int backgroundColor, int highlightColor, Item.Properties properties) {
        super(ModEntities.MUDSNOUT_BOAR, backgroundColor, highlightColor, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();

        if (level instanceof ServerLevel serverLevel) {
            BlockPos spawnPos = context.getClickedPos().relative(context.getClickedFace());
            MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().create(serverLevel);
            // If the entity type cannot create an instance, FAIL is returned before the consume
            // call, so the egg is kept.
            if (boar == null) {
                return InteractionResult.FAIL;
            }

            // Centres the boar on the target block (+0.5 on X and Z), gives it a random yaw in [0,
            // 360) and a level pitch.
            boar.moveTo(spawnPos.getX() + 0.5D, spawnPos.getY(), spawnPos.getZ() + 0.5D, serverLevel.random.nextFloat() * 360.0F, 0.0F);
            boar.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(spawnPos), MobSpawnType.SPAWN_EGG, null);
            // Runs after finalizeSpawn and before addFreshEntityWithPassengers, which adds the
            // boar together with whatever passengers it has at that point.
            boar.addJockey(serverLevel, serverLevel.getCurrentDifficultyAt(spawnPos));
            serverLevel.addFreshEntityWithPassengers(boar);
            context.getItemInHand().consume(1, context.getPlayer());
            return InteractionResult.CONSUME;
        }

        // The client only reports success and spawns nothing.
        return InteractionResult.SUCCESS;
    }
}
