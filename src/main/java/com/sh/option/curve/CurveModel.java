package com.sh.option.curve;

/**
 * Base for the curve models: getRandomValue returns a value drawn uniformly from [value - value1,
 * value + value2).
 */
abstract class CurveModel {
	private float value1;
	private float value2;
	
	protected CurveModel(float v1,float v2)
	{
		// % 5 keeps each span below 5 in size.
		value1 = v1 % 5;
		value2 = v2 % 5;
	}
	
	/**
	 * 获取最优值（最大值）
	 */
	private float getMaxValue(float value)
	{
		return value + value2;
	}
	
	/**
	 * 获取最小值（保守估计）
	 */
	private float getMinValue(float value)
	{
		return value - value1;
	}
	
	/**
	 * 获取一个随机值
	 */
	protected float getRandomValue(float value)
	{
		float v1 = getMinValue(value);
		float v2 = getMaxValue(value);
		// Example: value 2300, value1 1, value2 3 gives a result in [2299, 2303).
		return (float)Math.random() * (v2 - v1) + v1;
	}
	
	/**
	 * 获取当前值
	 */
	protected abstract float getCurrValue(float value);
}
