/*
 * Plain holder that DialogInputName fills and stores as one row of the rank table. Only getDate
 * derives a value.
 */
package com.sh.option.rank;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 排行数据: one saved result of a round.
 */
public class RankData {
	private String name;
	private double income;// 收益
	private long time;// 时间(毫秒)
	private int level;// 1 初级, 2 高级

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getIncome() {
		return income;
	}

	public void setIncome(double income) {
		this.income = income;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * The day of time, as the rank row shows it.
	 */
	public String getDate() {
		// Uses the default time zone and locale, so the same time can show as a different day on
		// devices in other zones.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
	}
}
