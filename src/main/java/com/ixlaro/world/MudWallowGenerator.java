package com.ixlaro.world;

import com.ixlaro.ModEntities;
import com.ixlaro.entity.MudsnoutBoar;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Mud Wallow placement. Every variant is a 31x31 template centred on the wallow's centre; it is
 * placed chunk by chunk, together with a blend ring that smooths the surrounding ground towards
 * the wallow's ground level, and a family of boars spawned in the chunk holding the centre.
 */
public final class MudWallowGenerator {
    /**
     * The template is 2 * 15 + 1 = 31 blocks wide, so the centre column is template x = z = 15.
     * The size check in placeChunk, the rotation pivot and every 31 in this file depend on this
     * value.
     */
    public static final int HALF_SIZE = 15;
    /**
     * MudWallowStructure.REACH repeats 15 + 8 = 23 as a literal, so a change here must be made
     * there too.
     */
    public static final int BLEND_WIDTH = 8;
    /** Ground variance (in blocks) tolerated across the footprint. */
    public static final int MAX_RELIEF = 3;

    /**
     * The index into this array is the variant stored in saved pieces and also indexes
     * SURFACE_LAYERS. Reordering it changes wallows already saved, and index 1 is the variant that
     * gets uncoverSecondVariantBasin.
     */
    private static final ResourceLocation[] TEMPLATES = {
        ResourceLocation.fromNamespaceAndPath("ixlaro", "mud_wallow/boar_wallow"),
        ResourceLocation.fromNamespaceAndPath("ixlaro", "mud_wallow/boar_wallow_2")
    };

    /** How far the basin runs from the template centre. */
    private static final int BASIN_CARVE_RADIUS = 10;

    /** The template layer of each variant that sits at the ground level. */
    private static final int[] SURFACE_LAYERS = { 3, 4 };

    /** Per (variant, layer): which template columns carry a block at that layer. */
    private static final Map<Integer, boolean[][]> COLUMN_CACHE = new ConcurrentHashMap<>();

    private MudWallowGenerator() {}

    public static int variantCount() {
        return TEMPLATES.length;
    }

    /**
     * Place the part of the wallow that falls inside the given chunk box. Returns false when the
     * template is missing or not 31x31.
     */
    public static boolean placeChunk(
        WorldGenLevel level, RandomSource random, BlockPos center, Rotation rotation, int variant, BoundingBox chunk
    ) {
        // A saved variant outside the array, including a negative one, is clamped to the nearest
        // valid index instead of failing.
        int v = Mth.clamp(variant, 0, TEMPLATES.length - 1);
        var template = level.getLevel().getStructureManager()
            .get(TEMPLATES[v]).orElse(null);
        if (template == null || template.getSize().getX() != 31 || template.getSize().getZ() != 31) {
            return false; // missing or wrongly sized template: nothing is placed
        }
        // Blend the surrounding ground towards the wallow's ground level first.
        int groundY = center.getY();
        // Blending runs before the template is placed because settleColumn cuts, fills and regrows
        // grass, which would otherwise overwrite template blocks.
        blendTerrain(level, center, groundY, chunk);

        // Origin placed so the variant's surface layer lines up with the ground level.
        BlockPos origin = new BlockPos(center.getX() - HALF_SIZE, groundY - SURFACE_LAYERS[v], center.getZ() - HALF_SIZE);

        // Inside the basin footprint, up to the ground level, place the template including its
        // air so the basin is carved out of the ground.
        int carveMinX = Math.max(chunk.minX(), center.getX() - BASIN_CARVE_RADIUS);
        int carveMaxX = Math.min(chunk.maxX(), center.getX() + BASIN_CARVE_RADIUS);
        int carveMinZ = Math.max(chunk.minZ(), center.getZ() - BASIN_CARVE_RADIUS);
        int carveMaxZ = Math.min(chunk.maxZ(), center.getZ() + BASIN_CARVE_RADIUS);
        // The basin is a 21x21 square around the centre, and a chunk in the blend ring may not
        // overlap it at all.
        if (carveMinX <= carveMaxX && carveMinZ <= carveMaxZ) {
            BoundingBox carve = new BoundingBox(
                carveMinX, level.getMinBuildHeight(), carveMinZ, carveMaxX, groundY, carveMaxZ
            );
            StructurePlaceSettings carveSettings = new StructurePlaceSettings()
                .setMirror(Mirror.NONE)
                .setRotation(rotation)
                .setRotationPivot(new BlockPos(HALF_SIZE, 0, HALF_SIZE))
                .setIgnoreEntities(true)
                .setBoundingBox(carve)
                .addProcessor(BlockIgnoreProcessor.STRUCTURE_BLOCK);
            // Only structure blocks are ignored here, so template air below the ground level
            // replaces ground inside the basin. Above the ground level, template air is never
            // written.
            template.placeInWorld(level, origin, origin, carveSettings, random, Block.UPDATE_CLIENTS);
        }

        // Place the template's solid blocks over the whole chunk column; template air is skipped.
        BoundingBox paintBox = new BoundingBox(
            chunk.minX(), level.getMinBuildHeight(), chunk.minZ(), chunk.maxX(), level.getMaxBuildHeight() - 1, chunk.maxZ()
        );
        StructurePlaceSettings paintSettings = new StructurePlaceSettings()
            .setMirror(Mirror.NONE)
            .setRotation(rotation)
            .setRotationPivot(new BlockPos(HALF_SIZE, 0, HALF_SIZE))
            .setIgnoreEntities(true)
            .setBoundingBox(paintBox)
            .addProcessor(BlockIgnoreProcessor.STRUCTURE_AND_AIR);
        // This pass repeats the basin blocks from the carve pass with the same result. It spans
        // the whole build height so taller template parts are also placed.
        template.placeInWorld(level, origin, origin, paintSettings, random, Block.UPDATE_CLIENTS);

        // Variant two leaves natural ground over its lower layers where its surface layer is open.
        if (v == 1) {
            uncoverSecondVariantBasin(level, template, v, origin, rotation, groundY, chunk);
        }
        // Only one chunk contains the centre, so the family is spawned once per wallow.
        if (chunk.isInside(center)) {
            spawnWallowFamily(level, random, center, groundY);
        }
        return true;
    }

