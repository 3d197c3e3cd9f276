package com.sh.option.curve;

/**
 * Uses the smaller span below and the larger above, so values tend to drift up.
 */
class UpCurve extends CurveModel {
	protected UpCurve(float v1,float v2)
	{
		super(Math.min(v1, v2),Math.max(v1, v2));
	}

	@Override
	protected float getCurrValue(float value) {
		return super.getRandomValue(value);
	}
}
