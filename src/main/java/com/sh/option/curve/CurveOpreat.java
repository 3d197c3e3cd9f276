package com.sh.option.curve;

import java.util.ArrayList;
import java.util.Random;

/**
 * Runs one random curve episode over the game's rounds. The constructor picks a start round from
 * 10 to 119. When getCurveValue gets that timeIndex, it starts the factory, sets a 10 to 14 round
 * count, and takes a random pattern of curve types. Each later call applies the next type in the
 * pattern until the count runs out.
 */
public class CurveOpreat {
	/**
	 * Shared by all instances. getModelArr removes the pattern it picks, and the constructor
	 * refills the list only when it is empty.
	 */
	private static ArrayList<int[]> list = new ArrayList<int[]>();
	private int index;
	private int count;
	private int[] model;//模型的id数组
	private int time;//开始的轮数
	private CurveFactory factory;
	
	public CurveOpreat()
	{
		time = (int)(Math.random() * 110 + 10);//120轮之内
		if(list.size() == 0)
		{
			list.add(new int[]{1,2,1});
			list.add(new int[]{2,1,2});
			list.add(new int[]{3,3});
			list.add(new int[]{1,1,2,1,1});
			list.add(new int[]{2,2,1,2,2});
		}
		factory = new CurveFactory();
	}
	
	/**
	 * 随机获得一个模型数组
	 */
	private void getModelArr()
	{
		int index = new Random().nextInt(list.size());
		if(index >= 0 && index < list.size())
		{
			model = list.remove(index);
		}
	}
	
	/**
	 * 获得执行次数（10到14次）
	 */
	private void getCount()
	{
		count = (int)(Math.random() * 5 + 10);
	}

	/**
	 * 计算次数
	 */
	private void countCurve()
	{
		count--;
		if(count <= 0)
		{
			count = 0;
			factory.stopCurve();
		}
	}
	
	/**
	 * 获得随机值
	 */
	private void getRandomValue(boolean firstTime)
	{
		// Bounds are drawn fresh at the start and then whenever count is a multiple of 3.
		if(factory.isStartCurve() && (firstTime || (count % 3 == 0)))
		{
			float v1 = (float)Math.random() * 5;
			float v2 = (float)Math.random() * 5;
			factory.setValue(v1, v2);
		}
	}
	
	public float getCurveValue(float currValue,int timeIndex)
	{
		int type = CurveFactory.CurveType_Nothing;
		if(time == timeIndex)
		{
			factory.startCurve();
			getCount();
			getModelArr();
			index = 0;
			getRandomValue(true);
		}
		if(factory.isStartCurve())
		{
			getRandomValue(false);
			countCurve();
			// The index cycles through the pattern; for example, {1,2,1} gives up, down, up, up,
			// down, and so on.
			type = model[index % model.length];
			index++;
		}
		currValue = factory.getCurrValue(type,currValue);
		return currValue;
	}
}
