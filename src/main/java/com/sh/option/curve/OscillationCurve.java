package com.sh.option.curve;

/**
 * Uses the mean as both spans, so the range is symmetric about the value.
 */
class OscillationCurve extends CurveModel
{
	protected OscillationCurve(float v1, float v2)
	{
		super((v1 + v2) / 2,(v1 + v2) / 2);
	}
	
	@Override
	protected float getCurrValue(float value) {
		return super.getRandomValue(value);
	}
}
