package com.sh.option.data;

/**
 * 策略数据类 方便存取策略和策略
 */
public class KeepTacticsData {
	/**
	 * 持仓处理的数据 两条
	 */
	private KeepData[] treatyArr = null;
	/**
	 * 策略名字
	 */
	private String tacticsName = "";
	/**
	 * 策略key
	 */
	private String tacticsKey = "";
	/**
	 * 策略数量
	 */
	private int tacticsNum = 0;

	/**
	 * 返回策略名字
	 * @return 策略名字
	 */
	public String getTacticsName() {
		return tacticsName;
	}

	/**
	 * 设置策略名字
	 * @param tacticsName
	 *            策略名字
	 */
	public void setTacticsName(String tacticsName) {
		this.tacticsName = tacticsName;
	}

	/**
	 * 返回策略key
	 * @return 策略key
	 */
	public String getTacticsKey() {
		return tacticsKey;
	}

	/**
	 * 设置策略key
	 * @param tacticsKey
	 *            策略key
	 */
	public void setTacticsKey(String tacticsKey) {
		this.tacticsKey = tacticsKey;
	}

	/**
	 * 获取买入持仓 卖出持仓
	 * @return KeepData[]
	 */
	public KeepData[] getTreatyArr() {
		return treatyArr;
	}

	/**
	 * 设置持仓处理的数据 两条
	 * @param treatyArr
	 */
	public void setTreatyArr(KeepData[] treatyArr) {
		// Index 0 holds the buy leg and index 1 the sale leg. The manager reads the legs only when
		// the array is non-null with length 2.
		this.treatyArr = treatyArr;
	}

	/**
	 * 获取策略数量
	 * @return 策略数量
	 */
	public int getTacticsNum() {
		return tacticsNum;
	}

	/**
	 * 设置策略数量
	 * @param tacticsNum
	 *            策略数量
	 */
	public void setTacticsNum(int tacticsNum) {
		this.tacticsNum = tacticsNum;
	}

}
