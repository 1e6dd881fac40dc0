package com.ixlaro.world;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.synth.ImprovedNoise;

/**
 * Grades the ground for the trapper clearing. {@code postProcess} writes the final terrain straight
 * into the world: columns inside the core are levelled to a flat plane and cleared above it, and a
 * bank around the core blends the natural ground toward that plane.
 *
 * <p>The bank's outline is broken by low-frequency noise, so its reach varies around the core
 * instead of following the core's shape exactly.
 */
public final class TrapperGradingPiece extends StructurePiece {
    /** The core is cleared as the ellipse inscribed in its box. */
    public static final int SHAPE_ELLIPSE = 0;

    /** The core is cleared as its full box; distance outside is measured from the box edge. */
    public static final int SHAPE_RECTANGLE = 1;

    /** Widest the bank may reach beyond the core, in blocks. */
    public static final int MAX_REACH = 10;

    /** Narrowest the bank may reach beyond the core, in blocks. */
    private static final int MIN_REACH = 4;

    /** Most a bank column may be lowered. */
    private static final int MAX_BANK_CUT = 5;

    /** Most a bank column may be raised. */
    private static final int MAX_BANK_FILL = 4;

    /** Most a core column may be cut or filled toward the plane. */
    private static final int MAX_FLOOR_CHANGE = 9;

    /** How far above the core's graded floor plants, leaves and logs are cleared. */
    private static final int CANOPY_CLEARANCE = 16;

    /**
     * These keys are stored in saved pieces; renaming them loses the core, plane and shape of
     * pieces already saved.
     */
    private static final String CORE_TAG = "Core";
    private static final String PLANE_TAG = "Plane";
    private static final String SHAPE_TAG = "Shape";

    /** The footprint whose interior is levelled. */
    private final BoundingBox core;

    private final int planeY;
    private final int shape;

    public TrapperGradingPiece(BoundingBox core, int planeY, int shape) {
        // The bank bounding box must contain every column the dig reaches, or postProcess never
        // offers those columns.
        super(ModStructures.TRAPPER_GRADING_PIECE.get(), 0, bankBox(core, planeY));
        this.core = core;
        this.planeY = planeY;
        this.shape = shape;
    }

