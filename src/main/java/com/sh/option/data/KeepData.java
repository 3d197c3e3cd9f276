package com.sh.option.data;

/**
 * 数量数据类
 * 
 */
public class KeepData extends TreatyData {
	// 持仓类型多空
	/**
	 * 持仓类型 多
	 */
	public static final int keepType_duo = 1;
	/**
	 * 持仓类型 空
	 */
	public static final int keepType_kong = 2;

	/**
	 * 数量
	 */
	private int treatyNum = 0;
	/**
	 * 持仓类型 多、空
	 */
	private int keepType;
	/**
	 * 持仓类型 多、空 名字
	 */
	private String keepTypeName = "";
	/**
	 * 是否行权了
	 */
	private boolean isAction = false;
	/**
	 * 真实值
	 */
	private double realMoney = 0;
	/**
	 * 临时真实值
	 */
	private double tempMoney = 0;
	/**
	 * 保证金值 (也是其他需要资金的地方)
	 */
	private double cautionMoney = 0;

	/**
	 * 获取数量
	 * @return 数量
	 */
	public int getTreatyNum() {
		return treatyNum;
	}

	/**
	 * 设置数量
	 * @param treatyNum 数量
	 */
	public void setTreatyNum(int treatyNum) {
		// The count is not clamped. KeepDataManger adds into it when the same key and time repeat,
		// and overwrites it on partial removal.
		this.treatyNum = treatyNum;
	}

	/**
	 * 获取持仓类型
	 * @return 持仓类型
	 */
	public int getKeepType() {
		return keepType;
	}

	/**
	 * 设置持仓类型
	 * @param keepType 持仓类型
	 */
	public void setKeepType(int keepType) {
		// Expected values are keepType_duo (1) or keepType_kong (2). The field stays 0 until set,
		// and the manager gives any value other than 1 the short-side name.
		this.keepType = keepType;
	}

	/**
	 * 获取持仓类型名字
	 * @return 持仓类型名字
	 */
	public String getKeepTypeName() {
		return keepTypeName;
	}

	/**
	 * 设置持仓类型名字
	 * @param keepTypeName 持仓类型名字
	 */
	public void setKeepTypeName(String keepTypeName) {
		this.keepTypeName = keepTypeName;
	}

	/**
	 * 獲取是否行權
	 * @return 是否行權
	 */
	public boolean isAction() {
		return isAction;
	}

	/**
	 * 設置是否行權
	 * @param isAction 是否行權
	 */
	public void setAction(boolean isAction) {
		this.isAction = isAction;
	}

	/**
	 * 獲取真實值
	 * @return 真實值
	 */
	public double getRealMoney() {
		return realMoney;
	}

	/**
	 * 設置真實值
	 * @param realMoney 真实值
	 */
	public void setRealMoney(double realMoney) {
		this.realMoney = realMoney;
	}

	/**
	 * 获取临时真实值
	 * @return 临时真实值
	 */
	public double getTempMoney() {
		return tempMoney;
	}

	/**
	 * 设置临时真实值
	 * @param tempMoney 临时真实值
	 */
	public void setTempMoney(double tempMoney) {
		this.tempMoney = tempMoney;
	}

	/**
	 * 获取保证金值
	 * @return 保证金值
	 */
	public double getCautionMoney() {
		return cautionMoney;
	}

	/**
	 * 设置保证金值
	 * @param cautionMoney 保证金值
	 */
	public void setCautionMoney(double cautionMoney) {
		this.cautionMoney = cautionMoney;
	}

}
