/*
 * Holds the database name and version and the rank table's column names for the classes that
 * implement it.
 */
package com.sh.option.sql;

interface SQLStaticData {

	/** 資料庫名稱 */
	public static String db_name = "option.db";

	/** 資料庫版本 */
	public static int db_version = 1;

	/**
	 * Passed as the null-column hack on insert.
	 */
	public static String row_id = "_id";

	// TABLE:Rank
	public static String tb_name = "rank";

	/** 名稱 */
	public static String rank_name = "name";

	/** 收益 */
	public static String rank_income = "income";

	/** 時間 */
	public static String rank_time = "time";

	/** 等級 普通或進階 */
	public static String rank_level = "level";

}