    public TrapperGradingPiece(CompoundTag tag) {
        super(ModStructures.TRAPPER_GRADING_PIECE.get(), tag);
        int[] bounds = tag.getIntArray(CORE_TAG);
        // Falls back to the piece's bounding box if Core is missing or malformed.
        this.core = bounds.length == 6
                ? new BoundingBox(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5])
                : this.boundingBox;
        // A missing Plane or Shape reads as 0, which is SHAPE_ELLIPSE and a plane at y 0.
        this.planeY = tag.getInt(PLANE_TAG);
        this.shape = tag.getInt(SHAPE_TAG);
    }

    /** The core widened by the bank's widest reach, plus a margin. */
    private static BoundingBox bankBox(BoundingBox core, int planeY) {
        // Example: a core spanning x 0 to 19 gives a box from -11 to 30. Only the x and z span
        // limits which columns are visited; the y range does not clip the writes made in settle.
        return new BoundingBox(
                core.minX() - MAX_REACH - 1,
                planeY - 12,
                core.minZ() - MAX_REACH - 1,
                core.maxX() + MAX_REACH + 1,
                planeY + 14,
                core.maxZ() + MAX_REACH + 1);
    }

    @Override
    protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
        tag.putIntArray(CORE_TAG,
                new int[] {core.minX(), core.minY(), core.minZ(), core.maxX(), core.maxY(), core.maxZ()});
        tag.putInt(PLANE_TAG, planeY);
        tag.putInt(SHAPE_TAG, shape);
    }

    @Override
    public void postProcess(WorldGenLevel level, StructureManager structureManager,
            ChunkGenerator generator, RandomSource random, BoundingBox chunkBox, ChunkPos chunkPos,
            BlockPos pivot) {
        // The samplers are seeded from the world seed and never from the per-chunk `random`, so
        // the bank's outline stays continuous across chunk borders.
        RandomSource noiseRandom = RandomSource.create(level.getSeed() ^ 0x7a3c5e1f9b2d4687L);
        // Both samplers draw from one generator in turn, so swapping these two lines changes both
        // outlines.
        ImprovedNoise reachNoise = new ImprovedNoise(noiseRandom);
        ImprovedNoise warpNoise = new ImprovedNoise(noiseRandom);

        // Only columns in both the chunk being generated and the piece's box are visited; each
        // chunk grades its own share.
        int minX = Math.max(chunkBox.minX(), boundingBox.minX());
        int maxX = Math.min(chunkBox.maxX(), boundingBox.maxX());
        int minZ = Math.max(chunkBox.minZ(), boundingBox.minZ());
        int maxZ = Math.min(chunkBox.maxZ(), boundingBox.maxZ());

        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                double distanceOutside = distanceOutside(x, z);

                if (distanceOutside <= 0) {
                    grade(level, x, z, planeY, true);
                    continue;
                }

                // One noise sets how far the bank reaches here, the other wobbles the edge.
                double reachNoiseValue = (reachNoise.noise(x / 17.0, 0.0, z / 17.0) + 1.0) * 0.5;
                double reach = MIN_REACH + Mth.clamp(reachNoiseValue, 0.0, 1.0)
                        * (MAX_REACH - MIN_REACH);
                // Shifts the measured distance by up to about 1.6 blocks either way, so the edge
                // is ragged rather than a clean offset of the core.
                double warped = distanceOutside
                        + warpNoise.noise(x / 6.0, 7.3, z / 6.0) * 1.6;

                if (warped >= reach) {
                    continue;
                }

                // Approach is 1 at the core edge and 0 at the reach; weight is the smoothstep 3a²
                // - 2a³, e.g. 0.5 gives 0.5 and 0.25 gives 0.156.
                double approach = 1.0 - Math.max(0.0, warped) / reach;
                double weight = approach * approach * (3.0 - 2.0 * approach);
                BlockPos ground = naturalGround(level, x, z);
                // Rounded half up. Example: ground 70, plane 64 and weight 0.5 give 67.
                int targetY = Mth.floor(Mth.lerp(weight, ground.getY(), planeY) + 0.5);
                // Example: ground 72, plane 64 and weight 1 give 64, clamped to 67, so a bank
                // column may stop short of the plane.
                targetY = Mth.clamp(targetY, ground.getY() - MAX_BANK_CUT,
                        ground.getY() + MAX_BANK_FILL);

                // Unchanged columns skip settle and so keep their plants.
                if (targetY != ground.getY()) {
                    settle(level, ground, targetY, false);
                }
            }
        }
    }

    /** Zero inside the cleared footprint, greater than zero in the ground around it. */
    private double distanceOutside(int x, int z) {
        if (shape == SHAPE_ELLIPSE) {
            double radiusX = (core.maxX() - core.minX() + 1) / 2.0;
            double radiusZ = (core.maxZ() - core.minZ() + 1) / 2.0;
            double centerX = core.minX() + radiusX;
            double centerZ = core.minZ() + radiusZ;
            // The +0.5 measures from the block's center, and radii use the full width, so a
            // 20-wide core has radius 10.
            double x0 = (x + 0.5 - centerX) / radiusX;
            double z0 = (z + 0.5 - centerZ) / radiusZ;
            double ellipseDistance = Math.sqrt(x0 * x0 + z0 * z0);
            return ellipseDistance <= 1.0
                    ? 0
                    // Blocks from the ellipse along the ray from its centre, exact along either axis.
                    : Math.hypot(x + 0.5 - centerX, z + 0.5 - centerZ) * (1.0 - 1.0 / ellipseDistance);
        }

        // Each axis is 0 within the core's span, so hypot measures from the nearest edge or
        // corner; dx 3 and dz 4 give 5.
        int dx = Math.max(Math.max(core.minX() - x, 0), x - core.maxX());
        int dz = Math.max(Math.max(core.minZ() - z, 0), z - core.maxZ());
        return Math.hypot(dx, dz);
    }

    private static BlockPos naturalGround(WorldGenLevel level, int x, int z) {
        // The ocean-floor heightmap ignores water, so under a lake or sea this is the bed; settle
        // checks for fluid for that reason.
        return new BlockPos(x, level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1, z);
    }

    /**
     * Settles one column. Inside the footprint the column also loses logs standing above it, not
     * just plants and leaves.
     */
    private static void grade(WorldGenLevel level, int x, int z, int surfaceY, boolean sterile) {
        BlockPos ground = naturalGround(level, x, z);

        // Inside the footprint the change toward the plane is limited; other columns take the
        // target as given.
        int targetY = sterile
                ? Mth.clamp(surfaceY, ground.getY() - MAX_FLOOR_CHANGE, ground.getY() + MAX_FLOOR_CHANGE)
                : surfaceY;
        settle(level, ground, targetY, sterile);
    }

    private static void settle(WorldGenLevel level, BlockPos ground, int targetY, boolean sterile) {
        int x = ground.getX();
        int z = ground.getZ();

        // The bank leaves columns under water or under a tree trunk untouched.
        if (!sterile && (!level.getFluidState(ground.above()).isEmpty()
                || level.getBlockState(ground.above()).is(BlockTags.LOGS))) {
            return;
        }

        if (ground.getY() < targetY) {
            // Fill with dirt up to the target and top it with grass.
            level.setBlock(ground, Blocks.DIRT.defaultBlockState(), Block.UPDATE_CLIENTS);
            for (int up = ground.getY() + 1; up <= targetY; up++) {
                level.setBlock(new BlockPos(x, up, z),
                        up == targetY
                                ? Blocks.GRASS_BLOCK.defaultBlockState()
                                : Blocks.DIRT.defaultBlockState(),
                        Block.UPDATE_CLIENTS);
            }
        } else if (ground.getY() > targetY) {
            // Cut down to the target and grass over the new floor.
            for (int up = ground.getY(); up > targetY; up--) {
                level.setBlock(new BlockPos(x, up, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            // The new floor is grass whatever the cut exposed.
            level.setBlock(new BlockPos(x, targetY, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }

        // Clearing starts above the new floor and runs 16 blocks over the higher of old and new
        // ground in the core, 4 on the bank.
        int clearTop = Math.max(ground.getY(), targetY) + (sterile ? CANOPY_CLEARANCE : 4);
        for (int y = targetY + 1; y <= clearTop; y++) {
            BlockPos at = new BlockPos(x, y, z);
            BlockState state = level.getBlockState(at);
            // && binds tighter than ||, so only the log test depends on sterile.
            boolean clearable = state.is(BlockTags.REPLACEABLE)
                    || state.getBlock() instanceof BushBlock
                    || state.is(BlockTags.LEAVES)
                    || sterile && state.is(BlockTags.LOGS);

            if (clearable) {
                level.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }
}
