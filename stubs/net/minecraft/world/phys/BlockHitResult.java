// Stand-in for Minecraft's BlockHitResult (the game is not available here): a ray's hit on a block face,
// or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final boolean miss;

    public BlockHitResult(Vec3 location, Direction direction) {
        this(false, location, direction);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction) {
        super(location);
        this.direction = direction;
        this.miss = miss;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction) {
        return new BlockHitResult(true, location, direction);
    }

    public Direction getDirection() {
        return direction;
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
