/*
 * Ground navigation whose path finder uses NoGoWalkNodeEvaluator, so the paths this mob plans
 * treat no-go columns as blocked.
 */
package com.ixlaro.entity;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;

/**
 * Điều hướng mặt đất dùng {@link NoGoWalkNodeEvaluator} để tránh các cột cấm.
 */
final class NoGoGroundNavigation extends GroundPathNavigation {

	NoGoGroundNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	@Override
	protected PathFinder createPathFinder(int maxVisitedNodes) {
		// Assigned to nodeEvaluator before the PathFinder is built, so the navigation and the new
		// finder share one evaluator instance.
		this.nodeEvaluator = new NoGoWalkNodeEvaluator();
		this.nodeEvaluator.setCanPassDoors(true);
		return new PathFinder(this.nodeEvaluator, maxVisitedNodes);
	}
}
