/*
 * Sets up mob spawners and trial spawners in encounter templates, chosen by template-local
 * position and the variant name. process branches on block type. Plain spawners are handled only
 * for supply_2 and abandoned; their NBT is rebuilt by spawnerNbt from a Trickle. Trial spawners
 * are handled only for moving and quarry; trialNbt sets their spawn entity. Both builders start
 * from a copy of the template NBT and share entityData. Any block without a match, and every block
 * under another variant, is returned unchanged.
 */
package com.ixlaro.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/** Configures each encounter's mob spawners and trial spawners by template-local position. */
public final class EncounterSpawnerProcessor extends StructureProcessor {

    /**
     * The default variant supply_1 matches neither switch, so a config without a variant leaves
     * every spawner as it is in the template.
     */
    public static final MapCodec<EncounterSpawnerProcessor> CODEC =
            Codec.STRING.optionalFieldOf("variant", "supply_1").xmap(
                    EncounterSpawnerProcessor::new, p -> p.variant);

    private static final String GRUNT = "ixlaro:ogre_grunt";
    private static final String ARCHER = "ixlaro:ogre_archer";
    private static final String PLAGUE_OGRE = "ixlaro:plague_ogre";

    /** Settings for one slow-trickle mob spawner. */
    private record Trickle(String entityId, int minDelay, int maxDelay, int maxNearby, int playerRange) {}

    /**
     * At 20 ticks per second, a delay of 1200 to 2400 ticks means one grunt every 60 to 120
     * seconds.
     */
    private static final Map<BlockPos, Trickle> SUPPLY_SPAWNERS = Map.of(
            new BlockPos(3, 5, 20), new Trickle(GRUNT, 1200, 2400, 2, 20));

    private static final Map<BlockPos, Trickle> ABANDONED_SPAWNERS = Map.of(
            new BlockPos(17, 1, 5), new Trickle(PLAGUE_OGRE, 900, 1800, 2, 24),
            new BlockPos(17, 1, 7), new Trickle(PLAGUE_OGRE, 900, 1800, 2, 24));

    /**
     * Trial spawners only need the entity id; their other settings stay as in the template.
     */
    private static final Map<BlockPos, String> MOVING_TRIALS = Map.of(
            new BlockPos(14, 8, 17), ARCHER);

    private static final Map<BlockPos, String> QUARRY_TRIALS = Map.of(
            new BlockPos(42, 44, 46), ARCHER,
            new BlockPos(6, 47, 31), ARCHER);

    private final String variant;

    public EncounterSpawnerProcessor(String variant) {
        this.variant = variant;
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template) {
        if (relativeInfo.state().is(Blocks.SPAWNER)) {
            Trickle trickle = switch (this.variant) {
                case "supply_2" -> SUPPLY_SPAWNERS.get(rawInfo.pos());
                case "abandoned" -> ABANDONED_SPAWNERS.get(rawInfo.pos());
                default -> null;
            };
            // A spawner with no entry for its position keeps its template NBT.
            return trickle == null ? relativeInfo : withNbt(relativeInfo, spawnerNbt(relativeInfo, trickle));
        }
        if (relativeInfo.state().is(Blocks.TRIAL_SPAWNER)) {
            String entityId = switch (this.variant) {
                case "moving" -> MOVING_TRIALS.get(rawInfo.pos());
                case "quarry" -> QUARRY_TRIALS.get(rawInfo.pos());
                default -> null;
            };
            return entityId == null ? relativeInfo : withNbt(relativeInfo, trialNbt(relativeInfo, entityId));
        }
        return relativeInfo;
    }

    /** Single-entity spawner NBT using the trickle's delays, nearby cap and player range. */
    private static CompoundTag spawnerNbt(StructureTemplate.StructureBlockInfo info, Trickle trickle) {
        CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt().copy();
        CompoundTag data = entityData(trickle.entityId());
        // SpawnData gets its own copy because the same data tag also goes into SpawnPotentials
        // below, so the two places never share one tag instance.
        nbt.put("SpawnData", data.copy());
        CompoundTag potential = new CompoundTag();
        potential.put("data", data);
        // A single entry with weight 1 means every spawn is this entity.
        potential.putInt("weight", 1);
        ListTag potentials = new ListTag();
        potentials.add(potential);
        nbt.put("SpawnPotentials", potentials);
        nbt.putShort("MinSpawnDelay", (short) trickle.minDelay());
        nbt.putShort("MaxSpawnDelay", (short) trickle.maxDelay());
        // Exactly one mob per spawn cycle, which together with the long delays keeps the spawning
        // to a slow trickle.
        nbt.putShort("SpawnCount", (short) 1);
        nbt.putShort("MaxNearbyEntities", (short) trickle.maxNearby());
        nbt.putShort("RequiredPlayerRange", (short) trickle.playerRange());
        nbt.putShort("SpawnRange", (short) 5);
        // Starting the countdown at the minimum delay makes the first spawn wait, for example 900
        // ticks for the abandoned camp's spawners, instead of happening right away.
        nbt.putShort("Delay", (short) trickle.minDelay());
        return nbt;
    }

    /** Sets the trial spawner's {@code spawn_data} to the given entity. */
    private static CompoundTag trialNbt(StructureTemplate.StructureBlockInfo info, String entityId) {
        CompoundTag nbt = info.nbt() == null ? new CompoundTag() : info.nbt().copy();
        // Replaces any spawn_data already in the template and keeps the other trial spawner keys.
        nbt.put("spawn_data", entityData(entityId));
        return nbt;
    }

    /**
     * Builds the nested {entity: {id: ...}} shape used by both the spawner and trial spawner tags.
     */
    private static CompoundTag entityData(String entityId) {
        CompoundTag entity = new CompoundTag();
        entity.putString("id", entityId);
        CompoundTag data = new CompoundTag();
        data.put("entity", entity);
        return data;
    }

    /**
     * Keeps the world position and block state and swaps in the new NBT.
     */
    private static StructureTemplate.StructureBlockInfo withNbt(StructureTemplate.StructureBlockInfo info, CompoundTag nbt) {
        return new StructureTemplate.StructureBlockInfo(info.pos(), info.state(), nbt);
    }

    /**
     * Must return the type this processor is registered under, which ties it to CODEC.
     */
    @Override
    protected StructureProcessorType<?> getType() {
        return ModStructures.ENCOUNTER_SPAWNER.get();
    }
}
