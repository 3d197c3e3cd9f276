/*
 * Holds the game's shared static state: money balances, per-round lists, playback, opening-price
 * and news maps, and the saved "skip introduction" flag. initGameData resets the balances to
 * initMoney, clears the lists and maps, draws a new previous close through
 * OptionConfig.initClosingPrice, and zeroes the timer. Other code reads and writes these fields
 * directly, so a new game must call initGameData first.
 */
package com.sh.option.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Config {
	//初始金额:100万
	public static final double initMoney = 1000000;
	public static int gameTimeCount = 0;
	public static double myMoney; //总资金
	public static double myTempMoney;//临时资金(游戏中用)
	public static double myCanUseMoney; //可操作资金
	
	public static ArrayList<Float> pointList = new ArrayList<Float>(150);
	public static ArrayList<Double> pAndLList = new ArrayList<Double>(150);
	public static ArrayList<Double> canUseList = new ArrayList<Double>(150);
	
	public static boolean levelIsHigh;
	
	/** 动态新闻 */
	public static String[] news;
	/**
	 * The initial capacity of 100*3/2 = 150 matches the lists above; LinkedHashMap keeps the
	 * insertion order of rounds.
	 */
	public static LinkedHashMap<Integer,ArrayList<String>> playBackMap = new LinkedHashMap<Integer,ArrayList<String>>(OptionConfig.maxNum*3/2);
	public static LinkedHashMap<Integer,double[]> OpenPrice = new LinkedHashMap<Integer,double[]>();
	public static LinkedHashMap<Integer,String> newsMap = new LinkedHashMap<Integer,String>(3);
	public static boolean selectTreaty;
	public static ArrayList<float[]> touchNewsPos = new ArrayList<float[]>(2);
	public static ArrayList<String> isShowNews = new ArrayList<String>(2);
	
	public static void initGameData()
	{
		//初始化资金
		Config.myMoney = initMoney;
		Config.myTempMoney = initMoney;
		Config.myCanUseMoney = initMoney;
		//清空列表
		Config.pointList.clear();
		Config.pAndLList.clear();
		Config.canUseList.clear(); 
		Config.playBackMap.clear();
		Config.newsMap.clear();
		Config.OpenPrice.clear();
		Config.selectTreaty = false;
		Config.touchNewsPos.clear();
		Config.isShowNews.clear();
		// This must run on each reset, because the out-of-the-money and margin formulas in
		// OptionConfig read the closingPrice it sets.
		OptionConfig.initClosingPrice();
		//初始化计时器时间
		Config.gameTimeCount = 0;
	}
	
	/**
	 * 存储"以后“是否跳过游戏介绍
	 * @param context
	 * @param s
	 */
	public static void saveStatusOfSkipGameIntroduce(Context context, boolean s){
		SharedPreferences sharedPreferences = context.getSharedPreferences("config",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("SkipGameIntroduce",s);
		// commit() writes synchronously before returning, so a read straight after sees the new
		// value.
		editor.commit();
	}
	
	/**
	 * 读取“之后”是否显示游戏介绍
	 * @param context
	 * @return true表示以后不再显示，否则以后显示
	 */
	public static boolean getStatusOfSkipGameIntroduce(Context context){
		SharedPreferences sharedPreferences =context.getSharedPreferences("config", Context.MODE_PRIVATE);
		// Returns false until a value has been saved, so the introduction is shown by default.
		return sharedPreferences.getBoolean("SkipGameIntroduce", false);
	}
}
