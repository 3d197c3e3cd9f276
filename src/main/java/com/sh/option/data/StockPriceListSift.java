/*
 * Orders integers ascending; TreatyDataManager sorts its price list with it.
 */
package com.sh.option.data;

import java.util.Comparator;

/**
 * 
 * 整数排序方法
 *
 */
public class StockPriceListSift implements Comparator<Integer>{

	/**
	 * 比较
	 */
	@Override
	public int compare(Integer lhs, Integer rhs) {
		return lhs.compareTo(rhs);
	}

}
