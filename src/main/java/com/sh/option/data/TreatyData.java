package com.sh.option.data;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 
 * 合约数据类
 */
public class TreatyData {

	/**
	 * 合约类型为call涨
	 */
	public static final int treatyType_Call = 1;
	/**
	 * 合约类型为put跌
	 */
	public static final int treatyType_Put = 2;

	/**
	 * 股指
	 */
	private int stockPrice = 0;
	/**
	 * 合约价格
	 */
	private double sharePrice = 0;
	/**
	 * 合约类型
	 */
	private int treatyType = 0;
	/**
	 * 合约名字
	 */
	private String treatyName = "";

	/**
	 * 获取股指
	 * @return 股指
	 */
	public int getStockPrice() {
		return stockPrice;
	}

	/**
	 * 设置股指
	 * @param stockPrice
	 *            股指
	 */
	public void setStockPrice(int stockPrice) {
		// The index level is held as an int. TreatyDataManager keeps only contracts whose level is
		// within 2000..2450.
		this.stockPrice = stockPrice;
	}

	/**
	 * 获取合约价格
	 * @return  合约价格
	 */
	public double getSharePrice() {
		return sharePrice;
	}

	/**
	 * 设置合约价格
	 * @param sharePrice
	 *            合约价格
	 */
	public void setSharePrice(double sharePrice, boolean isAverage) {
		// Rounds to two decimals when isAverage is true and to one otherwise, using
		// DecimalFormat's default HALF_EVEN mode. For example, 1.234 becomes 1.23 or 1.2. The
		// stored value is the formatted text parsed back.
		DecimalFormat df = new DecimalFormat(isAverage ? "0.00" : "0.0", new DecimalFormatSymbols(Locale.US));// 格式化小数
		String proStr = df.format(sharePrice);// 返回的是String类型

		this.sharePrice = Double.valueOf(proStr);
	}

	/**
	 * 获取合约类型
	 * @return 合约类型
	 */
	public int getTreatyType() {
		return treatyType;
	}

	/**
	 * 设置合约类型
	 * @param treatyType 合约类型
	 */
	public void setTreatyType(int treatyType) {
		this.treatyType = treatyType;
	}

	/**
	 * 获取合约名字
	 * @return 合约名字
	 */
	public String getTreatyName() {
		return treatyName;
	}

	/**
	 * 设置合约名字
	 * @param treatyName 合约名字
	 */
	public void setTreatyName(String treatyName) {
		this.treatyName = treatyName;
	}
	
}
