package com.ixlaro.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.control.MoveControl;

/**
 * Xoay người theo tỉ lệ cố định: chậm khi rình, nhanh hơn khi chạy.
 */
final class MudsnoutBoarMoveControl extends MoveControl {

	private static final float STALK_TURN = 0.10F;
	private static final float RUN_TURN = 0.16F;

	private final MudsnoutBoar boar;

	MudsnoutBoarMoveControl(MudsnoutBoar boar) {
		super(boar);
		this.boar = boar;
	}

	@Override
	protected float rotlerp(float source, float target, float maxDelta) {
		// Ignores maxDelta and turns a fixed share of the wrapped gap. A 90° gap turns 14.4° when
		// running and 9° when stalking.
		float delta = Mth.wrapDegrees(target - source);
		return source + delta * (boar.isRunningForTurning() ? RUN_TURN : STALK_TURN);
	}
}
