/*
 * Server-side tick handler that makes illagers, ravagers and wardens without a living target turn
 * on the nearest attackable Ogre Grunt within 32 blocks. Each qualifying mob searches at most once
 * per 20 ticks. Wardens gain anger at the ogre; other mobs take it as their target only if they
 * can see it.
 */
package com.ixlaro.entity;

import java.util.Comparator;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.warden.Warden;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class OgreVanillaHostilityEvents {
    private static final double SEARCH_RANGE = 32.0;

    private OgreVanillaHostilityEvents() {
    }

    public static void onEntityTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Mob mob)
                || mob.level().isClientSide()
                || !(mob instanceof AbstractIllager || mob instanceof Ravager || mob instanceof Warden)) {
            return;
        }

        // Stagger checks so mobs do not all search on the same tick.
        if ((mob.tickCount + mob.getId()) % 20 != 0
                || mob.getTarget() != null && mob.getTarget().isAlive()) {
            return;
        }

        // The box is inflated 32 blocks on every axis, so the search area is a cube rather than a
        // sphere. Of the live candidates the mob can attack, the one with the smallest squared
        // distance wins.
        OgreGrunt ogre = mob.level().getEntitiesOfClass(OgreGrunt.class,
                        mob.getBoundingBox().inflate(SEARCH_RANGE),
                        candidate -> candidate.isAlive() && mob.canAttack(candidate))
                .stream()
                .min(Comparator.comparingDouble(mob::distanceToSqr))
                .orElse(null);
        if (ogre == null) {
            return;
        }

        // Wardens are driven through their anger system and return here. The line-of-sight check
        // below therefore applies only to illagers and ravagers.
        if (mob instanceof Warden warden) {
            warden.increaseAngerAt(ogre, 80, true);
            return;
        }
        if (mob.getSensing().hasLineOfSight(ogre)) {
            mob.setTarget(ogre);
        }
    }
}
