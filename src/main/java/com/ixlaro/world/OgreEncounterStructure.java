/*
 * Defines a jigsaw-based structure for ogre encounters, selected by the encounter string through
 * OutpostProfile. Placement is filtered by biome, optional swamp proximity, per-profile site
 * checks and water checks. Generation then runs a JigsawStructure built from the same settings and
 * lowers or raises its pieces to the terrain. Trapper profiles also center the template on the
 * chunk and put a grading piece first. After placement, each chunk may register the encounter,
 * spawn boars and run terrain and vegetation cleanup chosen by the profile, using column and block
 * data taken from FortFootprintProcessor.
 */
package com.ixlaro.world;

import com.ixlaro.tribute.OutpostCaptainType;
import com.ixlaro.tribute.OutpostProfile;
import com.ixlaro.tribute.PitZone;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.structures.JigsawStructure;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class OgreEncounterStructure extends Structure {
    /**
     * Relief limits and dry radii passed to TrapperSites.isViableSite. The hut and the trap each
     * have their own pair, so the trap allows one more unit of relief but checks a smaller dry
     * radius.
     */
    private static final int TRAPPER_HUT_MAX_RELIEF = 4;
    private static final int TRAPPER_TRAP_MAX_RELIEF = 5;
    private static final int TRAPPER_HUT_DRY_RADIUS = 22;
    private static final int TRAPPER_TRAP_DRY_RADIUS = 15;
    /**
     * Number of directions hasSwampNearby probes; 12 gives steps of 30 degrees.
     */
    private static final int SWAMP_PROBE_STEPS = 12;

    /**
     * A pit in template-local x/z coordinates with two radii; worldPit turns it into world
     * coordinates using the template piece's rotation and position.
     */
    public record Pit(int x, int z, int avoidRadius, int keepRadius) {
        static final Codec<Pit> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.fieldOf("x").forGetter(Pit::x),
                Codec.INT.fieldOf("z").forGetter(Pit::z),
                Codec.INT.fieldOf("avoid_radius").forGetter(Pit::avoidRadius),
                Codec.INT.fieldOf("keep_radius").forGetter(Pit::keepRadius)
        ).apply(instance, Pit::new));
    }

    /**
     * Carries JigsawStructure's fields, with size limited to 0..7 and max distance to 1..128, plus
     * encounter fields. ground_y, ground_lift and swamp_radius default to 0, and a swamp radius of
     * 0 turns the swamp check off.
     */
    public static final MapCodec<OgreEncounterStructure> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            settingsCodec(instance),
            StructureTemplatePool.CODEC.fieldOf("start_pool").forGetter(s -> s.startPool),
            ResourceLocation.CODEC.optionalFieldOf("start_jigsaw_name").forGetter(s -> s.startJigsawName),
            Codec.intRange(0, 7).fieldOf("size").forGetter(s -> s.maxDepth),
            HeightProvider.CODEC.fieldOf("start_height").forGetter(s -> s.startHeight),
            Codec.BOOL.fieldOf("use_expansion_hack").forGetter(s -> s.useExpansionHack),
            Heightmap.Types.CODEC.optionalFieldOf("project_start_to_heightmap").forGetter(s -> s.projectStartToHeightmap),
            Codec.intRange(1, 128).fieldOf("max_distance_from_center").forGetter(s -> s.maxDistanceFromCenter),
            PoolAliasBinding.CODEC.listOf().optionalFieldOf("pool_aliases", List.of()).forGetter(s -> s.poolAliases),
            DimensionPadding.CODEC.optionalFieldOf("dimension_padding", DimensionPadding.ZERO).forGetter(s -> s.dimensionPadding),
            LiquidSettings.CODEC.optionalFieldOf("liquid_settings", LiquidSettings.APPLY_WATERLOGGING).forGetter(s -> s.liquidSettings),
            Codec.STRING.fieldOf("encounter").forGetter(s -> s.encounter),
            Codec.INT.optionalFieldOf("ground_y", 0).forGetter(s -> s.groundY),
            Codec.INT.optionalFieldOf("ground_lift", 0).forGetter(s -> s.groundLift),
            Codec.INT.optionalFieldOf("swamp_radius", 0).forGetter(s -> s.swampRadius),
            Pit.CODEC.optionalFieldOf("pit").forGetter(s -> s.pit)
    ).apply(instance, OgreEncounterStructure::new));

    /**
     * Held so every findGenerationPoint call can build the delegate jigsaw with the same settings.
     */
    private final StructureSettings structureSettings;
    private final Holder<StructureTemplatePool> startPool;
    private final Optional<ResourceLocation> startJigsawName;
    private final int maxDepth;
    private final HeightProvider startHeight;
    private final boolean useExpansionHack;
    private final Optional<Heightmap.Types> projectStartToHeightmap;
    private final int maxDistanceFromCenter;
    private final List<PoolAliasBinding> poolAliases;
    private final DimensionPadding dimensionPadding;
    private final LiquidSettings liquidSettings;
    /**
     * Turned into a profile by OutpostProfile.byEncounter on every profile() call; the result is
     * not cached.
     */
    private final String encounter;
    /**
     * Offset from the template origin Y to its ground plane. For TRAPPER_TRAP it is replaced by 2
     * or 5, depending on template height.
     */
    private final int groundY;
    private final int groundLift;
    /**
     * Outer probe distance for the swamp search; the inner ring is at half of it.
     */
    private final int swampRadius;
    private final Optional<Pit> pit;

    public OgreEncounterStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool,
            Optional<ResourceLocation> startJigsawName, int maxDepth, HeightProvider startHeight,
            boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap, int maxDistanceFromCenter,
            List<PoolAliasBinding> poolAliases, DimensionPadding dimensionPadding, LiquidSettings liquidSettings,
            String encounter, int groundY, int groundLift, int swampRadius, Optional<Pit> pit) {
        super(settings);
        this.structureSettings = settings;
        this.startPool = startPool;
        this.startJigsawName = startJigsawName;
        this.maxDepth = maxDepth;
        this.startHeight = startHeight;
        this.useExpansionHack = useExpansionHack;
        this.projectStartToHeightmap = projectStartToHeightmap;
        this.maxDistanceFromCenter = maxDistanceFromCenter;
        this.poolAliases = poolAliases;
        this.dimensionPadding = dimensionPadding;
        this.liquidSettings = liquidSettings;
        this.encounter = encounter;
        this.groundY = groundY;
        this.groundLift = groundLift;
        this.swampRadius = swampRadius;
        this.pit = pit;
    }

    private OutpostProfile profile() {
        return OutpostProfile.byEncounter(encounter);
    }

    private boolean isQuarry() {
        return profile() == OutpostProfile.QUARRY;
    }

    /**
     * Checks run in a fixed order, and any failure rejects the chunk: biome, swamp, then either
     * trapper viability or profile suitability, then water.
     */
    @Override
    public Optional<GenerationStub> findValidGenerationPoint(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        // The biome is sampled at the chunk's minimum corner at sea-level height, not at the later
        // generation point.
        if (!context.validBiome().test(biomeAt(context, chunk.getMinBlockX(), chunk.getMinBlockZ())))
            return Optional.empty();

        if (swampRadius > 0 && !hasSwampNearby(context, chunk.getMiddleBlockX(), chunk.getMiddleBlockZ()))
            return Optional.empty();

        // Trapper profiles skip the suitability and water checks below; their viability test
        // covers terrain instead.
        if (isTrapperSite())
            return trapperSiteIsViable(context) ? super.findValidGenerationPoint(context) : Optional.empty();

        // Supply and abandoned camps use the outpost-site test, with trailing arguments 4 and 3.
        // Every other profile uses the plains test with 4.
        boolean suitableSite = switch (profile()) {
            case SUPPLY_CAMP -> OgreOutpostStructure.isSuitableOutpostSite(context,
                    chunk.getMiddleBlockX(),
                    chunk.getMiddleBlockZ(),
                    4);
            case ABANDONED_CAMP -> OgreOutpostStructure.isSuitableOutpostSite(context,
                    chunk.getMiddleBlockX(),
                    chunk.getMiddleBlockZ(),
                    3);
            default -> OgreOutpostStructure.isSuitablePlainsSite(context,
                    chunk.getMiddleBlockX(),
                    chunk.getMiddleBlockZ(),
                    4);
        };
        // Quarries are accepted whatever the suitability result.
        if (!isQuarry() && !suitableSite)
            return Optional.empty();

        // Only SUPPLY_CAMP can make keepsAwayFromWater true here, because trapper profiles already
        // returned above.
        if (keepsAwayFromWater() && !isClearOfWater(context, chunk.getMiddleBlockX(), chunk.getMiddleBlockZ()))
            return Optional.empty();

        return super.findValidGenerationPoint(context);
    }

    private boolean keepsAwayFromWater() {
        return switch (profile()) {
            case SUPPLY_CAMP, TRAPPER_HUT, TRAPPER_TRAP -> true;
            default -> false;
        };
    }

    /**
     * Samples 17 columns: the center, then 8 points 45 degrees apart at radius 10 and again at 18.
     * For example, i = 2 at radius 10 gives offset (0, 10). Any ocean-floor height at or below sea
     * level fails the site.
     */
    private static boolean isClearOfWater(GenerationContext context, int centerX, int centerZ) {
        int seaLevel = context.chunkGenerator().getSeaLevel();
        for (int radius : new int[] {0, 10, 18}) {
            int samples = radius == 0 ? 1 : 8;
            for (int i = 0; i < samples; i++) {
                double angle = i * (Math.PI * 2.0D / samples);
                int x = centerX + (int) Math.round(Math.cos(angle) * radius);
                int z = centerZ + (int) Math.round(Math.sin(angle) * radius);
                int floor = context.chunkGenerator().getBaseHeight(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                        context.heightAccessor(), context.randomState());
                if (floor <= seaLevel)
                    return false;
            }
        }
        return true;
    }

    /**
     * Block coordinates are turned into quart coordinates, so x = 37 becomes 9. The noise biome is
     * read at sea level.
     */
    private static Holder<Biome> biomeAt(GenerationContext context, int x, int z) {
        return context.biomeSource().getNoiseBiome(
                QuartPos.fromBlock(x),
                QuartPos.fromBlock(context.chunkGenerator().getSeaLevel()),
                QuartPos.fromBlock(z),
                context.randomState().sampler());
    }

    /**
     * Probes 12 directions on two rings, at swampRadius/2 and swampRadius. The center itself is
     * not probed. Because i runs 1..12, i = 12 gives angle 2π, the same direction as 0.
     */
    private boolean hasSwampNearby(GenerationContext context, int centerX, int centerZ) {
        for (int i = 1; i <= SWAMP_PROBE_STEPS; i++) {
            double angle = i * (Math.PI * 2.0D / SWAMP_PROBE_STEPS);
            for (int ring = 1; ring <= 2; ring++) {
                // Multiplying before dividing keeps integer rounding low. A swampRadius of 5 gives
                // rings at 2 and 5.
                int distance = swampRadius * ring / 2;
                int x = centerX + (int) Math.round(Math.cos(angle) * distance);
                int z = centerZ + (int) Math.round(Math.sin(angle) * distance);
                Holder<Biome> biome = biomeAt(context, x, z);
                if (biome.is(Biomes.SWAMP) || biome.is(Biomes.MANGROVE_SWAMP))
                    return true;
            }
        }
        return false;
    }

    private boolean isTrapperSite() {
        return profile() == OutpostProfile.TRAPPER_HUT || profile() == OutpostProfile.TRAPPER_TRAP;
    }

    /**
     * A trap chunk passes only if the hut chunk that TrapperSites.hutChunk derives from the seed
     * also passes the hut limits. The trap chunk itself must then pass its own limits.
     */
    private boolean trapperSiteIsViable(GenerationContext context) {
        ChunkPos chunk = context.chunkPos();
        if (profile() == OutpostProfile.TRAPPER_HUT)
            return isViableTrapperSite(context, chunk, TRAPPER_HUT_MAX_RELIEF, TRAPPER_HUT_DRY_RADIUS);

        ChunkPos hut = TrapperSites.hutChunk(context.seed(), chunk.x, chunk.z);
        return isViableTrapperSite(context, hut, TRAPPER_HUT_MAX_RELIEF, TRAPPER_HUT_DRY_RADIUS)
                && isViableTrapperSite(context, chunk, TRAPPER_TRAP_MAX_RELIEF, TRAPPER_TRAP_DRY_RADIUS);
    }

    /**
     * The chunk's minimum corner and its center must both lie in a valid biome before the terrain
     * test runs.
     */
    private boolean isViableTrapperSite(
            GenerationContext context, ChunkPos chunk, int maxRelief, int dryRadius) {
        int centerX = chunk.getMiddleBlockX();
        int centerZ = chunk.getMiddleBlockZ();
        return context.validBiome().test(biomeAt(context, chunk.getMinBlockX(), chunk.getMinBlockZ()))
                && context.validBiome().test(biomeAt(context, centerX, centerZ))
                && TrapperSites.isViableSite(context, centerX, centerZ, maxRelief, dryRadius);
    }

    /**
     * A new JigsawStructure delegate picks and lays out the pieces on each call. This class only
     * adjusts them afterward. Trapper sites branch off; every other profile keeps the delegate's
     * position and shifts its pieces to the footprint median plus groundLift.
     */
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        JigsawStructure delegate = new JigsawStructure(
                structureSettings,
                startPool,
                startJigsawName,
                maxDepth,
                startHeight,
                useExpansionHack,
                projectStartToHeightmap,
                maxDistanceFromCenter,
                poolAliases,
                dimensionPadding,
                liquidSettings);

        Optional<GenerationStub> stubOpt = delegate.findGenerationPoint(context);
        if (stubOpt.isEmpty()) return stubOpt;

        GenerationStub stub = stubOpt.get();
        StructurePiecesBuilder piecesBuilder = stub.getPiecesBuilder();
        if (isTrapperSite())
            return trapperGenerationPoint(context, piecesBuilder);

        // The built container is only read to work out the ground offset; the builder is what is
        // adjusted and returned.
        PiecesContainer selectedPieces = piecesBuilder.build();
        OgreOutpostStructure.alignToFootprintMedian(context, piecesBuilder, selectedGroundY(selectedPieces),
                groundLift);
        return Optional.of(new GenerationStub(stub.position(), Either.right(piecesBuilder)));
    }

    /**
     * Moves the pieces so their bounding-box center lands on the chunk center. For example, box x
     * 100..130 has center 115, so with chunk middle x 120 the shift is +5. The pieces are then
     * aligned vertically, and a grading piece is prepended. The start is the chunk center at the
     * ground-plane Y.
     */
    private Optional<GenerationStub> trapperGenerationPoint(
            GenerationContext context, StructurePiecesBuilder delegatePieces) {
        PiecesContainer chosen = delegatePieces.build();
        BoundingBox box = chosen.calculateBoundingBox();
        ChunkPos chunk = context.chunkPos();
        int shiftX = chunk.getMiddleBlockX() - (box.minX() + box.maxX()) / 2;
        int shiftZ = chunk.getMiddleBlockZ() - (box.minZ() + box.maxZ()) / 2;
        for (StructurePiece piece : chosen.pieces()) {
            piece.move(shiftX, 0, shiftZ);
        }

        OgreOutpostStructure.alignToFootprintMedian(context, delegatePieces, selectedGroundY(chosen), groundLift);
        // Built again after alignment so the template position read below reflects the vertical
        // move.
        chosen = delegatePieces.build();

        PoolElementStructurePiece template = chosen.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .map(PoolElementStructurePiece.class::cast)
                .findFirst()
                .orElse(null);
        // Without a pool element piece, there is no template to grade around, so the site is
        // dropped.
        if (template == null) return Optional.empty();

        // World Y of the ground plane: the template origin Y plus the selected ground offset.
        int planeY = template.getPosition().getY() + selectedGroundY(chosen);
        // The hut's clearing is graded as an ellipse, the trap's as a rectangle.
        int shape = profile() == OutpostProfile.TRAPPER_HUT
                ? TrapperGradingPiece.SHAPE_ELLIPSE : TrapperGradingPiece.SHAPE_RECTANGLE;
        // A fresh builder puts the grading piece first in the piece list, ahead of every piece the
        // delegate chose.
        StructurePiecesBuilder ordered = new StructurePiecesBuilder();
        ordered.addPiece(new TrapperGradingPiece(template.getBoundingBox(), planeY, shape));
        for (StructurePiece piece : chosen.pieces()) ordered.addPiece(piece);
        BlockPos start = new BlockPos(chunk.getMiddleBlockX(), planeY, chunk.getMiddleBlockZ());
        return Optional.of(new GenerationStub(start, Either.right(ordered)));
    }

    /**
     * Keeps only pool element pieces, so other pieces do not widen the box or affect the
     * ground-plane math for trapper sites.
     */
    private static PiecesContainer templatePieces(PiecesContainer pieces) {
        return new PiecesContainer(pieces.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .toList());
    }

    /**
     * Runs for each chunk the structure touches; chunkBox limits every edit to that chunk.
     */
    @Override
    public void afterPlace(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator chunkGenerator,
            RandomSource random,
            BoundingBox chunkBox,
            ChunkPos chunkPos,
            PiecesContainer allPieces) {
        // Trapper sites measure only template pieces, so the box and ground plane ignore the
        // grading piece.
        PiecesContainer pieces = isTrapperSite() ? templatePieces(allPieces) : allPieces;
        BoundingBox structureBox = pieces.calculateBoundingBox();
        int groundPlaneY = groundPlaneY(pieces, structureBox);
        PitZone sitePit = worldPit(pieces);
        BlockPos center = structureBox.getCenter();
        BlockPos campOrigin = new BlockPos(center.getX(), groundPlaneY, center.getZ());
        // Registration and spawning happen only in chunks whose box intersects the template box.
        boolean holdsTemplate = structureBox.intersects(chunkBox);
        // Profiles with no captain and no slots register nothing.
        if (holdsTemplate && (profile().hasCaptain() || !profile().slots().isEmpty())) {
            WorldgenSavedDataQueue.registerEncounter(level.getLevel(), campOrigin, profile(),
                    captainFor(level, structureBox), structureBox, groundPlaneY, sitePit);
        }
        if (holdsTemplate && profile() == OutpostProfile.TRAPPER_HUT) {
            // The boar positions are template-local and are rotated and offset with the template.
            WorldgenSavedDataQueue.spawnTrapperBoarFamily(level.getLevel(), campOrigin, transformedPositions(pieces,
                    List.of(new BlockPos(13, 3, 22), new BlockPos(17, 3, 22),
                            new BlockPos(14, 3, 25), new BlockPos(18, 3, 25))));
        }

        // Taken on every call regardless of profile. The trapper branches use only the authored
        // block set.
        Map<Long, int[]> columnExtents = FortFootprintProcessor.takeCapturedColumns();
        Set<Long> authoredBlocks = FortFootprintProcessor.takeCapturedBlocks();
        // Quarries use the fort grading, cliff and vegetation passes; all other profiles use the
        // outpost passes.
        if (isQuarry()) {
            FortTerrainCleaner.grade(level, chunkBox, columnExtents, authoredBlocks, true);
            FortCliffGuard.guard(level, chunkBox, columnExtents, true);
            FortVegetationCleaner.clearSite(level, chunkBox, chunkPos, pieces, authoredBlocks);
        } else {
            // Among trapper sites, only the trap gets terrain work, and only its tall variant is
            // carved.
            if (isTrapperSite()) {
                if (profile() == OutpostProfile.TRAPPER_TRAP)
                    carveSavedTrapperPit(level, chunkBox, pieces, authoredBlocks);
            } else if (profile() == OutpostProfile.SUPPLY_CAMP) {
                OutpostTerrainCleaner.integrateCampSite(level, chunkBox, columnExtents, authoredBlocks);
            } else {
                OutpostTerrainCleaner.integrate(level, chunkBox, structureBox, columnExtents,
                        authoredBlocks, false, false);
            }
            if (profile() == OutpostProfile.TRAPPER_TRAP) {
                OutpostVegetationCleaner.clearTrapperTrap(level, chunkBox, chunkPos, pieces, authoredBlocks);
            } else if (profile() == OutpostProfile.TRAPPER_HUT) {
                OutpostVegetationCleaner.clearTrapperHut(level, chunkBox, chunkPos, pieces, authoredBlocks);
            } else {
                OutpostVegetationCleaner.clearPieces(level, chunkBox, chunkPos, pieces, authoredBlocks, false);
            }
        }
    }

    /**
     * Rotates the pit's x/z around the origin by the first pool piece's rotation, then adds the
     * piece position. With no rotation, pit (10, 20) and a piece at x 100, z 200 give (110, 220).
     * Returns null when there is no pit or no pool piece.
     */
    @Nullable
    private PitZone worldPit(PiecesContainer pieces) {
        if (pit.isEmpty()) return null;
        for (StructurePiece piece : pieces.pieces()) {
            if (piece instanceof PoolElementStructurePiece poolPiece) {
                Pit selectedPit = pit.get();
                BlockPos turned = StructureTemplate.transform(
                        new BlockPos(selectedPit.x(), 0, selectedPit.z()),
                        Mirror.NONE, poolPiece.getRotation(), BlockPos.ZERO);
                return new PitZone(
                        poolPiece.getPosition().getX() + turned.getX(),
                        poolPiece.getPosition().getZ() + turned.getZ(),
                        selectedPit.avoidRadius(),
                        selectedPit.keepRadius());
            }
        }
        return null;
    }

    /**
     * First pool piece origin Y plus the ground offset. If there is no pool piece, the box's
     * minimum Y plus the offset is used instead.
     */
    private int groundPlaneY(PiecesContainer pieces, BoundingBox fallbackBox) {
        int selectedGroundY = selectedGroundY(pieces);
        return pieces.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .map(PoolElementStructurePiece.class::cast)
                .mapToInt(piece -> piece.getPosition().getY() + selectedGroundY)
                .findFirst()
                .orElse(fallbackBox.minY() + selectedGroundY);
    }

    /**
     * A trap's ground offset follows its template: 5 for a tall template, 2 otherwise. For
     * example, a box spanning Y 60..70 is 11 tall, so it counts as tall and gives 5.
     */
    private int selectedGroundY(PiecesContainer pieces) {
        if (profile() != OutpostProfile.TRAPPER_TRAP)
            return groundY;
        return pieces.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .map(PoolElementStructurePiece.class::cast)
                .findFirst()
                .map(piece -> isTallTrap(piece) ? 5 : 2)
                .orElse(groundY);
    }

    /**
     * Height counts both ends, so a box exactly 10 blocks tall is not tall.
     */
    private static boolean isTallTrap(PoolElementStructurePiece piece) {
        BoundingBox box = piece.getBoundingBox();
        return box.maxY() - box.minY() + 1 > 10;
    }

    // Clears the pit shaft of a tall trap template to air, sparing blocks the template placed itself.
    private static void carveSavedTrapperPit(WorldGenLevel level, BoundingBox chunkBox,
            PiecesContainer pieces, Set<Long> authoredBlocks) {
        // Only the first pool piece is used, and only a tall trap has the shaft.
        PoolElementStructurePiece trapPiece = pieces.pieces().stream()
                .filter(PoolElementStructurePiece.class::isInstance)
                .map(PoolElementStructurePiece.class::cast)
                .findFirst().orElse(null);
        if (trapPiece == null || !isTallTrap(trapPiece))
            return;
        // The local region is x 14..17 (15..17 on row z = 8), z 5..8 and y 0..8, rotated with the
        // template.
        for (int lz = 5; lz <= 8; lz++) {
            int minX = lz == 8 ? 15 : 14;
            for (int lx = minX; lx <= 17; lx++) {
                for (int ly = 0; ly <= 8; ly++) {
                    BlockPos local = new BlockPos(lx, ly, lz);
                    BlockPos turned = StructureTemplate.transform(local, Mirror.NONE,
                            trapPiece.getRotation(), BlockPos.ZERO);
                    BlockPos world = trapPiece.getPosition().offset(turned);
                    // Positions outside this chunk are skipped so only the current chunk is
                    // written, and the template's own blocks stay in place.
                    if (!chunkBox.isInside(world) || authoredBlocks.contains(world.asLong()))
                        continue;
                    // Flag 18 combines client update with known-shape, so neighbor shape updates
                    // are skipped.
                    level.setBlock(world, Blocks.AIR.defaultBlockState(), 18);
                }
            }
        }
    }

    /**
     * Maps template-local positions to world positions using the first pool piece. Returns an
     * empty list if there is none.
     */
    private static List<BlockPos> transformedPositions(PiecesContainer pieces, List<BlockPos> localPositions) {
        for (StructurePiece piece : pieces.pieces()) {
            if (piece instanceof PoolElementStructurePiece poolPiece) {
                return localPositions.stream()
                        .map(local -> {
                            BlockPos turned = StructureTemplate.transform(local, Mirror.NONE, poolPiece.getRotation(), BlockPos.ZERO);
                            return poolPiece.getPosition().offset(turned);
                        })
                        .toList();
            }
        }
        return List.of();
    }

    /**
     * QUARRY always gets BRUTE and other profiles GRUNT, except MOVING_CAMP. Its captain comes
     * from a generator seeded by the world seed XOR minX·341873128712 XOR minZ·132897987541
     * (multiplication binds before XOR). So the same camp box in the same world always gets the
     * same captain.
     */
    private OutpostCaptainType captainFor(WorldGenLevel level, BoundingBox structureBox) {
        return switch (profile()) {
            case QUARRY -> OutpostCaptainType.BRUTE;
            case MOVING_CAMP -> {
                long hash = level.getSeed() ^ structureBox.minX() * 341_873_128_712L
                        ^ structureBox.minZ() * 132_897_987_541L;
                OutpostCaptainType[] captains = OutpostCaptainType.values();
                yield captains[RandomSource.create(hash).nextInt(captains.length)];
            }
            default -> OutpostCaptainType.GRUNT;
        };
    }

    @Override
    public StructureType<?> type() {
        return ModStructures.OGRE_ENCOUNTER.get();
    }
}
