/*
 * Filters the air blocks of a structure template so that only chosen air carves into the terrain.
 * Non-air blocks always pass through unchanged. For air, process returns null to drop the block.
 * The modes are checked in a fixed order: cavity when exactly four cavity values are given, then
 * pit, then the ground_y cut-off, and then the oval shape. Every test uses template-local
 * coordinates from rawInfo, so the shapes are measured in template coordinates wherever the
 * template is placed. Configuration comes only from CODEC, and every field is optional.
 */
package com.ixlaro.world;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Decides which template air blocks are placed; dropped air leaves the existing terrain in place.
 *
 * <ul>
 *   <li>cavity mode ({@code cavity: [x1,z1,x2,z2]}, template-local): keeps air above
 *       {@code ground_y}, and below it only inside the rectangle.
 *   <li>pit mode ({@code pit_radius > 0}): keeps air within the circle around
 *       ({@code pit_x}, {@code pit_z}).
 *   <li>{@code oval}: keeps air at or above {@code ground_y} inside the ellipse inscribed in the
 *       template footprint.
 *   <li>otherwise: keeps air at or above {@code ground_y}.
 * </ul> */
public final class EncounterAirProcessor extends StructureProcessor {

    /**
     * With every default (no cavity, no pit, no oval, ground_y 0), only the ground_y test applies,
     * so any air at a local Y of 0 or more is kept.
     */
    public static final MapCodec<EncounterAirProcessor> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.INT.optionalFieldOf("ground_y", 0).forGetter(p -> p.groundY),
            Codec.INT.optionalFieldOf("pit_x", 0).forGetter(p -> p.pitX),
            Codec.INT.optionalFieldOf("pit_z", 0).forGetter(p -> p.pitZ),
            Codec.FLOAT.optionalFieldOf("pit_radius", 0f).forGetter(p -> p.pitRadius),
            Codec.BOOL.optionalFieldOf("oval", false).forGetter(p -> p.oval),
            Codec.INT.listOf().optionalFieldOf("cavity", List.of()).forGetter(p -> p.cavity)
    ).apply(instance, EncounterAirProcessor::new));

    private final int groundY;
    private final int pitX;
    private final int pitZ;
    private final float pitRadius;
    private final boolean oval;
    /**
     * Read as x1, z1, x2, z2 with inclusive bounds; if x1 > x2 or z1 > z2, no column counts as
     * inside.
     */
    private final List<Integer> cavity;

    public EncounterAirProcessor(int groundY, int pitX, int pitZ, float pitRadius, boolean oval, List<Integer> cavity) {
        // List.copyOf gives an immutable copy and throws on null elements.
        this.cavity = List.copyOf(cavity);
        this.oval = oval;
        this.groundY = groundY;
        this.pitX = pitX;
        this.pitZ = pitZ;
        this.pitRadius = pitRadius;
    }

    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo process(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo rawInfo, StructureTemplate.StructureBlockInfo relativeInfo,
            StructurePlaceSettings settings, StructureTemplate template) {
        if (!relativeInfo.state().isAir()) {
            return relativeInfo;
        }
        BlockPos local = rawInfo.pos(); // template-local
        // Any list size other than four turns cavity mode off and falls through to the pit test.
        if (this.cavity.size() == 4) {
            if (local.getY() > this.groundY) {
                return relativeInfo;
            }
            boolean inside = local.getX() >= this.cavity.get(0) && local.getZ() >= this.cavity.get(1)
                    && local.getX() <= this.cavity.get(2) && local.getZ() <= this.cavity.get(3);
            // The comparison is strict, so air exactly at groundY is dropped even inside the
            // rectangle. With groundY 5, air at y 5 is dropped everywhere, and air at y 4 is kept
            // only inside the rectangle.
            return local.getY() < this.groundY && inside ? relativeInfo : null;
        }
        // Pit mode ignores Y, so the whole vertical column inside the circle is kept. For a pit at
        // (10, 10) with radius 3, (12, 12) gives 4 + 4 = 8 ≤ 9 and is kept, while (13, 11) gives 9
        // + 1 = 10 and is dropped.
        if (this.pitRadius > 0f) {
            float dx = local.getX() - this.pitX;
            float dz = local.getZ() - this.pitZ;
            return dx * dx + dz * dz <= this.pitRadius * this.pitRadius ? relativeInfo : null;
        }
        // This cut-off applies to both the oval mode and the plain mode.
        if (local.getY() < this.groundY) {
            return null;
        }
        if (this.oval) {
            // Block centres (+0.5) are measured against the footprint's half-sizes. For a width of
            // 16, halfX is 8, x 0 maps to -0.9375 and x 15 maps to 0.9375. The edges along each
            // axis stay in, but corner blocks such as (0, 0) sum to about 1.76 and are dropped.
            float halfX = template.getSize().getX() / 2f;
            float halfZ = template.getSize().getZ() / 2f;
            float dx = (local.getX() + 0.5f - halfX) / halfX;
            float dz = (local.getZ() + 0.5f - halfZ) / halfZ;
            return dx * dx + dz * dz <= 1f ? relativeInfo : null;
        }
        return relativeInfo;
    }

    /**
     * Must return the type this processor is registered under, which ties it to CODEC.
     */
    @Override
    protected StructureProcessorType<?> getType() {
        return ModStructures.ENCOUNTER_AIR.get();
    }
}
