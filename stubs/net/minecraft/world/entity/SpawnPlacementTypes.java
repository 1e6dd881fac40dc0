// Stand-in for Minecraft's SpawnPlacementTypes (the game is not available here): the placements the mod's
// spawn registrations name.
package net.minecraft.world.entity;

import net.minecraft.tags.FluidTags;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    SpawnPlacementType IN_WATER = (level, pos, type) -> level.getFluidState(pos).is(FluidTags.WATER);
    SpawnPlacementType ON_GROUND = (level, pos, type) ->
            level.getBlockState(pos.below()).blocksMotion() && !level.getBlockState(pos).blocksMotion();
}
