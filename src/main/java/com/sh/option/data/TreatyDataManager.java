/*
 * Caches option contracts by name and keeps the distinct prices in ascending order, plus a small
 * window of nearby prices around a chosen index. addTreatyData fills both the name map and the
 * sorted price list; lookups by price build the name the same way, a bullish or falling label
 * followed by the price. addTrendTreatyDataList rebuilds the window from the sorted list, so the
 * window matches the list as it was at that call.
 */
package com.sh.option.data;

import android.content.Context;

import com.sh.option.R;
import com.sh.option.config.OptionConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * 合约数据管理类
 * 
 */
public class TreatyDataManager {
	private final String bullish;
	private final String falling;

	// 用treatyName做key
	/**
	 * 合约数据Map 做缓存
	 */
	private LinkedHashMap<String, TreatyData> dataMap;

	/**
	 * 合约价格List 做缓存
	 */
	private ArrayList<Integer> dataList;

	/**
	 * 合约价格List 做缓存
	 */
	private ArrayList<Integer> dataTrendList;

	public TreatyDataManager(Context context) {

		bullish = context.getString(R.string.option_game_bullish);
		falling = context.getString(R.string.option_game_falling);

		dataMap = new LinkedHashMap<String, TreatyData>(10);
		dataList = new ArrayList<Integer>(10);
		dataTrendList = new ArrayList<Integer>(4);
	}

	/**
	 * 清除合约数据
	 */
	public void clearData() {
		dataMap.clear();
		dataList.clear();
		dataTrendList.clear();
	}

	/**
	 * 获取缓存管理器List的大小
	 * @return 集合的大小
	 */
	public int getStockPriceListSize() {
		return dataList.size();
	}
	
	/**
	 * 添加合约数据并存入list和hashMap 然后刷新list
	 * @param treatyData 合约数据
	 */
	public void addTreatyData(TreatyData treatyData) {
		// Prices outside the OptionConfig min and max, bounds included, are dropped and nothing is
		// stored. A new price is appended and the list sorted again; the built name overwrites the
		// contract's own treatyName and replaces any contract already stored under it.
		Integer stockPrice = treatyData.getStockPrice();
		if (stockPrice <= OptionConfig.strikePriceMax && stockPrice >= OptionConfig.strikePriceMin) {
			if (!dataList.contains(stockPrice)) {
				dataList.add(stockPrice);

				StockPriceListSift comparator = new StockPriceListSift();
				Collections
						.sort(dataList, comparator);

			}

			String s = treatyData.getTreatyType() == TreatyData.treatyType_Call ? bullish
					: falling;
			String treatyName = new StringBuilder(s).append(stockPrice)
					.toString();
			treatyData.setTreatyName(treatyName);
			dataMap.put(treatyName, treatyData);
		}

	}

	/**
	 * 获取缓存中的股价
	 * @param index 指标
	 * @return 股价
	 */
	public int getTreatyDataStockPrice(int index) {
		if (index >= 0 && index < getStockPriceListSize()) {
			return dataList.get(index);
		}
		return 0;
	}

	/**
	 * 获取合约
	 * @param key 获取的条件
	 * @return 合约数据
	 */
	public TreatyData getTreatyData(String key) {
		return dataMap.containsKey(key) ? dataMap.get(key) : new TreatyData();
	}

	/**
	 * 获取指定合约
	 * @param stockPrice
	 *            股价
	 * @param treatyType
	 *            合约类型 涨 跌
	 * @return TreatyData 合约数据类
	 */
	public TreatyData getTreatyData(int stockPrice, int treatyType) {
		String s = treatyType == TreatyData.treatyType_Call ? bullish : falling;
		String key = new StringBuilder(s).append(stockPrice).toString();
		return getTreatyData(key);
	}

	/**
	 * 添加合约指标
	 * @param index 指标
	 */
	public void addTrendTreatyDataList(int index) {
		// Takes up to three prices ending at index, and one after it if there is one. With six
		// prices and index 4 it holds positions 2, 3, 4 and 5; with index 0 and at least two
		// prices, positions 0 and 1. An index past the end adds 0 for each missing position.
		dataTrendList.clear();

		int upMax = 2;
		int lowMax = 1;

		int si = index - upMax;
		if (si < 0) {
			si = 0;
		}

		int upSize = (index >= upMax) ? (upMax + 1) : (index + 1);
		int size = getStockPriceListSize();

		int i;
		for (i = si; i < si + upSize; i++) {
			dataTrendList.add(getTreatyDataStockPrice(i));
		}

		if (size - 1 - index >= lowMax) {
			int si2 = index + 1;// 从index的下一个
			for (i = si2; i < si2 + lowMax; i++) {
				dataTrendList.add(getTreatyDataStockPrice(i));
			}
		}
	}

	/**
	 * 获取股市变化指标大小
	 * @return  合约数据大小
	 */
	public int getTrendTreatyDataListSize() {
		return dataTrendList.size();
	}

	/**
	 * 获取变化指标之后的股价
	 * @param index 指标
	 * @return 指标之后的股价
	 */
	public int getTrendTreatyDataStockPrice(int index) {
		if (index >= 0 && index < getTrendTreatyDataListSize()) {
			return dataTrendList.get(index);
		}
		return 0;
	}

}
