// Stand-in for Minecraft's ImprovedNoise (the game is not available here): gradient (Perlin) noise in three
// dimensions, from a permutation and an origin offset drawn from the random; values lie about in [-1, 1].
package net.minecraft.world.level.levelgen.synth;

import net.minecraft.util.RandomSource;

public final class ImprovedNoise {
    private final int[] perm = new int[512];
    private final double xo;
    private final double yo;
    private final double zo;

    public ImprovedNoise(RandomSource random) {
        xo = random.nextDouble() * 256.0;
        yo = random.nextDouble() * 256.0;
        zo = random.nextDouble() * 256.0;
        for (int i = 0; i < 256; i++) {
            perm[i] = i;
        }
        for (int i = 0; i < 256; i++) {
            int j = i + random.nextInt(256 - i);
            int swap = perm[i];
            perm[i] = perm[j];
            perm[j] = swap;
        }
        System.arraycopy(perm, 0, perm, 256, 256);
    }

    public double noise(double x, double y, double z) {
        x += xo;
        y += yo;
        z += zo;
        int cx = (int) Math.floor(x) & 255;
        int cy = (int) Math.floor(y) & 255;
        int cz = (int) Math.floor(z) & 255;
        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);
        int a = perm[cx] + cy;
        int aa = perm[a] + cz;
        int ab = perm[a + 1] + cz;
        int b = perm[cx + 1] + cy;
        int ba = perm[b] + cz;
        int bb = perm[b + 1] + cz;
        return lerp(w,
                lerp(v, lerp(u, grad(perm[aa], x, y, z), grad(perm[ba], x - 1, y, z)),
                        lerp(u, grad(perm[ab], x, y - 1, z), grad(perm[bb], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(perm[aa + 1], x, y, z - 1), grad(perm[ba + 1], x - 1, y, z - 1)),
                        lerp(u, grad(perm[ab + 1], x, y - 1, z - 1), grad(perm[bb + 1], x - 1, y - 1, z - 1))));
    }

    /** 6t^5 - 15t^4 + 10t^3: eases each cell's weights so the noise is smooth across cell walls. */
    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    /** The dot product of the offset with one of twelve edge directions of a cube, picked by the hash. */
    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
