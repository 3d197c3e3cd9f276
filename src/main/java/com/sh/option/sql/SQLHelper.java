/*
 * Shares one SQLite database across all instances by counting opens. The connection, its
 * SQLDatabase helper and the count are all static, so each constructor call replaces the shared
 * helper. openSqlHelper opens the writable database when needed and adds one to the count.
 * closeSqlHelper subtracts one and closes everything when no opens remain. Writes and transactions
 * hold _writeLock, but the two getCursor methods do not, and every method needs a prior
 * openSqlHelper.
 */
package com.sh.option.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class SQLHelper implements SQLStaticData {

	/**
	 * An empty array used only as the monitor that every instance locks.
	 */
	private static final byte[] _writeLock = new byte[0];

	private static SQLiteDatabase db;

	private static SQLDatabase dataBase;

	private Context mContext;

	/**
	 * Counts opens not yet matched by a close; two opens and one close leave 1, so the database
	 * stays open.
	 */
	private static int openCount = 0;

	public SQLHelper(Context mContext) {
		this.mContext = mContext;
		dataBase = new SQLDatabase(mContext, db_name, null, db_version);
	}

	protected void openSqlHelper() {
		synchronized (_writeLock) {
			if (dataBase == null) {
				dataBase = new SQLDatabase(mContext, db_name, null, db_version);
			}
			if (db == null || !db.isOpen()) {
				db = dataBase.getWritableDatabase();
			}
			openCount++;
		}
	}

	protected void closeSqlHelper() {
		synchronized (_writeLock) {
			openCount--;
			// Nulling dataBase makes the next openSqlHelper build a new helper.
			if (openCount <= 0) {
				db.close();
				dataBase.close();
				dataBase = null;
			}
		}
	}

	protected void beginTransaction() {
		synchronized (_writeLock) {
			db.beginTransaction();
		}
	}

	protected void endTransaction() {
		synchronized (_writeLock) {
			// The transaction is always marked successful, so work since beginTransaction is
			// committed.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	protected void execSQL(String sqlStr) {
		synchronized (_writeLock) {
			db.execSQL(sqlStr);
		}
	}

	protected Cursor getCursor(String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy,
				having, orderBy);
	}

	protected Cursor getCursor(String sql) {
		// No bind arguments are passed, so sql must be complete.
		return db.rawQuery(sql, null);
	}

	protected synchronized long insert(String table, String nullColumnHack,
			ContentValues values) {
		synchronized (_writeLock) {
			return db.insert(table, nullColumnHack, values);
		}
	}

	protected int delete(String table, String whereClause, String[] whereArgs) {
		synchronized (_writeLock) {
			return db.delete(table, whereClause, whereArgs);
		}
	}

	protected int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {
		synchronized (_writeLock) {
			return db.update(table, values, whereClause, whereArgs);
		}
	}
}