    /**
     * In every column open at the surface layer that has a block below it, clear grass and dirt
     * from the ground level down to just above that block — inside the basin always, outside it
     * only where the block lies right under the surface layer.
     */
    private static void uncoverSecondVariantBasin(
        WorldGenLevel level, StructureTemplate template, int v,
        BlockPos origin, Rotation rotation, int groundY, BoundingBox chunk
    ) {
        boolean[][] topLayer = columnsWithBlocks(template, v, SURFACE_LAYERS[v]);
        int[][] rimTop = highestBlockBelowSurface(template, v, SURFACE_LAYERS[v]);
        BlockPos pivot = new BlockPos(HALF_SIZE, 0, HALF_SIZE);
        for (int x = 0; x < 31; x++) {
            for (int z = 0; z < 31; z++) {
                // Because && binds tighter than ||, the outside-the-basin test applies only to the
                // last clause. Outside the basin, a column is kept only when its highest block
                // sits right under the surface layer.
                if (topLayer[x][z] || rimTop[x][z] < 0
                    || (Math.abs(x - HALF_SIZE) > BASIN_CARVE_RADIUS
                        || Math.abs(z - HALF_SIZE) > BASIN_CARVE_RADIUS)
                        && rimTop[x][z] < SURFACE_LAYERS[v] - 1) {
                    continue;
                }
                // Using the same rotation and pivot as placeInWorld makes template column (x, z)
                // land on the same world column as the placed blocks.
                BlockPos world = StructureTemplate.transform(new BlockPos(x, 0, z), Mirror.NONE, rotation, pivot)
                    .offset(origin.getX(), 0, origin.getZ());
                if (world.getX() < chunk.minX() || world.getX() > chunk.maxX()
                    || world.getZ() < chunk.minZ() || world.getZ() > chunk.maxZ()) {
                    continue;
                }
                // For example, with ground at 70 and variant 1, the origin is at y 66. A rim block
                // at layer 2 gives lowest = 69, so y 70 and 69 are cleared.
                int lowest = origin.getY() + rimTop[x][z] + 1;
                // Stop at the first block that is not grass or dirt.
                for (int y = groundY; y >= lowest; y--) {
                    BlockPos p = new BlockPos(world.getX(), y, world.getZ());
                    BlockState existing = level.getBlockState(p);
                    // Any other block, such as one just placed from the template, ends the column.
                    if (!existing.is(Blocks.GRASS_BLOCK) && !existing.is(Blocks.DIRT)
                        && !existing.is(Blocks.DIRT_PATH) && !existing.is(Blocks.COARSE_DIRT)
                        && !existing.is(Blocks.PODZOL)) {
                        break;
                    }
                    level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Per template column, the topmost layer below {@code belowLayer} that holds a block;
     * {@code -1} marks a column with no block below that layer.
     */
    private static int[][] highestBlockBelowSurface(StructureTemplate template, int v, int belowLayer) {
        int[][] top = new int[31][31];
        for (int[] row : top) Arrays.fill(row, -1);
        // Layers are scanned upward, so the last write for each column is its highest layer.
        for (int layer = 0; layer < belowLayer; layer++) {
            boolean[][] has = columnsWithBlocks(template, v, layer);
            for (int x = 0; x < 31; x++) {
                for (int z = 0; z < 31; z++) {
                    if (has[x][z]) {
                        top[x][z] = layer;
                    }
                }
            }
        }
        return top;
    }

    /** Template columns with a non-air block at the given layer, parsed once per variant and layer. */
    private static boolean[][] columnsWithBlocks(StructureTemplate template, int v, int layer) {
        // The key v * 100 + layer is unique only while layers stay below 100. Entries are never
        // cleared, so each variant's columns are read from the first template seen for it.
        return COLUMN_CACHE.computeIfAbsent(v * 100 + layer, key -> {
            boolean[][] has = new boolean[31][31];
            // Saving to NBT exposes the raw palette and positions in unrotated template
            // coordinates, which matches the x and z loops in the callers.
            CompoundTag tag = template.save(new CompoundTag());
            ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
            ListTag blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag block = blocks.getCompound(i);
                ListTag pos = block.getList("pos", Tag.TAG_INT);
                if (pos.getInt(1) != layer) {
                    continue;
                }
                String id = palette.getCompound(block.getInt("state")).getString("Name");
                // Air of every kind and structure void count as empty columns.
                if (id.equals("minecraft:air") || id.equals("minecraft:cave_air")
                    || id.equals("minecraft:void_air") || id.equals("minecraft:structure_void")) {
                    continue;
                }
                int x = pos.getInt(0);
                int z = pos.getInt(2);
                if (x >= 0 && x < 31 && z >= 0 && z < 31) {
                    has[x][z] = true;
                }
            }
            return has;
        });
    }

    /**
     * Settle the ground of the footprint and the ring around it, limited to the chunk's slice,
     * towards the wallow's ground level.
     */
    private static void blendTerrain(WorldGenLevel level, BlockPos center, int groundY, BoundingBox chunk) {
        int reach = HALF_SIZE + BLEND_WIDTH;
        int minX = Math.max(center.getX() - reach, chunk.minX());
        int maxX = Math.min(center.getX() + reach, chunk.maxX());
        int minZ = Math.max(center.getZ() - reach, chunk.minZ());
        int maxZ = Math.min(center.getZ() + reach, chunk.maxZ());
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                int dx = x - center.getX();
                int dz = z - center.getZ();
                // overX and overZ are the distances past the footprint square. For example, dx =
                // 18 and dz = 4 give ring = 3. Using hypot rounds the ring at the corners.
                double overX = Math.max(0, Math.abs(dx) - HALF_SIZE);
                double overZ = Math.max(0, Math.abs(dz) - HALF_SIZE);
                double ring = Math.hypot(overX, overZ); // 0 inside the footprint
                if (ring > BLEND_WIDTH) {
                    continue;
                }
                BlockPos surface = groundAt(level, x, z);
                double blend = 1.0;
                if (ring > 0) {
                    // ring 0 gives blend 1 (the wallow's level), ring 4 gives t = 0.5 and blend
                    // 0.5, and ring 8 gives blend 0 (natural ground).
                    double t = 1.0 - ring / BLEND_WIDTH;
                    blend = t * t * (3 - 2 * t); // smoothstep: wallow level at the footprint edge, natural ground outside
                }
                // Adding 0.5 before flooring rounds halves up. For example, surface 74, ground 70
                // and blend 0.5 give 72.
                int target = Mth.floor(Mth.lerp(blend, surface.getY(), groundY) + 0.5);
                settleColumn(level, surface, target);
            }
        }
    }

    private static void settleColumn(WorldGenLevel level, BlockPos surface, int target) {
        int x = surface.getX();
        int z = surface.getZ();
        // A column is left unchanged, plant clearing included, when a log sits directly on its
        // surface.
        if (level.getBlockState(surface.above()).is(BlockTags.LOGS)) {
            return; // leave columns under tree trunks alone
        }
        if (surface.getY() < target) { // fill up to the target: dirt core, grass cap
            for (int y = surface.getY() + 1; y <= target; y++) {
                level.setBlock(new BlockPos(x, y, z),
                    y == target ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState(),
                    Block.UPDATE_CLIENTS);
            }
        } else if (surface.getY() > target) { // cut down to the target and regrow the turf
            for (int y = surface.getY(); y > target; y--) {
                level.setBlock(new BlockPos(x, y, z), Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
            level.setBlock(new BlockPos(x, target, z), Blocks.GRASS_BLOCK.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
        // Clear replaceable blocks and plants above the settled surface.
        int clearTo = Math.max(surface.getY(), target) + 3;
        for (int y = target + 1; y <= clearTo; y++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = level.getBlockState(p);
            if (s.is(BlockTags.REPLACEABLE) || s.getBlock() instanceof BushBlock) {
                level.setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
            }
        }
    }

    private static void spawnWallowFamily(WorldGenLevel level, RandomSource random, BlockPos center, int groundY) {
        int adults = 3;
        // One or two piglets, so each family has 4 or 5 boars.
        int piglets = 1 + random.nextInt(2);
        for (int i = 0; i < adults + piglets; i++) {
            boolean baby = i >= adults;
            BlockPos spot = findSpawn(level, random, center, groundY);
            if (spot == null) {
                continue;
            }
            MudsnoutBoar boar = ModEntities.MUDSNOUT_BOAR.get().create(level.getLevel());
            if (boar == null) {
                // If creation fails once, the rest of the family would fail too, so the loop stops
                // instead of continuing.
                return;
            }
            boar.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5, random.nextFloat() * 360.0F, 0.0F);
            boar.finalizeSpawn(level, level.getCurrentDifficultyAt(spot), MobSpawnType.CHUNK_GENERATION, null);
            // This runs after finalizeSpawn so the loop's adult and piglet split is what sticks.
            boar.setBaby(baby);
            // Drop boars that would spawn inside blocks.
            if (!level.noCollision(boar, boar.getBoundingBox())) {
                boar.discard();
                continue;
            }
            level.addFreshEntityWithPassengers(boar);
        }
    }

    /** A random open spot in the basin near the ground level, or null after 24 attempts. */
    private static BlockPos findSpawn(WorldGenLevel level, RandomSource random, BlockPos center, int groundY) {
        for (int attempt = 0; attempt < 24; attempt++) {
            // nextInt(21) - 10 gives -10 to 10, which is the basin square.
            int x = center.getX() + random.nextInt(BASIN_CARVE_RADIUS * 2 + 1) - BASIN_CARVE_RADIUS;
            int z = center.getZ() + random.nextInt(BASIN_CARVE_RADIUS * 2 + 1) - BASIN_CARVE_RADIUS;
            BlockPos ground = groundAt(level, x, z);
            // The ground comes from a heightmap that ignores fluids, so ground under water is
            // reported and must be rejected here.
            if (Math.abs(ground.getY() - groundY) > 2 || !level.getFluidState(ground.above()).isEmpty()) {
                continue; // too far from the ground level, or under fluid
            }
            BlockPos feet = ground.above();
            if (level.getBlockState(feet).isAir()
                && level.getBlockState(feet.above()).isAir()
                && level.getBlockState(feet.above(2)).isAir()) {
                return feet;
            }
        }
        return null;
    }

    private static BlockPos groundAt(WorldGenLevel level, int x, int z) {
        // The heightmap gives the first open y above the column, so subtracting 1 gives the
        // topmost motion-blocking block.
        return new BlockPos(x, level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1, z);
    }
}
