// Stand-in for Minecraft's StructureTemplate (the game is not available here): a saved structure from the game's
// template NBT: "size", "palette" (the stand-in's blocks have none of the Properties templates set, so each Name
// gives its default state), "blocks" (state, pos, nbt) and "entities" (blockPos, nbt with the id).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.server.level.ServerLevel;

public class StructureTemplate {
    private final CompoundTag saved;
    private final Vec3i size;
    private final List<StructureBlockInfo> blocks = new ArrayList<>();
    private final List<CompoundTag> entities = new ArrayList<>();

    /** (host) A template as its file gives it; a block the stand-in does not know reads as air, as in the game. */
    StructureTemplate(CompoundTag tag) {
        this.saved = tag;
        ListTag sizes = tag.getList("size", Tag.TAG_INT);
        this.size = new Vec3i(sizes.getInt(0), sizes.getInt(1), sizes.getInt(2));
        ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
        ListTag list = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag block = list.getCompound(i);
            ListTag pos = block.getList("pos", Tag.TAG_INT);
            Block kind = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(palette.getCompound(block.getInt("state")).getString("Name")));
            blocks.add(new StructureBlockInfo(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)),
                    (kind == null ? Blocks.AIR : kind).defaultBlockState(), block.contains("nbt") ? block.getCompound("nbt") : null));
        }
        ListTag entityList = tag.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entityList.size(); i++) {
            entities.add(entityList.getCompound(i));
        }
    }

    public Vec3i getSize() {
        return size;
    }

    /** The game's template NBT, as the file gave it. */
    public CompoundTag save(CompoundTag tag) {
        return tag.merge(saved.copy());
    }

    /** A template-local position mirrored (LEFT_RIGHT flips z, FRONT_BACK flips x), then turned about the pivot. */
    public static BlockPos transform(BlockPos pos, Mirror mirror, Rotation rotation, BlockPos pivot) {
        int x = mirror == Mirror.FRONT_BACK ? -pos.getX() : pos.getX();
        int z = mirror == Mirror.LEFT_RIGHT ? -pos.getZ() : pos.getZ();
        int dx = x - pivot.getX();
        int dz = z - pivot.getZ();
        // Seen from above (x east, z south) a clockwise quarter turn takes east to south: (dx, dz) -> (-dz, dx).
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(pivot.getX() - dz, pos.getY(), pivot.getZ() + dx);
            case CLOCKWISE_180 -> new BlockPos(pivot.getX() - dx, pos.getY(), pivot.getZ() - dz);
            case COUNTERCLOCKWISE_90 -> new BlockPos(pivot.getX() + dz, pos.getY(), pivot.getZ() - dx);
            case NONE -> new BlockPos(x, pos.getY(), z);
        };
    }

    /** The box the template covers when placed at the offset with these settings. */
    public BoundingBox getBoundingBox(StructurePlaceSettings settings, BlockPos offset) {
        BlockPos a = transform(BlockPos.ZERO, settings.mirror, settings.rotation, settings.rotationPivot).offset(offset.getX(), offset.getY(), offset.getZ());
        BlockPos b = transform(new BlockPos(size.getX() - 1, size.getY() - 1, size.getZ() - 1), settings.mirror, settings.rotation,
                settings.rotationPivot).offset(offset.getX(), offset.getY(), offset.getZ());
        return new BoundingBox(a.getX(), a.getY(), a.getZ(), b.getX(), b.getY(), b.getZ());
    }

    /**
     * Each block goes through the processors in order (raw in template space, relative in the level), then is set
     * if inside the settings' box, its block entity taking its NBT; then the entities unless ignored.
     */
    public boolean placeInWorld(ServerLevelAccessor accessor, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings,
            RandomSource random, int flags) {
        if (blocks.isEmpty()) {
            return false;
        }
        ServerLevel level = accessor.getLevel();
        for (StructureBlockInfo raw : blocks) {
            StructureBlockInfo info = new StructureBlockInfo(world(raw.pos(), offset, settings), raw.state(), raw.nbt());
            for (int i = 0; i < settings.processors.size() && info != null; i++) {
                info = settings.processors.get(i).process(accessor, offset, pivot, raw, info, settings, this);
            }
            if (info == null || settings.boundingBox != null && !settings.boundingBox.isInside(info.pos())) {
                continue;
            }
            level.setBlock(info.pos(), info.state(), flags);
            BlockEntity blockEntity = level.getBlockEntity(info.pos());
            if (blockEntity != null && info.nbt() != null) {
                blockEntity.loadWithComponents(info.nbt(), level.registryAccess());
            }
        }
        for (CompoundTag entity : settings.ignoreEntities ? List.<CompoundTag>of() : entities) {
            ListTag pos = entity.getList("blockPos", Tag.TAG_INT);
            BlockPos at = world(new BlockPos(pos.getInt(0), pos.getInt(1), pos.getInt(2)), offset, settings);
            EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entity.getCompound("nbt").getString("id")));
            Entity created = type == null || settings.boundingBox != null && !settings.boundingBox.isInside(at) ? null : type.create(level);
            if (created != null) {
                created.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5, 0.0F, 0.0F);
                level.addFreshEntity(created);
            }
        }
        return true;
    }

    private static BlockPos world(BlockPos local, BlockPos offset, StructurePlaceSettings settings) {
        return transform(local, settings.mirror, settings.rotation, settings.rotationPivot).offset(offset.getX(), offset.getY(), offset.getZ());
    }

    /** One block of a template: where, which state, and the NBT its block entity takes (null for none). */
    public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
    }
}
