/*
 * A SQLiteOpenHelper subclass. Its onCreate runs once, when the database file is first created,
 * and builds the single rank table from the column names in SQLStaticData.
 */
package com.sh.option.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens option.db and creates its rank table.
 */
class SQLDatabase extends SQLiteOpenHelper implements SQLStaticData {

	public SQLDatabase(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// row_id autoincrements. Income is REAL so it can hold fractional money, and time is
		// INTEGER for epoch milliseconds.
		db.execSQL("CREATE TABLE " + tb_name + " (" + row_id + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ rank_name + " TEXT, " + rank_income + " REAL, " + rank_time + " INTEGER, "
				+ rank_level + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
