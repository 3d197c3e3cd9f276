/*
 * Saves and loads ranking records in the rank table through the shared, reference-counted helper.
 * Insert turns one RankData into a row. Query reads every row, highest income first, and passes
 * each record to a RankDataManager according to its level. Each operation opens the helper before
 * its work and closes it after, so callers need no separate open.
 */
package com.sh.option.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sh.option.rank.RankData;
import com.sh.option.rank.RankDataManager;

public class SQLOpreate extends SQLHelper {

	public Query query = new Query();
	public Insert insert = new Insert();

	public SQLOpreate(Context context) {
		super(context);
	}

	public class Insert {

		public synchronized void insertRank(RankData rankData) {
			ContentValues values = new ContentValues();
			values.put(rank_name, rankData.getName());
			values.put(rank_income, rankData.getIncome());
			values.put(rank_time, rankData.getTime());
			values.put(rank_level, rankData.getLevel());
			openSqlHelper();
			// row_id is passed as the null-column hack.
			insert(tb_name, row_id, values);
			closeSqlHelper();
		}
	}

	public class Query {

		public synchronized void queryRank(RankDataManager mRankDataManager) {
			openSqlHelper();
			Cursor c = getCursor(tb_name, null, null, null, null, null,
					rank_income + " DESC");
			// On an empty table the loop is skipped, but the cursor and helper are still closed.
			if (c.getCount() > 0) {
				int rank_nameColumn = c.getColumnIndexOrThrow(rank_name);
				int rank_incomeColumn = c.getColumnIndexOrThrow(rank_income);
				int rank_timeColumn = c.getColumnIndexOrThrow(rank_time);
				int rank_levelColumn = c.getColumnIndexOrThrow(rank_level);
				while (c.moveToNext()) {
					String name = c.getString(rank_nameColumn);
					double income = c.getDouble(rank_incomeColumn);
					long time = c.getLong(rank_timeColumn);
					int level = c.getInt(rank_levelColumn);

					RankData rankData = new RankData();
					rankData.setName(name);
					rankData.setIncome(income);
					rankData.setTime(time);
					rankData.setLevel(level);
					// Rows are read but dropped when the manager is null or the level is neither 1
					// nor 2.
					if (mRankDataManager != null) {
						// 1 = introductory, 2 = advanced
						if (level == 1) {
							mRankDataManager.addIntroductoryRankData(rankData);
						} else if (level == 2) {
							mRankDataManager.addAdvancedRankData(rankData);
						}
					}
				}
			}
			c.close();
			closeSqlHelper();
		}
	}
}
