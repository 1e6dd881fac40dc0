// Stand-in for Minecraft's Sensing (the game is not available here): line-of-sight checks of one mob, remembered for the rest of the tick.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Mob mob;
    private final Map<Entity, Boolean> seen = new HashMap<>();

    public Sensing(Mob mob) {
        this.mob = mob;
    }

    public void tick() {
        seen.clear();
    }

    // Seen when no block that collides lies on the line from the mob's eyes to the other's eyes.
    public boolean hasLineOfSight(Entity entity) {
        return seen.computeIfAbsent(entity, other -> {
            Vec3 from = new Vec3(mob.getX(), mob.getEyeY(), mob.getZ());
            Vec3 to = new Vec3(other.getX(), other.getEyeY(), other.getZ());
            return other.level() == mob.level() && mob.level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE, mob)).getType() == HitResult.Type.MISS;
        });
    }
}
