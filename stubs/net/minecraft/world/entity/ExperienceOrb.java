// Stand-in for Minecraft's ExperienceOrb (the game is not available here): experience dropped in the world; it
// falls, and the first player who touches it picks it up.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    @Override
    public void tick() {
        super.tick();
        move(MoverType.SELF, getDeltaMovement());
        Vec3 motion = getDeltaMovement();
        setDeltaMovement(motion.x * 0.98, onGround() ? 0.0 : (motion.y - 0.03) * 0.98, motion.z * 0.98);
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0))) {
            level().show(player.getName().getString() + " picks up " + value + " experience");
            discard();
            return;
        }
    }
}
