package com.ixlaro.entity;

import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.level.Level;

/**
 * Ground navigation whose paths may cross water. The boar keeps itself afloat (its buoyancy runs
 * after the navigation each tick) and climbs out onto banks on its own, so a pond or a wallow's
 * water is no wall to it.
 */
final class MudsnoutBoarNavigation extends GroundPathNavigation {

	MudsnoutBoarNavigation(MudsnoutBoar boar, Level level) {
		super(boar, level);
		this.setCanFloat(true);
	}
}
