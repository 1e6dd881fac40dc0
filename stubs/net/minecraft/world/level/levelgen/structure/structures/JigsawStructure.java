// Stand-in for Minecraft's JigsawStructure (the game is not available here): one piece, a weighted element of the
// start pool turned at random, at the chunk's corner and the start height. It joins no further pieces (the mod's
// pools hold whole templates), so depth, jigsaw name, aliases, padding, distance and liquid settings change nothing.
package net.minecraft.world.level.levelgen.structure.structures;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.WorldGenerationContext;
import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.PoolElementStructurePiece;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pools.DimensionPadding;
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool;
import net.minecraft.world.level.levelgen.structure.pools.alias.PoolAliasBinding;
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings;

public final class JigsawStructure extends Structure {
    private final Holder<StructureTemplatePool> startPool;
    private final HeightProvider startHeight;
    private final Optional<Heightmap.Types> projectStartToHeightmap;

    public JigsawStructure(StructureSettings settings, Holder<StructureTemplatePool> startPool, Optional<ResourceLocation> startJigsawName,
            int maxDepth, HeightProvider startHeight, boolean useExpansionHack, Optional<Heightmap.Types> projectStartToHeightmap,
            int maxDistanceFromCenter, List<PoolAliasBinding> poolAliases, DimensionPadding dimensionPadding, LiquidSettings liquidSettings) {
        super(settings);
        this.startPool = startPool;
        this.startHeight = startHeight;
        this.projectStartToHeightmap = projectStartToHeightmap;
    }

    /** None for an empty pool or missing template. Projected, the bottom layer replaces the surface block, raised by the start height. */
    @Override
    public Optional<GenerationStub> findGenerationPoint(GenerationContext context) {
        StructureTemplatePool pool = startPool.value();
        if (pool.size() == 0) {
            return Optional.empty();
        }
        StructurePoolElement element = pool.getRandomTemplate(context.random());
        Rotation rotation = Rotation.getRandom(context.random());
        ChunkPos chunk = context.chunkPos();
        int y = startHeight.sample(context.random(), new WorldGenerationContext(context.chunkGenerator(), context.heightAccessor()));
        BlockPos corner = new BlockPos(chunk.getMinBlockX(), y, chunk.getMinBlockZ());
        Optional<BoundingBox> box = element.getBoundingBox(context.structureTemplateManager(), corner, rotation);
        if (box.isEmpty()) {
            return Optional.empty();
        }
        PoolElementStructurePiece piece = new PoolElementStructurePiece(context.structureTemplateManager(), element, corner, rotation, box.get());
        int centerX = (box.get().minX() + box.get().maxX()) / 2;
        int centerZ = (box.get().minZ() + box.get().maxZ()) / 2;
        projectStartToHeightmap.ifPresent(heightmap -> piece.move(0, context.chunkGenerator().getBaseHeight(centerX, centerZ, heightmap,
                context.heightAccessor(), context.randomState()) - 1, 0));
        return Optional.of(new GenerationStub(new BlockPos(centerX, piece.getPosition().getY(), centerZ), builder -> builder.addPiece(piece)));
    }

    /** Only the mod's structures build this jigsaw to choose their pieces; no data names it here. */
    @Override
    public StructureType<?> type() {
        throw new UnsupportedOperationException("minecraft:jigsaw is not read from data here");
    }
}
