// Stand-in for Minecraft's ClipContext (the game is not available here): a ray through the level; the stand-in's
// rays stop at collision boxes (for every block mode, the visual one too) and pass through fluids.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public enum Block {
        COLLIDER,
        VISUAL
    }

    public enum Fluid {
        NONE
    }
}
