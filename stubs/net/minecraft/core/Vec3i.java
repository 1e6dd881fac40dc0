// Stand-in for Minecraft's Vec3i (the game is not available here): an integer offset or size, read from data as [x, y, z].
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class Vec3i {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    public static final Codec<Vec3i> CODEC = json -> Codec.INT.listOf().parse(json).flatMap(list -> list.size() == 3
            ? DataResult.success(new Vec3i(list.get(0), list.get(1), list.get(2))) : DataResult.error(() -> "Not three ints: " + list));
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
