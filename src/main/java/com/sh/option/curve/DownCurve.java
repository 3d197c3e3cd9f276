package com.sh.option.curve;

/**
 * Uses the larger span below and the smaller above, so values tend to drift down.
 */
class DownCurve extends CurveModel {
	protected DownCurve(float v1, float v2) {
		super(Math.max(v1, v2), Math.min(v2, v1));
	}

	@Override
	protected float getCurrValue(float value) {
		return super.getRandomValue(value);
	}
}
