package com.ixlaro.world;

import com.mojang.serialization.MapCodec;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/**
 * A mud wallow centred on its chunk: it needs a valid biome and flat ground above sea level,
 * settles at the median sampled ground height and emits one piece covering the footprint and its
 * blend ring.
 */
public final class MudWallowStructure extends Structure {
    public static final MapCodec<MudWallowStructure> CODEC = simpleCodec(MudWallowStructure::new);

    /**
     * This box radius spans from 15 blocks before the chunk to 31 blocks after its minimum corner,
     * so each wallow touches exactly 3x3 chunks.
     */
    private static final int REACH = 23; // the footprint's half size 15 plus the blend width 8

    public MudWallowStructure(StructureSettings settings) {
        super(settings);
    }

    @Override
    protected Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        // Offset 8 puts the centre on the same block of every chunk, which fixes the 3x3 chunk
        // span.
        int centerX = chunk.getMinBlockX() + 8;
        int centerZ = chunk.getMinBlockZ() + 8;
        int seaLevel = context.chunkGenerator().getSeaLevel();
        // The biome is tested only at the centre column at sea-level height.
        Holder<Biome> biome = context.biomeSource().getNoiseBiome(
            QuartPos.fromBlock(centerX), QuartPos.fromBlock(seaLevel), QuartPos.fromBlock(centerZ),
            context.randomState().sampler()
        );
        if (!context.validBiome().test(biome)) {
            return Optional.empty();
        }
        // Coarse relief check first: corners, edge midpoints and centre.
        int half = MudWallowGenerator.HALF_SIZE;
        // With a step equal to the half size, only the offsets -15, 0 and 15 are sampled: 9 points
        // that reject rough sites cheaply.
        if (!isFlatEnough(context, centerX, centerZ, half, half, seaLevel, null)) {
            return Optional.empty();
        }
        // Finer check every 3 blocks, 11 x 11 samples, kept for the median.
        int[] heights = new int[121];
        if (!isFlatEnough(context, centerX, centerZ, half, 3, seaLevel, heights)) {
            return Optional.empty();
        }
        // The ground level is one below the median sampled surface height.
        Arrays.sort(heights);
        // Index 60 of the 121 sorted samples is the median. The surface height is the first open
        // y, so subtracting 1 gives the top block.
        int groundY = heights[heights.length / 2] - 1;

        BlockPos center = new BlockPos(centerX, groundY, centerZ);
        // The piece covers the footprint and blend ring, from 8 below to 12 above the ground level.
        BoundingBox footprint = new BoundingBox(
            centerX - REACH, groundY - 8, centerZ - REACH, centerX + REACH, groundY + 12, centerZ + REACH
        );

        // Rotation is drawn before the variant, so reordering these calls changes which wallow a
        // given seed produces.
        Rotation rotation = Rotation.getRandom(context.random());
        int variant = context.random().nextInt(MudWallowGenerator.variantCount());
        return Optional.of(new GenerationStub(center, builder -> builder.addPiece(
            new Piece(center, footprint, rotation, variant)
        )));
    }

    /**
     * Samples the surface over the footprint; fails if a sample is at or below sea level or the
     * relief exceeds the limit. With a fill array it also collects every sample for the median.
     */
    private static boolean isFlatEnough(
        GenerationContext context, int centerX, int centerZ, int halfSize, int step, int seaLevel, int[] heights
    ) {
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        int i = 0;
        for (int dx = -halfSize; dx <= halfSize; dx += step) {
            for (int dz = -halfSize; dz <= halfSize; dz += step) {
                int h = context.chunkGenerator().getBaseHeight(
                    centerX + dx, centerZ + dz, Heightmap.Types.WORLD_SURFACE_WG,
                    context.heightAccessor(), context.randomState()
                );
                // Ground at or below sea level rejects the site at once, before the relief test.
                if (h <= seaLevel) {
                    return false;
                }
                if (heights != null) {
                    // The array is fully filled only when the method returns true. A rejected site
                    // leaves it partly filled.
                    heights[i++] = h;
                }
                min = Math.min(min, h);
                max = Math.max(max, h);
                // The relief is tested after every sample, so a site fails as soon as any two
                // samples differ by more than 3.
                if (max - min > MudWallowGenerator.MAX_RELIEF) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.MUD_WALLOW.get();
    }

    /** The wallow's single piece; post-processing places each chunk's part of the wallow. */
    public static final class Piece extends StructurePiece {
        private static final String CENTER_TAG = "Center";
        private static final String ROTATION_TAG = "Rotation";
        private static final String VARIANT_TAG = "Variant";

        private final BlockPos center;
        private final Rotation rotation;
        private final int variant;

        public Piece(BlockPos center, BoundingBox box, Rotation rotation, int variant) {
            super(ModStructures.MUD_WALLOW_PIECE.get(), 0, box);
            this.center = center;
            this.rotation = rotation;
            this.variant = variant;
        }

        public Piece(CompoundTag tag) {
            super(ModStructures.MUD_WALLOW_PIECE.get(), tag);
            this.center = BlockPos.of(tag.getLong(CENTER_TAG));
            Rotation rot;
            try {
                rot = Rotation.valueOf(tag.getString(ROTATION_TAG));
            } catch (IllegalArgumentException e) {
                rot = Rotation.NONE; // unknown rotation names fall back to NONE
            }
            this.rotation = rot;
            // A missing variant reads as 0, and placeChunk clamps out-of-range values.
            this.variant = tag.getInt(VARIANT_TAG);
        }

        @Override
        protected void addAdditionalSaveData(StructurePieceSerializationContext context, CompoundTag tag) {
            tag.putLong(CENTER_TAG, center.asLong());
            // Rotation is stored by enum name, so names that fail to load fall back to NONE in the
            // tag constructor.
            tag.putString(ROTATION_TAG, rotation.name());
            tag.putInt(VARIANT_TAG, variant);
        }

        @Override
        public void postProcess(
            WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator,
            RandomSource random, BoundingBox chunk, ChunkPos chunkPos, BlockPos start
        ) {
            // postProcess runs once for each chunk the piece box touches. The result is ignored,
            // so a missing or wrongly sized template leaves the chunk untouched.
            MudWallowGenerator.placeChunk(level, random, center, rotation, variant, chunk);
        }
    }
}
