/*
 * Blocks path nodes in columns that an OgreGrunt reports as no-go; other mobs and other columns
 * fall back to the normal walking rules.
 */
package com.ixlaro.entity;

import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.pathfinder.PathfindingContext;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Coi các cột cấm của {@link OgreGrunt} là {@link PathType#BLOCKED}.
 */
final class NoGoWalkNodeEvaluator extends WalkNodeEvaluator {

	@Override
	public PathType getPathType(PathfindingContext context, int x, int y, int z) {
		// Only x and z are checked, so the whole column is blocked at every height.
		if (this.mob instanceof OgreGrunt og && og.isNoGoColumn(x, z)) return PathType.BLOCKED;
		return super.getPathType(context, x, y, z);
	}
}
