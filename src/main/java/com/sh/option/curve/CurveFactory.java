package com.sh.option.curve;

/**
 * Maps a curve type to the next curve value. While started, each call builds a fresh UpCurve,
 * DownCurve or OscillationCurve from the current value1 and value2 and returns that model's random
 * value near currValue. When stopped, or for any other type, it returns currValue unchanged.
 */
class CurveFactory {
	protected static final int CurveType_Nothing = 0;//无行为(不计算)
	protected static final int CurveType_Up = 1;//向上波动曲线
	protected static final int CurveType_Down = 2;//向下波动曲线
	protected static final int CurveType_Oscillation = 3;//震荡曲线
	
	private boolean isStart;//是否开始计算
	private float preValue;//上一个值
	private float value1;
	private float value2;
	
	protected void startCurve()
	{
		this.isStart = true;
	}
	
	protected void stopCurve()
	{
		this.isStart = false;
	}
	
	protected boolean isStartCurve()
	{
		return isStart;
	}
	
	/**
	 * Bounds left at 0 give a zero-width range, so the models would return currValue unchanged.
	 */
	protected void setValue(float value1,float value2)
	{
		this.value1 = value1;
		this.value2 = value2;
	}
	
	/**
	 * 根据曲线模型获取曲线计算的值
	 * @param curveType 类型
	 * @param currValue 参数
	 * @return 新的值
	 */
	protected float getCurrValue(int curveType, float currValue)
	{
		CurveModel model = null;
		// Stopping overrides the requested type, so no movement is applied.
		if(!isStart)
		{
			curveType = CurveType_Nothing;
		}
		switch(curveType)
		{
			case CurveType_Up:
				// A model is created on every call, so a new setValue takes effect on the next
				// value.
				model = new UpCurve(value1,value2);
				break;
			case CurveType_Down:
				model = new DownCurve(value1,value2);
				break;
			case CurveType_Oscillation:
				model = new OscillationCurve(value1,value2);
				break;
			case CurveType_Nothing:
			default:
				return currValue;
		}
		if(preValue == 0)
		{
			preValue = currValue;
		}
		preValue = model.getCurrValue(currValue); 
		currValue = preValue;
		return currValue;
	}
}
